/*
 * Names an activity and declares a key listener returning a nullable Boolean.
 */
package com.jalbedor.baselibrary.activity;

import android.view.KeyEvent;

public interface NamedActivity {

    interface KeyListener {
        Boolean onKeyEvent(int keyCode, KeyEvent event);
    }

    String getName();
}
