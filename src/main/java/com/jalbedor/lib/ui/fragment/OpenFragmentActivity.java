/*
 * Hosts a single fragment whose Class is passed in the launching intent's "class" extra. The
 * fragment is built with its no-argument constructor, gets every intent extra as its arguments,
 * and is added to the open_fragment container. Without an intent or that extra, no transaction
 * starts. If construction throws, an empty transaction is still committed.
 */
package com.jalbedor.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.lib.R;

public class OpenFragmentActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.sm_lib_activity_open_fragment;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (!intent.hasExtra("class")) {
            return;
        }
        // The extra must be a Fragment subclass with a public no-argument constructor, or
        // newInstance throws one of the exceptions caught below.
        Class<Fragment> fragmentClass = (Class<Fragment>) intent.getSerializableExtra("class");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            Fragment fragment = fragmentClass.newInstance();
            // The whole extras bundle, "class" entry included, becomes the fragment's arguments.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            transaction.add(R.id.open_fragment, fragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        transaction.commit();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
