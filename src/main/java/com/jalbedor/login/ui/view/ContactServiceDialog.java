/*
 * Shows a customer-service contact popup in a second Dialog that show(Activity) builds, rather
 * than in this Dialog itself. When serviceNumber is non-empty, the popup shows the number and a
 * copy button that puts it on the clipboard. Otherwise it shows the QR code panel. The download
 * icon runs checkPermissionAndSave, which either saves at once or asks first through an
 * AlertDialog and requestStoragePermission, and both routes end in saveImage. saveImage reads
 * wxCodeMenu, which only show assigns, so show must run before any save.
 */
package com.jalbedor.login.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.helper.BitmapUtils;
import com.jalbedor.login.ui.helper.PermissionRequester;

import java.io.File;

public class ContactServiceDialog extends Dialog {
    private View contentView;
    /**
     * The window actually displayed. show replaces it on each call, and the close icon dismisses
     * this one, not the outer Dialog.
     */
    private Dialog dialog;
    private Button qqButton,wechatButton,phoneButton;
    private ImageView closeImage,downloadImage;
    private RelativeLayout wechatMenu,wxCodeMenu;
    private String serviceNumber;
    /**
     * Kept from the constructor and cast to Activity when permissions are requested, so it must be
     * an Activity for that path.
     */
    private Context context;
    private RelativeLayout upLayout;
    private TextView titleText,kfCodeText;
    public ContactServiceDialog(@NonNull Context context, String number) {
        super(context);
        serviceNumber = number;
        this.context = context;
    }


    /**
     * Asks for both storage permissions with request code 2. When PermissionRequester reports back
     * through onResult, the QR image is saved.
     */
    private void requestStoragePermission(DialogInterface dialog, int which) {
        new PermissionRequester().requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2, new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(int requestCode, String[] grantedPermissions) {
                saveImage();
            }
        });
    }

    /**
     * Renders the QR panel to a bitmap, rounds it with a margin, and passes it to BitmapUtils with
     * a PNG file under the external cache directory for saving to the gallery. The millisecond
     * timestamp in the name gives saves made at different milliseconds different file names.
     */
    private void saveImage(){
        Bitmap bitmap = BitmapUtils.viewToRoundedBitmap(wxCodeMenu, 0);
        Bitmap roundedBitmap = BitmapUtils.roundedBitmapWithMargin(bitmap, 5, SizeUtils.dp2px(5f), true);
        // 将Bitmap保存到相册
        File screenshotFile = new File(context.getExternalCacheDir(), "save_temp"+System.currentTimeMillis() + ".PNG");
        BitmapUtils.saveBitmapToGallery(getContext(), roundedBitmap, screenshotFile);
        ToastUtils.showShort("保存成功");

    }

    public void show(Activity activity) {
        dialog  = new Dialog(activity, R.style.custom_dialog_sdk);
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_advisory_layout_sdk, null);
        upLayout = contentView.findViewById(R.id.ll_up);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Lookups go through the dialog after setContentView, since they search the dialog's
        // window content.
        wechatMenu = dialog.findViewById(R.id.wechat_menu);
        wxCodeMenu = dialog.findViewById(R.id.wxCode_menu);
        closeImage = dialog.findViewById(R.id.colse_img);
        qqButton = dialog.findViewById(R.id.fzqq_btn);
        wechatButton = dialog.findViewById(R.id.fzwechat_btn);
        phoneButton = dialog.findViewById(R.id.phone_btn);
        titleText = dialog.findViewById(R.id.title_text);
        kfCodeText = dialog.findViewById(R.id.kf_code_text);
        downloadImage = dialog.findViewById(R.id.iv_login_download);
        Window window = dialog.getWindow();
        // Centers the window, sizes it to its content and dims the activity behind it. All of this
        // is skipped if the dialog has no window.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Chooses the panel. A number such as abc shows "客服号: abc" in the menu holding the copy
        // button, while a null or empty number hides that menu and shows the QR code panel
        // instead.
        if (!TextUtils.isEmpty(serviceNumber)){
            kfCodeText.setText("客服号: "+serviceNumber);
            wechatMenu.setVisibility(View.VISIBLE);
            wxCodeMenu.setVisibility(View.GONE);
            titleText.setText("您可以通过搜索微信号添加客服");
        }else{
            //展示客服码
            wechatMenu.setVisibility(View.GONE);
            wxCodeMenu.setVisibility(View.VISIBLE);
            titleText.setText("添加微信客服");

        }
        dialog.show();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the bare number, without the prefix shown in the text view.
                myClipboard.setText(serviceNumber);
                ToastUtils.showShort("复制成功");
            }
        });

        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionAndSave();
            }
        });
    }

    /**
     * Checks both storage permissions through PackageManager for this package, and saves directly
     * only when both are granted. Otherwise it shows an explanation dialog whose positive button
     * starts the request and whose negative button just closes it. has_read_phone_state holds the
     * READ_EXTERNAL_STORAGE result.
     */
    public void checkPermissionAndSave(){
        PackageManager pkm = context.getPackageManager();
        boolean has_write_storage = (pkm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean has_read_phone_state = (pkm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (has_write_storage && has_read_phone_state) {
            saveImage();
        } else {
            //申请权限
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("需要存储权限");
            builder.setMessage("该权限用于访问或者存储设备上的照片，用来保存二维码。");
            builder.setPositiveButton("授予权限", (dialog, which) -> requestStoragePermission(dialog, which));
            builder.setNegativeButton("取消", (dialog, which) -> {
                // Do nothing
            });
            builder.show();
        }
    }
}
