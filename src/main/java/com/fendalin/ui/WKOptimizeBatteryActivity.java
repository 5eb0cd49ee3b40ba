/*
 * Runs a fixed battery-saving sequence that steps through seven cases, one every 800 ms, on the
 * main thread's Handler, showing a progress label for each case. The first three cases write
 * Settings.System values, which needs the write-settings permission that WKHomeFragment checks on
 * M and above before launching this screen. The later cases record preference flags through
 * SPUtils, and the last case opens WKOptFinishActivity and finishes. onDestroy removes the pending
 * step so nothing runs after the screen is gone.
 */
package com.fendalin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.jalbedor.batterymanager.R;

public final class WKOptimizeBatteryActivity extends AppCompatActivity {
    private Handler handler;
    /**
     * This is the index of the next case to run, from 0 to 6; stepRunner advances it after each
     * case except the last.
     */
    private int step = 0;

    private final Runnable stepRunner = new Runnable() {
        @Override
        public void run() {
            switch (step) {
                case 0:
                    ((TextView) findViewById(R.id.tv_content)).setText("调节息屏时间中…");
                    // The screen-off timeout is stored in milliseconds, so this sets 15 seconds.
                    Settings.System.putInt(getContentResolver(), "screen_off_timeout", 15000);
                    break;
                case 1:
                    ((TextView) findViewById(R.id.tv_content)).setText("调节亮度模式中…");
                    // A brightness mode of 0 is manual mode, which is what makes the fixed
                    // brightness value on the next line (range 0 to 255) take effect.
                    Settings.System.putInt(getContentResolver(), "screen_brightness_mode", 0);
                    Settings.System.putInt(getContentResolver(), "screen_brightness", 63);
                    SPUtils.getInstance().put("light_level", 0);
                    break;
                case 2:
                    ((TextView) findViewById(R.id.tv_content)).setText("关闭屏幕旋转中…");
                    Settings.System.putInt(getContentResolver(), "accelerometer_rotation", 0);
                    SPUtils.getInstance().put("screen_rotation", false);
                    break;
                case 3:
                    ((TextView) findViewById(R.id.tv_content)).setText("关闭自动同步中…");
                    SPUtils.getInstance().put("synchro", false);
                    break;
                case 4:
                    ((TextView) findViewById(R.id.tv_content)).setText("关闭触控震动中…");
                    SPUtils.getInstance().put("shock", false);
                    break;
                case 5:
                    ((TextView) findViewById(R.id.tv_content)).setText("关闭蓝牙中…");
                    SPUtils.getInstance().put("bluetooth", false);
                    break;
                case 6:
                    // Returning here skips the repost, so the sequence ends after roughly six
                    // delays of 800 ms.
                    finishOptimize();
                    return;
            }
            step++;
            // The runner reposts itself instead of looping, which keeps the main thread free
            // between steps.
            handler.postDelayed(this, 800);
        }
    };

    private void scheduleSteps() {
        // A zero delay runs the first step on the next pass through the message queue, after
        // onCreate returns.
        handler.postDelayed(stepRunner, 0);
    }

    public void finishOptimize() {
        // The guard stops a second finish screen from opening if the activity is already closing.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, WKOptFinishActivity.class));
        finish();
    }

    public void initOptimization(Bundle savedInstanceState) {
        handler = new Handler();
        scheduleSteps();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Back is swallowed so the sequence cannot be left halfway; posted steps stop when the
        // activity is destroyed.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zh_activity_optimize_battery);
        initOptimization(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is created in onCreate, so it is set by the time this runs.
        handler.removeCallbacks(stepRunner);
    }
}
