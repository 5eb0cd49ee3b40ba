/*
 * Shows a list of achievements, each row with an icon, name, message, a now/max counter and a
 * completion date, under a header that sums up the whole list. setNewData replaces the list,
 * counts the items whose current value has reached their maximum, and fills the header with the
 * user name, completed and uncompleted counts, a truncated percentage, a banded "exceed" figure
 * and a progress bar. convert binds each row, reading the completion date from shared preferences
 * under a key built from the bean.
 */
package com.fendalin.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fendalin.R;
import com.fendalin.app.MyApplication;
import com.fendalin.bean.AchievementBean;
import com.fendalin.utils.SharedPrefsHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AchievementAdapter extends BaseQuickAdapter<AchievementBean, BaseViewHolder> {
    /**
     * The formatter is used only by convert, which runs as rows are bound.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Context mContext;

    public AchievementAdapter(Context context) {
        super(R.layout.material_time_chip, new ArrayList<>());
        // The header is inflated once, here, because setNewData finds all its summary views
        // through getHeaderLayout.
        addHeaderView(View.inflate(context, R.layout.material_clockface_view, null));
        mContext = context;
    }

    @Override
    public void setNewData(List<AchievementBean> data) {
        super.setNewData(data);
        int count = 0;
        for (AchievementBean achievementBean : data) {
            // An item counts as completed when nowAch reaches or passes maxAch, the same test
            // convert uses for row visibility.
            if (achievementBean.getNowAch() >= achievementBean.getBean().getMaxAch()) {
                count++;
            }
        }
        // The ratio is cut to two decimals with RoundingMode.DOWN before scaling, so 7 of 9 gives
        // 0.77 and then 77, and 2 of 3 gives 66, never rounding up.
        int completedPercent = new BigDecimal(count).divide(new BigDecimal(data.size()), 2, RoundingMode.DOWN).multiply(new BigDecimal(100)).intValue();
        // Each band maps to a fixed figure: 77 falls in the 70 band and gives 72, 30 to 39 keeps
        // this default of 40, and anything under 10 gives 0.
        int exceedPercent = 40;
        if (completedPercent == 100) {
            exceedPercent = 99;
        } else if (completedPercent >= 90) {
            exceedPercent = 91;
        } else if (completedPercent >= 80) {
            exceedPercent = 80;
        } else if (completedPercent >= 70) {
            exceedPercent = 72;
        } else if (completedPercent >= 60) {
            exceedPercent = 60;
        } else if (completedPercent >= 50) {
            exceedPercent = 53;
        } else if (completedPercent >= 40) {
            exceedPercent = 45;
        } else if (completedPercent >= 30) {
            // keeps the default of 40
        } else if (completedPercent >= 20) {
            exceedPercent = 37;
        } else if (completedPercent >= 10) {
            exceedPercent = 33;
        } else {
            exceedPercent = 0;
        }
        ((TextView) getHeaderLayout().findViewById(R.id.toggle_incognito)).setText((String) SharedPrefsHelper.getSharedValue(mContext, "userName", "用户" + Build.DEVICE));
        ((TextView) getHeaderLayout().findViewById(R.id.ach_complete)).setText(HtmlCompat.fromHtml(String.format(mContext.getString(R.string.ach_complete), count), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((TextView) getHeaderLayout().findViewById(R.id.ach_un_complete)).setText(HtmlCompat.fromHtml(String.format(mContext.getString(R.string.ach_un_complete), data.size() - count), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((TextView) getHeaderLayout().findViewById(R.id.ach_pro)).setText(HtmlCompat.fromHtml(String.format(mContext.getString(R.string.ach_pro), completedPercent), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ((TextView) getHeaderLayout().findViewById(R.id.ach_exceed)).setText(HtmlCompat.fromHtml(String.format(mContext.getString(R.string.ach_exceed), exceedPercent), HtmlCompat.FROM_HTML_MODE_LEGACY));
        ProgressBar progressBar = getHeaderLayout().findViewById(R.id.ach_pro_bar);
        // Max is the item count and progress the completed count, so the bar matches the ratio
        // behind completedPercent before its truncation.
        progressBar.setMax(data.size());
        progressBar.setProgress(count);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchievementBean item) {
        helper.setImageResource(R.id.largeLabel, item.getBean().getIcon());
        helper.setText(R.id.view_tree_lifecycle_owner, item.getBean().getName());
        helper.setText(R.id.vip_time, item.getBean().getMsg());
        // The counter reads as current over maximum, for example "3/10".
        helper.setText(R.id.vip_time_text, String.format("%d/%d", item.getNowAch(), item.getBean().getMaxAch()));
        // The first view shows only for completed items, and the next two only for items not yet
        // completed.
        helper.setGone(R.id.magpie_ecoBouncyCirclePaddingActive, item.getNowAch() < item.getBean().getMaxAch());
        helper.setGone(R.id.dialog_content_main, item.getNowAch() >= item.getBean().getMaxAch());
        helper.setGone(R.id.withinBounds, item.getNowAch() >= item.getBean().getMaxAch());
        // The key is the bean's class name, its name() and "time"; with nothing stored, the
        // default 0 formats as the epoch day.
        Long time = (Long) SharedPrefsHelper.getSharedValue(MyApplication.getAppContext(), item.getBean().getClass().getName() + item.getBean().name() + "time", 0L);
        helper.setText(R.id.withinBounds, dateFormat.format(new Date(time)));
    }
}
