/*
 * Singleton front for a Dialog kept in static state, so every caller shares the same one; dismiss
 * delegates to dismissDialog, which closes the dialog and drops the reference.
 */
package com.jalbedor.lib.ad;

import android.app.Dialog;
import android.util.Log;

import java.util.LinkedList;

public class DialogManager {
    private static final LinkedList<Thread> threads = new LinkedList<>();
    private static DialogManager instance;
    private static Dialog dialog;
    private static boolean shown = false;

    private static void dismissDialog() {
        if (dialog != null) {
            Log.d("csjad", "dismiss");
            dialog.dismiss();
        }
        // Cleared even when already null, so a repeated dismiss does nothing.
        dialog = null;
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        dismissDialog();
    }

}
