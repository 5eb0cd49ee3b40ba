/*
 * Assembles an input dialog in stages: create inflates the layout, hides the optional parts and
 * sizes the background. The setters for title, hint and buttons then record what was supplied in
 * boolean flags. show turns those flags into visibility and adds defaults for anything missing.
 * Every setter dereferences views that create assigns, so create must run before them, and show
 * must come last.
 */
package com.jalbedor.login.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbedor.lib.R;

public class InputDialogBuilder {
    private Context context;
    private Dialog dialog;
    private LinearLayout backgroundLayout;
    private ImageView lineImage;
    private LinearLayout leftLayout, rightLayout;
    private TextView titleView, messageView, negativeButton, positiveButton;
    private EditText contentEditText;
    private Display display;
    /**
     * These flags record which parts a setter supplied. updateVisibility reads them at show time,
     * so the order of the setters does not matter.
     */
    private boolean hasTitle = false,
            hasMessage = false,
            hasInput = false,
            hasPositive = false,
            hasNegative = false;

    public InputDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is kept only to size the dialog background in create.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Only turns views visible and never hides the title, message or input again; create is what
     * starts them as GONE.
     */
    private void updateVisibility() {
        // With neither a title nor a message flagged, the title falls back to the prompt string,
        // so the dialog is never without a heading.
        if (!hasTitle && !hasMessage) {
            titleView.setText(context.getString(R.string.prompt_sdk));
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasInput) {
            contentEditText.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        // With no buttons set, a default confirm button is shown whose only action is to dismiss
        // the dialog.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText(context.getString(R.string.confirm_sdk));
            rightLayout.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // The button cases below cover all four flag combinations, and the divider image appears
        // only when both buttons show.
        if (hasPositive && hasNegative) {
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.VISIBLE);
            lineImage.setVisibility(View.VISIBLE);
        }
        if (hasPositive && !hasNegative) {
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
        }
        if (!hasPositive && hasNegative) {
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            lineImage.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Visibility must be settled before the dialog shows, so that the defaults are in place at
        // first display.
        updateVisibility();
        dialog.show();
    }

    public InputDialogBuilder create() {
        // Inflated with no parent; the FrameLayout.LayoutParams set below supply the background's
        // size.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_input_dialog, null);
        backgroundLayout = view.findViewById(R.id.lLayout_bg);
        titleView = view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        contentEditText = view.findViewById(R.id.edittxt_result);
        contentEditText.setVisibility(View.GONE);
        negativeButton = view.findViewById(R.id.btn_neg);
        positiveButton = view.findViewById(R.id.btn_pos);
        leftLayout = view.findViewById(R.id.ll_left);
        rightLayout = view.findViewById(R.id.ll_right);
        lineImage = view.findViewById(R.id.img_line);
        // Stays hidden unless updateVisibility finds both buttons set.
        lineImage.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle_sdk);
        dialog.setContentView(view);
        // The background is 85% of the display width, so a 1080-pixel display gives (int)(918.0) =
        // 918 pixels.
        backgroundLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public void dismiss() {
        // Does nothing when create was never called and no dialog exists.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public InputDialogBuilder setInputHint(String hint) {
        hasInput = true;
        // An empty hint falls back to the default contents string resource; any other value is
        // used as given.
        if ("".equals(hint)) {
            contentEditText.setHint(context.getString(R.string.contents_sdk));
        } else {
            contentEditText.setHint(hint);
        }
        return this;
    }

    public InputDialogBuilder setNegativeButton(String text,
                                                final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText(context.getString(R.string.cancel_sdk));
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the caller's listener first, then closes the dialog, so the listener can
                // still read getResult.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public InputDialogBuilder setPositiveButton(String text,
                                                final View.OnClickListener listener) {
        hasPositive = true;
        if ("".equals(text)) {
            positiveButton.setText(context.getString(R.string.confirm_sdk));
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the negative button, this does not dismiss; the caller closes the dialog,
                // for example through dismiss().
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * An empty title falls back to the default title string, and the title becomes visible at
     * show.
     */
    public InputDialogBuilder setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText(context.getString(R.string.title_sdk));
        } else {
            titleView.setText(title);
        }
        return this;
    }


    public EditText getContentEditText() {
        return contentEditText;
    }

    /**
     * 获取取消按钮
     */
    public TextView getNegativeButton() {
        return negativeButton;
    }

    /**
     * 获取确认按钮
     */
    public TextView getPositiveButton() {
        return positiveButton;
    }

    /**
     * 获取输入栏内容
     */
    public String getResult() {
        // Reads the input's current text at the moment of the call, so call it from a button
        // listener or before dismissing.
        return contentEditText.getText().toString();
    }
}
