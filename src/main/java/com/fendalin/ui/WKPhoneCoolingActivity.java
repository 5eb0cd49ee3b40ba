/*
 * Runs a timed fake scan of four cooling steps, then opens the cooling finish screen. onCreate
 * shows the battery temperature and lists every step as pending. A main-thread handler then calls
 * nextStep every STEP_MS, and each call ticks off one step and redraws the list. The last step
 * hands off to the finish screen and closes this one, and onDestroy cancels any step still queued.
 */
package com.fendalin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.app.MyApplication;
import com.fendalin.bean.PhoneCpuScanBean;
import com.jalbedor.batterymanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone cooling: scans step by step, then opens the finish page, which has something to report
 * (type 1) when the battery is at 30°C or warmer and nothing (type 0) otherwise.
 */
public final class WKPhoneCoolingActivity extends AppCompatActivity {
    /**
     * Each label becomes one list row, so four labels at 600 ms each open the finish screen about
     * 2.4 s after onCreate.
     */
    private static final String[] STEPS = {"检测电池温度", "检测CPU运行状态", "检测后台耗电应用", "优化发热程序"};
    private static final long STEP_MS = 600;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds each row's done flag; showList rebuilds the visible rows from it.
     */
    private final List<PhoneCpuScanBean> scanList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Index of the next step to mark, which is also the number of steps marked so far.
     */
    private int step;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.zh_activity_phone_cooling);
        ((TextView) findViewById(R.id.tv_tem)).setText("当前电池温度 " + MyApplication.batteryTem + "°C");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        for (String s : STEPS) {
            scanList.add(new PhoneCpuScanBean(s, false));
        }
        // Backed by a growable list, since showList clears the adapter and adds to it on every
        // redraw.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lv_scan)).setAdapter(adapter);
        // Shows all rows as pending before the first tick.
        showList();
        handler.postDelayed(this::nextStep, STEP_MS);
    }

    private void nextStep() {
        // The step is marked and then advanced, so after the fourth call step equals the list size
        // and the loop ends.
        scanList.get(step++).setComplate(true);
        showList();
        if (step < scanList.size()) {
            handler.postDelayed(this::nextStep, STEP_MS);
        } else {
            Intent intent = new Intent(this, WKPhoneColingFinshActivity.class);
            // The finish screen gets type 1 at 30.0°C and type 0 at 29.9°C.
            intent.putExtra("type", MyApplication.batteryTem >= 30.0d ? 1 : 0);
            startActivity(intent);
            // Closes this screen so that Back from the finish screen does not return to a
            // completed scan.
            finish();
        }
    }

    private void showList() {
        adapter.clear();
        for (PhoneCpuScanBean bean : scanList) {
            adapter.add(bean.getContent() + (bean.isComplate() ? "  ✓" : "  …"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending nextStep so it cannot start the finish screen after this screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }
}
