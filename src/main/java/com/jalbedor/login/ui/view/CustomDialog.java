/*
 * Builds a themed dialog whose body is one replaceable content view and whose footer holds up to
 * two buttons. The constructor applies the theme and runs initViews, which sets the layout, sizes
 * the window from the display density and caches every child view. After that, callers chain the
 * setters: setMessage and setCustomView fill the body, and the two button setters reveal the
 * footer. Each button setter shows the divider between the buttons only once both buttons are
 * visible.
 */
package com.jalbedor.login.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbedor.lib.R;
import com.jalbedor.login.ui.helper.DensityUtils;

public class CustomDialog extends Dialog {
    /**
     * Both layouts are given the shared layoutParams in initViews, so they fill the dialog's width
     * and wrap their height.
     */
    private LinearLayout contentLayout = null, bottomLayout = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private DisplayMetrics displayMetrics = null;
    private View bottomLine, buttonLine;
    private ImageView topImage;
    private Button positiveButton, negativeButton;
    private LinearLayout.LayoutParams layoutParams = null;
    private Window window = null;
    /**
     * Default width in pixels for content added through setCustomView(View), computed once in
     * initViews.
     */
    private int dialogWidth;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CustomDialog(Context context) {
        super(context, R.style.msDialogTheme);
        // Must be built before initViews runs, because initViews applies this instance to the
        // content and bottom layouts.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width and height passed here are not read by initViews; window sizing comes from
        // DensityUtils and the display metrics.
        initViews(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化弹框
     *
     * @param context 上下文
     * @param width   弹框宽度
     * @param height
     */
    private void initViews(Context context, int width, int height) {
        window = getWindow();

        // Applies the fullscreen flag to the dialog's own window, so the status bar is hidden
        // while the dialog shows.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before the findViewById calls below; without it every lookup
        // would find nothing.
        window.setContentView(R.layout.dialog_default_sdk);
        this.context = context;
        displayMetrics = new DisplayMetrics();
        // Only the density of these metrics is used, to turn 100 dp into pixels.
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attrs = window.getAttributes();
        float PROPORTION = 100;
        // Subtracts 100 dp from DensityUtils.screenWidth; with screenWidth 1080 and density 2.0
        // this gives 1080 - 200 = 880 pixels.
        dialogWidth = (int) (DensityUtils.screenWidth - (PROPORTION * displayMetrics.density));
        // The window spans the full DensityUtils.screenWidth, while content added through
        // setCustomView(View) is narrower, at dialogWidth.
        attrs.width = DensityUtils.screenWidth;
        attrs.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);
        inflater = LayoutInflater.from(context);
        contentLayout = window.findViewById(R.id.dialog_content_main);
        contentLayout.setLayoutParams(layoutParams);
        positiveButton = window.findViewById(R.id.dialog_positive_button);
        negativeButton = window.findViewById(R.id.dialog_negative_button);
        buttonLine = window.findViewById(R.id.dialog_button_line);
        bottomLine = window.findViewById(R.id.dialog_bottom_line);
        bottomLayout = window.findViewById(R.id.dialog_bottom);
        bottomLayout.setLayoutParams(layoutParams);
        topImage = window.findViewById(R.id.dialog_top_img);
    }

    /**
     * 给文本内容的消息框设置文本内容
     *
     * @param msg 要显示的文本内容
     */
    public CustomDialog setMessage(CharSequence msg) {
        // Inflated with no parent, so the layout parameters come from setCustomView rather than
        // from the XML.
        TextView content = (TextView) inflater.inflate(R.layout.dialog_textview_sdk, null);
        content.setText(msg);
        // Goes through setCustomView, so a message replaces any custom view set earlier, and the
        // reverse.
        setCustomView(content);
        return this;
    }

    /**
     * 设置消息框"取消"按钮
     *
     * @param listener 监听事件
     */
    public CustomDialog setNegativeButton(CharSequence str,
                                          View.OnClickListener listener) {
        negativeButton.setText(str);
        // Sets only the label here; visibility and the listener are handled by the one-argument
        // overload.
        setNegativeButton(listener);
        return this;
    }

    public CustomDialog setNegativeButton(View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(listener);
        // The divider appears only when the positive button is already visible, so whichever
        // button is set second shows it.
        if (positiveButton.getVisibility() == View.VISIBLE)
            buttonLine.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置消息框"确定"按钮
     *
     * @param listener 监听事件
     */
    public CustomDialog setPositiveButton(CharSequence str,
                                          View.OnClickListener listener) {
        positiveButton.setText(str);
        setPositiveButton(listener);
        return this;
    }

    public CustomDialog setPositiveButton(View.OnClickListener listener) {
        positiveButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        // Mirrors setNegativeButton, so the divider shows whichever order the two buttons are
        // added in.
        if (negativeButton.getVisibility() == View.VISIBLE)
            buttonLine.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置消息框自定义内容
     *
     * @param view 自定义view
     */
    public CustomDialog setCustomView(View view) {
        // The width is dialogWidth rather than the full window width, so the content keeps 100 dp
        // of margin in total.
        setCustomView(view, new LinearLayout.LayoutParams(dialogWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 设置消息框自定义内容
     *
     * @param view 自定义view
     */
    public CustomDialog setCustomView(View view, LinearLayout.LayoutParams lp) {
        contentLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps at most one child in the body, so each call replaces the previous
        // content.
        contentLayout.removeAllViews();
        contentLayout.addView(view, lp);
        return this;
    }

    /**
     * 获取消息内容布局
     */
    public LinearLayout getContentLayout() {
        // Returns the live container, so views a caller adds to it appear alongside whatever
        // setCustomView placed there.
        return contentLayout;
    }
}
