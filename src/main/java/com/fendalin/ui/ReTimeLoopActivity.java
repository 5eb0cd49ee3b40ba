/*
 * Runs a countdown from a ReTimeBean that arrives in the "bean" extra or, when none does, is read
 * back from a JSON file under the app's download path. Timing rests on two bean fields:
 * nowLoopTime is the wall-clock millisecond at which the current running stretch began (0 while
 * paused), and cacheTime holds the milliseconds banked by earlier stretches; startTimer sets the
 * first and pauseTimer folds it into the second. A one-second RxJava tick calls updateDisplay,
 * which derives the remaining seconds from both and, at zero, returns RESULT_OK, deletes the file,
 * posts the bean on the static EventBus and finishes. saveState rewrites the file on back press
 * and on instance-state save.
 */
package com.fendalin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.google.common.eventbus.EventBus;
import com.fendalin.bean.ReTimeBean;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ad.BannerAdHelper;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.login.ui.helper.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 计时器执行界面
 */
public class ReTimeLoopActivity extends BaseActivity implements View.OnClickListener {

    TextView hourView;
    TextView minuteView;
    TextView secondView;
    View cleanButton;
    View pauseButton;
    View startButton;
    /**
     * Live timer state; duration is in seconds while nowLoopTime and cacheTime are in
     * milliseconds.
     */
    ReTimeBean timerBean;
    // 定义计时器取消器
    Disposable tickDisposable;
    FrameLayout adContainer;
    /**
     * JSON copy of timerBean that lets a launch without the extra resume the last timer; it is
     * deleted on completion and on clear.
     */
    public final static File timerFile = new File(PathUtils.getExternalAppDownloadPath(), "alerm/tmp/retime");
    public static final EventBus eventBus = new EventBus();

    private void setTimeText(TextView view, final String text) {
        view.setText(text);
    }

    /**
     * The result is set before updateDisplay calls finish, so the caller sees RESULT_OK instead of
     * the RESULT_CANCELED set in initView.
     */
    private void publishResult() {
        setResult(RESULT_OK);
        timerFile.delete();
        eventBus.post(timerBean);
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        startButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        // A zero start time means "not running"; a new timer starts one second early so the first
        // tick already shows one elapsed second, while a resumed one goes on from its banked time.
        if (timerBean.getNowLoopTime() == 0) {
            timerBean.setNowLoopTime(System.currentTimeMillis() - (timerBean.getCacheTime() == 0 ? 1000 : 0));
        }
        updateDisplay();
    }

    private void saveState() {
        // The run flag comes from the buttons: a hidden start button means running. nowLoopTime is
        // stored unchanged, so a running timer restored from the file counts the time the screen
        // was closed as elapsed.
        timerBean.setRun(startButton.getVisibility() == View.GONE);
        FileIOUtils.writeFileFromString(timerFile, GsonUtils.toJson(timerBean));
    }

    /**
     * 停止计时
     */
    private void pauseTimer() {
        pauseButton.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        // Banks the running stretch: started at 10,000 ms and paused at 25,000 ms with 3,000 ms
        // already banked gives cacheTime 18,000.
        timerBean.setCacheTime(System.currentTimeMillis() - timerBean.getNowLoopTime() + timerBean.getCacheTime());
        // Zero marks the timer as paused for updateDisplay and startTimer.
        timerBean.setNowLoopTime(0l);
        updateDisplay();
    }

    /**
     * 更新计时器时间
     */
    private void updateDisplay() {
        if (timerBean == null) return;
        // Elapsed milliseconds are the current stretch plus the banked time.
        long nowTime = System.currentTimeMillis() - timerBean.getNowLoopTime() + timerBean.getCacheTime();
        // While paused there is no running stretch, so only the banked time counts.
        if (timerBean.getNowLoopTime() == 0l) {
            nowTime = timerBean.getCacheTime();
        }
        // Remaining seconds, with elapsed milliseconds cut to whole seconds. Example: duration 300
        // with 61,500 ms elapsed gives 300 - 61 = 239, shown as 00, 03, 59.
        long nowLoop = timerBean.getDuration() - nowTime / 1000;
        String hour = String.format("%02d", nowLoop / 60 / 60);
        String minute = String.format("%02d", nowLoop % (60 * 60) / 60);
        String second = String.format("%02d", nowLoop % 60);
        // 如果时间变化，才进行赋值
        if (!hour.equals(hourView.getText().toString())) {
            setTimeText(hourView, hour);
        }
        if (!minute.equals(minuteView.getText().toString())) {
            setTimeText(minuteView, minute);
        }
        if (!second.equals(secondView.getText().toString())) {
            setTimeText(secondView, second);
        }
        // 说明已经结束了
        if (nowLoop <= 0) {
            publishResult();
            finish();
        }
    }

    /**
     * Reads the buttons and timerBean, so initView and initData must have run before it.
     */
    @Override
    protected void initListener() {
        // 添加计时器
        tickDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The interval emits its first value after one second and is observed on
                        // the main thread, so the views are only touched there.
                        updateDisplay();
                    }
                });
        // 添加点击事件
        cleanButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // 开启任务
        if (timerBean.isRun()) {
            startTimer();
        } else {
            // A paused timer shows the start button and draws its banked time once; later ticks
            // redraw the same value.
            pauseButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            updateDisplay();
        }
    }

    /**
     * The extra wins over the file; a bean from the extra replaces the file at once, so a later
     * launch without it resumes this timer.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        timerBean = (ReTimeBean) intent.getSerializableExtra("bean");
        if (timerBean == null) {
            // When the file yields no bean, a fresh default bean is used.
            timerBean = GsonUtils.fromJson(FileIOUtils.readFile2String(timerFile), ReTimeBean.class);
            if (timerBean == null) {
                timerBean = new ReTimeBean();
            }
        } else {
            timerFile.delete();
            String json = GsonUtils.toJson(timerBean);
            FileIOUtils.writeFileFromString(timerFile, json);
        }
    }

    @Override
    protected void initView() {
        hourView = findViewById(R.id.run_hour);
        minuteView = findViewById(R.id.run_minute);
        secondView = findViewById(R.id.run_second);
        cleanButton = findViewById(R.id.retimer_clean);
        pauseButton = findViewById(R.id.retimer_pause);
        startButton = findViewById(R.id.retimer_start);

        adContainer = findViewById(R.id.fl_ad);
        setResult(RESULT_CANCELED);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it neither closes the screen nor reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view == cleanButton) {
            // RESULT_FIRST_USER marks a cleared timer, distinct from RESULT_OK on completion.
            setResult(RESULT_FIRST_USER);
            finish();
            // finish only schedules closing, so the file is still deleted here; a later launch
            // without the extra then gets a fresh bean.
            timerFile.delete();
        } else if (view == pauseButton) {
            pauseTimer();
        } else if (view == startButton) {
            startTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is shown only to users who are neither VIP nor ad-free; until the fixed
        // review cutoff passes, the interval variant with the splash timeout is used.
        if (!UserPrefs.isVip(this) && !AdRewardHelper.isAdFree()) {
            if (AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时")) {
                BannerAdHelper.showBanner(this, adContainer);
            } else {
                BannerAdHelper.showBannerWithInterval(this, adContainer, AdConfig.splashTimeout);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.retimer_activity_run;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick so updateDisplay is not called after the activity is gone.
        if (tickDisposable != null && !tickDisposable.isDisposed()) {
            tickDisposable.dispose();
        }
    }

}
