/*
 * Shows the alarm list, each row with its time, repeat label, tag, on/off switch, a countdown to
 * the next firing, and delete and edit actions. While the adapter is attached to a RecyclerView, a
 * one-second interval on the main thread rebinds enabled rows so their countdowns tick. Detaching
 * disposes that interval. Toggling a switch writes the alarm through DBOperateDao. Deleting asks
 * for confirmation and then removes the alarm from the database and the list. Editing opens
 * AlarmSetActivity for a result under REQUEST_ALARM_CLOCK_EDIT.
 */
package com.fendalin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fendalin.R;
import com.fendalin.bean.AlarmClockBean;
import com.fendalin.db.DBOperateDao;
import com.fendalin.ui.AlarmSetActivity;
import com.fendalin.utils.AlarmUtil;
import com.fendalin.utils.DateUtil;
import com.fendalin.view.YNDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmClockAdapter extends BaseQuickAdapter<AlarmClockBean, BaseViewHolder> {
    /**
     * 闹钟请求码
     */
    public static final int REQUEST_ALARM_CLOCK_EDIT = 103;
    /**
     * A null value means no timer is running; attach keeps any existing timer, and detach disposes
     * it and sets it back to null so a later attach starts a new one.
     */
    Disposable mLoop = null;

    public AlarmClockAdapter() {
        super(R.layout.material_timepicker_dialog, new ArrayList<>());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Without this guard a repeated attach would subscribe a second interval and refresh rows
        // twice per second.
        if (mLoop != null) {
            return;
        }
        mLoop = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Only enabled rows are refreshed, because disabled rows hide their
                        // countdown.
                        List<AlarmClockBean> temp = getData();
                        for (int i = 0; i < temp.size(); i++) {
                            if (temp.get(i).isOnOff())
                                notifyItemChanged(i);
                        }
                    }
                });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mLoop != null) {
            if (!mLoop.isDisposed()) {
                mLoop.dispose();
            }
            mLoop = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final AlarmClockBean item) {
        helper.setText(R.id.load_more_loading_view, String.format("%02d:%02d", item.getHour(), item.getMinute()));
        // The next firing time, in epoch milliseconds, is used for both the month label and the
        // countdown.
        long time = AlarmUtil.calculateNextTime(item.getHour(), item.getMinute(), item.getWeeks(), item.getRepeat());
        // A repeat label ending in "日" but not starting with "周" gets the month of the next firing
        // in front of it: for a March firing and label "15日" the text becomes "3月15日", since
        // Calendar.MONTH counts from zero.
        if (item.getRepeat().endsWith("日") && !item.getRepeat().startsWith("周")) {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(time);
            helper.setText(R.id.load_more_load_complete_view, String.format("%d月%s", instance.get(Calendar.MONTH) + 1, item.getRepeat()));
        } else {
            helper.setText(R.id.load_more_load_complete_view, item.getRepeat());
        }
        helper.setText(R.id.ll_up, item.getTag());
        SwitchCompat switchCompat = helper.findView(R.id.load_more_load_end_view);
        // The previous item's listener is removed first, so setChecked does not write its state.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(item.isOnOff());
        // The countdown view is hidden for alarms that are switched off.
        helper.setGone(R.id.ll_root, !item.isOnOff());
        helper.setText(R.id.load_more_load_fail_view, item.isOnOff() ? "开" : "关");
        // The span is the time left until the next firing, measured from now.
        helper.setText(R.id.ll_root, DateUtil.formatSpan(time - System.currentTimeMillis()));
        // The listener is set after setChecked so rebinding a recycled row does not write the new
        // item's state to the database.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RecyclerView recyclerView = getRecyclerView();
                if (recyclerView == null) {
                    return;
                }
                // Changes that arrive during a layout pass are not saved, so only changes made
                // outside layout reach the database.
                if (recyclerView.isComputingLayout()) return;
                // The bound item is changed in place before the write, so the list and the
                // database hold the same state.
                item.setOnOff(isChecked);
                DBOperateDao.getInstance(Utils.getApp()).updateAlarmData(item);
            }
        });
        // The call indicator is shown only for alarms flagged as call alarms.
        if (item.isCall()) {
            helper.getView(R.id.ll_left).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_left).setVisibility(View.GONE);
        }
        // The activity on top at bind time is shared by both click handlers; if there is none,
        // neither handler is attached during this bind.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        helper.findView(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs a live window, so clicks on a finishing or destroyed activity
                // are ignored.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                new YNDialog(activity, "确认删除", new YNDialog.OnDefClick() {
                    @Override
                    public void onY() {
                        // The row is deleted from the database first, then removed from the
                        // adapter, which updates the list on screen.
                        DBOperateDao.getInstance(getContext()).deleteAlarmData(item.getId());
                        remove(item);
                    }
                }).show();
            }
        });
        helper.findView(R.id.ll_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives the alarm's id under "alarm_id", and the result returns
                // to the activity with request code 103.
                Intent intent = new Intent(activity, AlarmSetActivity.class);
                intent.putExtra("alarm_id", item.getId());
                activity.startActivityForResult(intent, REQUEST_ALARM_CLOCK_EDIT);
            }
        });
    }
}
