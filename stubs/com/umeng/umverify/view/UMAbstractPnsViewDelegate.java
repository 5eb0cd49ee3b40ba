// Stand-in for Umeng's one-click login (umverify), a sign-in service not rebuilt: called with the custom view of the login page.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
