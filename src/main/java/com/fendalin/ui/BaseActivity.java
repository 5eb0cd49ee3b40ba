package com.fendalin.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The alarm screen's base: the screen sets its own layout, and creating it runs the view, data and
 * listener steps in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses set their layout in initView, so data and listener steps can find views.
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
