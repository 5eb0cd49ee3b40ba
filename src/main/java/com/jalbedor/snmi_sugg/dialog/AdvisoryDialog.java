/*
 * Shows a centered, cancelable dialog with a customer-service WeChat ID and a button that copies
 * the ID to the clipboard. The ID comes from the constructor. Each showDialog call inflates a
 * fresh layout into a new Dialog on the given Activity, sizes its window, shows it, and then wires
 * the close and copy buttons.
 */
package com.jalbedor.snmi_sugg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbedor.lib.R;

public class AdvisoryDialog {
  private Dialog dialog;
  private View rootView;
  private RelativeLayout rootLayout;
  private ImageView closeImage;
  private TextView titleText;
  private Button copyButton;
  private String serviceWechat;

  public AdvisoryDialog(String serviceWechat) {
    this.serviceWechat = serviceWechat;
  }

  private int getScreenWidth(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    return dm.widthPixels;
  }

  public void showDialog(final Activity activity) {
    dialog = new Dialog(activity, R.style.custom_dialog);
    LayoutInflater inflater = LayoutInflater.from(activity);
    // Inflated with no parent, so layout parameters declared on the root element are not applied;
    // the size comes from the window settings below.
    rootView = inflater.inflate(R.layout.dialog_advisory_layout, null);
    rootLayout = rootView.findViewById(R.id.ll_up);

    dialog.setContentView(rootView);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);

    // These lookups go through the dialog and succeed only because setContentView has already
    // attached rootView.
    closeImage = dialog.findViewById(R.id.colse_img);
    copyButton = dialog.findViewById(R.id.fz_btn);
    titleText = dialog.findViewById(R.id.title_text);

    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.gravity = Gravity.CENTER;
      // Width is set to the display width in pixels, for example 1080 on a screen 1080 pixels
      // wide.
      layoutParams.width = getScreenWidth(activity);

      window.setWindowAnimations(R.style.popwindow_anim_style);
    }

    // With a null or empty ID, the title keeps whatever text the layout defines.
    if (!TextUtils.isEmpty(serviceWechat)) {
      titleText.setText("客服微信号: " + serviceWechat);
    }

    dialog.show();
    closeImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    copyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText("HSFAppDemoClip", serviceWechat);
        // Copies serviceWechat as it is, even when it is empty, and replaces any earlier clipboard
        // content.
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, "复制成功", Toast.LENGTH_LONG).show();
      }
    });
  }
}
