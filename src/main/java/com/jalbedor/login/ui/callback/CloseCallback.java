package com.jalbedor.login.ui.callback;

/** Named by class to the settings screen; asked whether the host may close. */
public interface CloseCallback {
    /**
     * True means the host may close; false keeps it open.
     */
    boolean onClose();
}
