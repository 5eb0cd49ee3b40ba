/*
 * Confirm-or-cancel dialog built from sm_lib_dialog_delete. Message and title are applied in
 * onCreate, so setMsg and setTitle must be called before the first show. Each button notifies the
 * ButtonCallback, then dismisses the dialog.
 */
package com.jalbedor.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jalbedor.lib.R;

/**
 * 提示用户取消或确定操作的对话框
 */
public class YNDialog extends AppCompatDialog {
  private String message;
  private String title;
  private Context context;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view is inflated with the context the dialog was built with.
    View view = View.inflate(context, R.layout.sm_lib_dialog_delete, null);
    setContentView(view);
    // Back presses and outside touches are ignored, so only the two buttons can close the dialog.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    Button left = view.findViewById(R.id.bt_left);
    Button right = view.findViewById(R.id.bt_right);
    if(!TextUtils.isEmpty(message)) {
      ((TextView) view.findViewById(R.id.dialog_msg)).setText(message);
    }
    // The title view becomes visible only when a title was set.
    if(!TextUtils.isEmpty(title)) {
      ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
      view.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
    }
    left.setOnClickListener(view1 -> handleLeftClick(view1));
    right.setOnClickListener(view1 -> handleRightClick(view1));
  }

  /** 业务回调 */
  ButtonCallback callback;

  public void setMsg(String msg) {
    this.message = msg;
  }

  /**
   * Overloads the dialog's setTitle(CharSequence). A String argument picks this version, which
   * only stores the text for the custom title view.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  public interface ButtonCallback {
    /** 右边按钮事件  */
    void onRightClick();

    /** 左边按钮事件 */
    void onLeftClick();
  }

  protected YNDialog(Context context) {
    super(context);
    this.context = context;
  }

  private void handleLeftClick(View v) {

    // callback must be assigned before a button is pressed, since it is called without a null
    // check.
    callback.onLeftClick();
    dismiss();
  }

  private void handleRightClick(View v) {

    callback.onRightClick();
    dismiss();
  }
}
