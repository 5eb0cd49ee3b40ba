package com.fendalin.ui;

import android.os.Bundle;

import com.jalbedor.baselibrary.activity.CommonWebViewActivity;

/** The help page of the keep-alive permissions: the agreement server's page of type "permission". */
public class PermissionWebViewActivity extends CommonWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base screen reads type "permission".
        getIntent().putExtra("type", "permission");
        super.onCreate(savedInstanceState);
    }
}
