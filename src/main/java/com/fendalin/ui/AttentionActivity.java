package com.fendalin.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.batterymanager.R;

/** Shown before the first alarm is saved: what the alarm needs to ring; read once. */
public class AttentionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        findViewById(R.id.attention_ok).setOnClickListener(v -> {
            // Only this button marks the notice read; leaving by back shows it again.
            SPStaticUtils.put("first_attention", false);
            finish();
        });
    }
}
