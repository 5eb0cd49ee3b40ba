/*
 * Shows a popup with an image that can be saved to the gallery. showVipDialog builds a separate
 * Dialog, finds the root layout and icons, and wires the close icon to dismiss and the download
 * icon to checkPermissionAndSave. That method saves straight away when both storage permissions
 * are held; otherwise it asks for them through PermissionRequester and saves from its callback.
 * saveImage snapshots upLayout, so showVipDialog must run before any save.
 */
package com.jalbedor.login.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.helper.BitmapUtils;
import com.jalbedor.login.ui.helper.PermissionRequester;

import java.io.File;

public class VideoVipDialog extends Dialog {

    private View contentView;
    private Dialog dialog;
    /**
     * Cast to Activity when requesting permissions, so the constructor must receive an Activity
     * for that path.
     */
    private Context context;
    private RelativeLayout upLayout;
    private ImageView closeImage,downloadImage;

    public VideoVipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Captures the whole ll_up layout rather than one panel and rounds it with a margin. It then
     * passes the result to BitmapUtils for the gallery, along with a PNG file in the external
     * cache directory whose name carries a millisecond timestamp.
     */
    private void saveImage(){
        Bitmap bitmap = BitmapUtils.viewToRoundedBitmap(upLayout, 0);
        Bitmap roundedBitmap = BitmapUtils.roundedBitmapWithMargin(bitmap, 5, SizeUtils.dp2px(5f), true);
        // 将Bitmap保存到相册
        File screenshotFile = new File(context.getExternalCacheDir(), "save_temp"+System.currentTimeMillis() + ".PNG");
        BitmapUtils.saveBitmapToGallery(getContext(), roundedBitmap, screenshotFile);
        ToastUtils.showShort("保存成功");

    }

    public void checkPermissionAndSave(){
        PackageManager pkm = context.getPackageManager();
        boolean has_write_storage = (pkm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean has_read_phone_state = (pkm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        // Both checks go through PackageManager for this package, and has_read_phone_state holds
        // the READ_EXTERNAL_STORAGE result. Unlike the contact popup, there is no explanation
        // dialog before the request.
        if (has_write_storage && has_read_phone_state) {
            saveImage();
        } else {
            //申请权限
            new PermissionRequester().requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2, new PermissionRequester.PermissionCallback() {
                @Override
                public void onResult(int requestCode, String[] grantedPermissions) {
                    saveImage();
                }
            });

        }
    }

    public void showVipDialog(Activity activity) {
        dialog  = new Dialog(activity, R.style.custom_dialog_sdk);
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_get_video_vip, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Found through the dialog after setContentView, because the views live in the dialog's
        // window.
        upLayout = dialog.findViewById(R.id.ll_up);
        closeImage = dialog.findViewById(R.id.colse_img);
        downloadImage = dialog.findViewById(R.id.iv_login_download);

        Window window = dialog.getWindow();
        // Centers the window, sizes it to its content and dims the screen behind it; skipped when
        // there is no window.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              checkPermissionAndSave();
            }
        });

    }
}
