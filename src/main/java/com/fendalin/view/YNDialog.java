/*
 * A two-button dialog that shows an optional title and message and passes a left or right button
 * press to a YNDialogListener before dismissing itself. Extra constructors wrap a DialogCallBack
 * (right is ok, left is cancel) or an OnDefClick (right only) into that listener. Back presses and
 * outside touches do not close it, so the user leaves through a button. Message and title are read
 * in onCreate, so setMsg and setTitle take effect only when called before the dialog is first
 * shown.
 */
package com.fendalin.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.jalbedor.batterymanager.R;

public class YNDialog extends AppCompatDialog {
    YNDialogListener listener;
    private Context context;

    private String message;
    private String title;
    public YNDialog(@NonNull Context context,  String message, YNDialogListener listener) {
        super(context, R.style.SmDialog);
        this.context  = context;
        this.listener = listener;
        this.message = message;
    }
    /** A confirm dialog: the right button is "ok", the left one "cancel". */
    public YNDialog(@NonNull Context context, DialogCallBack callBack) {
        // A null message leaves the layout's own message text in place.
        this(context, null, new YNDialogListener() {
            @Override
            public void onRightClick() {
                callBack.ok();
            }

            @Override
            public void onLeftClick() {
                callBack.cancel();
            }
        });
    }

    /** A confirm dialog that only reports the right button. */
    public YNDialog(@NonNull Context context, String message, OnDefClick onDefClick) {
        this(context, message, new YNDialogListenerAdapter() {
            @Override
            public void onRightClick() {
                onDefClick.onY();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(context, R.layout.dialog_delete, null);
        setContentView(inflate);

        // Together these block dismissal by the back key and by touches outside the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Button bt_temp = inflate.findViewById(R.id.bt_left);
        Button bt_cancel = inflate.findViewById(R.id.bt_right);
        if (!TextUtils.isEmpty(message)) {
            TextView dialog_msg = inflate.findViewById(R.id.dialog_msg);
            dialog_msg.setText(message);
        }

        // The title view is made visible only for a non-empty title; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView dialog_title = inflate.findViewById(R.id.dialog_title);
            dialog_title.setText(title);
            inflate.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
        }

        bt_temp.setOnClickListener(this::onLeftButtonClick);
        bt_cancel.setOnClickListener(this::onRightButtonClick);
    }
    /**
     * Each button calls its listener method and then dismisses, so the listener must be non-null
     * when a button is pressed.
     */
    private void onRightButtonClick(View v){
        listener.onRightClick();
        dismiss();
    }

    private void onLeftButtonClick(View v){
        listener.onLeftClick();
        dismiss();
    }

    public interface DialogCallBack {
        void ok();

        void cancel();
    }

    public interface OnDefClick {
        void onY();
    }

    public interface YNDialogListener{
        void onRightClick();

        void onLeftClick();

    }
    /**
     * Gives onLeftClick an empty body, so subclasses need to implement only onRightClick.
     */
    public static abstract class YNDialogListenerAdapter implements  YNDialogListener{
        @Override
        public void onLeftClick(){

        }

    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    /**
     * This String overload only stores the title for onCreate; it does not call Dialog's own
     * setTitle.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
