/*
 * Lazily created singleton holding one Dialog reference; dismiss closes it when one is held and
 * does nothing otherwise.
 */
package com.jalbedor.lib.ad;

import android.app.Dialog;

public class DialogController {
    private static DialogController instance;

    private Dialog dialog;
     boolean showing = false;

    public static DialogController getInstance() {
        // The second null check inside the lock covers two threads passing the first check
        // together.
        if (instance == null) {
            synchronized (DialogController.class) {
                if (instance == null) {
                    instance = new DialogController();
                }
            }
        }
        return instance;
    }
    public void dismiss() {
        if(dialog != null)
            dialog.dismiss();
    }
}
