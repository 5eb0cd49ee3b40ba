// Stand-in for XUI's DialogAction (not served here): which button of a MaterialDialog was pressed.
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    /**
     * This stub has no NEUTRAL, unlike XUI's DialogAction, which has one.
     */
    POSITIVE, NEGATIVE
}
