// Stand-in for XUI's FocusShape (not served here).
package com.xuexiang.xui.widget.guidview;

public enum FocusShape {
    CIRCLE, ROUNDED_RECTANGLE
}
