package com.jalbedor.login.ui.base;

import android.os.Bundle;

/**
 * The login screens' base: the app's {@link com.jalbedor.baselibrary.activity.BaseActivity} with
 * the hook names these screens use (a view hook that gets the saved state, and the listener hook
 * under its other names).
 */
public abstract class BaseActivity extends com.jalbedor.baselibrary.activity.BaseActivity {
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate so the field is already set if the base class runs the view
        // hooks from its onCreate.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Both names run, in this order. A subclass overrides whichever one it uses.
        initView(savedState);
        initViews(savedState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        initListeners();
        bindListeners();
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }
}
