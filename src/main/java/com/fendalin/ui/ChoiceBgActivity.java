/*
 * Lets the user choose a background from a horizontal strip of built-in images or from the
 * device's image picker, shows it in a preview, and saves the choice when the save button is
 * tapped. The selection lives in two fields: `choice` and `choiceImgUrl`. Strip taps in initView
 * and picker results in onActivityResult set these fields, and onClick reads them when saving.
 * Opening the album needs both storage permissions. If either is missing, EasyPermissions asks for
 * them, and the answer arrives through onRequestPermissionsResult and then onPermissionsGranted.
 * That path launches the same picker, with request code 100, as the direct path does.
 */
package com.fendalin.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fendalin.R;
import com.fendalin.adapter.BgAdapter;
import com.fendalin.bean.BgBean;
import com.fendalin.utils.BackgroundConfig;
import com.fendalin.utils.SharedPrefsHelper;
import com.fendalin.utils.ServiceUtils;
import app.privacy.EventReporter;
import com.jalbedor.lib.ui.splash.SplashActivityLifecycleCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ChoiceBgActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private ImageView mChoiceBgBack;

    private RecyclerView mChoiceBgRecyclerView;

    private ImageView mChoiceBgImg;

    private TextView mChoiceBgSave;

    private BgAdapter bgAdapter;

    /**
     * Index of the selected background. Values 1 to 10 are built-in images and 11 is an image from
     * the picker. It starts at 1, so saving without any tap stores the case-1 drawable.
     */
    private int choice = 1;

    /**
     * Absolute path of the image from the picker. It stays null until a pick resolves to a file,
     * and it is saved under "bg_url" only when choice is 11.
     */
    private String choiceImgUrl;

    /**
     * EasyPermissions.hasPermissions passes only when every entry here is granted.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ImageView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepicker);
        initView();
        // The default is set as the view's background, while Glide later sets the image content.
        // This default therefore stays behind any preview loaded afterwards.
        mChoiceBgImg.setBackgroundResource(BackgroundConfig.getDefultBg());
    }

    protected void initView() {
        animationView = findViewById(R.id.launch_product_query);
        Glide.with(this)
                .asGif()
                .load(R.drawable.design_ic_visibility)
                .into(animationView);
        mChoiceBgSave = findViewById(R.id.decelerate);
        mChoiceBgBack = findViewById(R.id.dcyh_menu);
        mChoiceBgRecyclerView = findViewById(R.id.dcyh_textline1);
        mChoiceBgImg = findViewById(R.id.dcyh_textline);
        mChoiceBgSave.setOnClickListener(this);
        mChoiceBgBack.setOnClickListener(this);
        // The list position of each entry is the case number in the click switch below. Position 0
        // is the album tile, 1 to 10 are built-in backgrounds and 11 is the last tile. The
        // drawable shown in each tile is only a thumbnail; the preview and the saved id come from
        // the switch, not from the bean.
        ArrayList<BgBean> bgBeans = new ArrayList<>();
        bgBeans.add(new BgBean(getDrawable(R.drawable.drawable_time)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.gdt_ic_browse)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.drawable_shijie)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.drawable_tools)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.edit_boder)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.flag_save_btn)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.gdt_ic_back)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.gdt_ic_download)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.gdt_ic_enter_fullscreen)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.gdt_ic_exit_fullscreen)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.gdt_ic_express_back_to_port)));
        bgBeans.add(new BgBean(getDrawable(R.drawable.gdt_ic_express_close)));
        bgAdapter = new BgAdapter(R.layout.material_time_input, bgBeans);
        // A horizontal, non-reversed strip, so position 0 is the leftmost tile.
        mChoiceBgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mChoiceBgRecyclerView.setAdapter(bgAdapter);
        bgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For positions 1 to 10, choice is set equal to the position, an event is reported
                // and the matching drawable is loaded into the preview. Tapping position 3, for
                // example, sets choice to 3 and shows design_password_eye, which is the same id
                // that onClick stores for case 3.
                switch (position) {
                    case 1:
                        choice = 1;
                        EventReporter.report("wallpaper_default");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.dialog_shape_btn_sdk).into(mChoiceBgImg);
                        break;
                    case 2:
                        choice = 2;
                        EventReporter.report("wallpaper_image_1");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.design_ic_visibility_off).into(mChoiceBgImg);
                        break;
                    case 3:
                        choice = 3;
                        EventReporter.report("wallpaper_image_2");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.design_password_eye).into(mChoiceBgImg);
                        break;
                    case 4:
                        choice = 4;
                        EventReporter.report("wallpaper_image_3");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.design_snackbar_background).into(mChoiceBgImg);
                        break;
                    case 5:
                        choice = 5;
                        EventReporter.report("wallpaper_image_4");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.dialog_background).into(mChoiceBgImg);
                        break;
                    case 6:
                        choice = 6;
                        EventReporter.report("wallpaper_image_5");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.dialog_background_sdk).into(mChoiceBgImg);
                        break;
                    case 7:
                        choice = 7;
                        EventReporter.report("wallpaper_image_6");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.drawable_calender).into(mChoiceBgImg);
                        break;
                    case 8:
                        choice = 8;
                        EventReporter.report("wallpaper_image_7");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.drawable_countdown).into(mChoiceBgImg);
                        break;
                    case 9:
                        choice = 9;
                        EventReporter.report("wallpaper_image_8");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.drawable_home).into(mChoiceBgImg);
                        break;
                    case 10:
                        choice = 10;
                        EventReporter.report("wallpaper_image_9");
                        Glide.with(ChoiceBgActivity.this).load(R.drawable.drawable_my).into(mChoiceBgImg);
                        break;
                    case 11:
                        // This position reports an event and shows a toast but leaves choice
                        // unchanged, so a later save keeps the previous selection.
                        EventReporter.report("wallpaper_image_more");
                        ToastUtils.showShort("更多壁纸，敬请期待!");
                        break;
                    // Album tile. With both permissions granted, the picker opens at once with
                    // request code 100, which onActivityResult matches. Otherwise permissions are
                    // requested with code 101, and onPermissionsGranted opens the picker if the
                    // user allows it.
                    case 0:
                        if (EasyPermissions.hasPermissions(ChoiceBgActivity.this, permissions)) {
                            // Called just before the picker is launched, the same as in
                            // onPermissionsGranted.
                            SplashActivityLifecycleCallBack.pauseLoop();
                            EventReporter.report("wallpaper_album");
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, 100);
                        } else {
                            EasyPermissions.requestPermissions(ChoiceBgActivity.this, "相册功能需要申请权限", 101, permissions);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 that carries data is handled. A cancelled pick
        // leaves the current choice and preview as they were.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The URI is turned into a file so an absolute path can be stored. The preview loads
            // from the URI itself. A URI with no file leaves the choice as it was.
            File file = UriUtils.uri2File(uri);
            if (file == null) {
                return;
            }
            // Choice 11 is set only after the URI resolves to a file, so a saved "bg_url" always
            // has a path behind it.
            choice = 11;
            choiceImgUrl = file.getAbsolutePath();
            Glide.with(this).load(uri).into(mChoiceBgImg);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button finishes without writing anything, so an unsaved selection is dropped.
        switch (v.getId()) {
            case R.id.dcyh_menu:
                finish();
                break;
            case R.id.decelerate:
                EventReporter.report("wallpaper_save");
                if (ServiceUtils.isNotShowAd()) {
                    // "bg_index" is always written. For choices 1 to 10, the drawable id is then
                    // stored under BackgroundConfig.currentBackgroundKey. For choice 11, only the
                    // picked path is stored under "bg_url", and the stored drawable id stays as it
                    // was. These ids must match the preview switch in initView, so a change to one
                    // list must be made in the other too.
                    SPStaticUtils.put("bg_index", choice);
                    switch (choice) {
                        case 1:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.dialog_shape_btn_sdk);
                            break;
                        case 2:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.design_ic_visibility_off);
                            break;
                        case 3:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.design_password_eye);
                            break;
                        case 4:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.design_snackbar_background);
                            break;
                        case 5:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.dialog_background);
                            break;
                        case 6:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.dialog_background_sdk);
                            break;
                        case 7:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.drawable_calender);
                            break;
                        case 8:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.drawable_countdown);
                            break;
                        case 9:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.drawable_home);
                            break;
                        case 10:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.drawable_my);
                            break;
                        case 11:
                            SPStaticUtils.put("bg_url", choiceImgUrl);
                            break;
                    }
                    // The screen closes straight after storing, so the values above are written
                    // before finish runs.
                    finish();
                } else {
                    // Same writes as the branch above, followed by finish.
                    SPStaticUtils.put("bg_index", choice);
                    switch (choice) {
                        case 1:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.dialog_shape_btn_sdk);
                            break;
                        case 2:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.design_ic_visibility_off);
                            break;
                        case 3:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.design_password_eye);
                            break;
                        case 4:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.design_snackbar_background);
                            break;
                        case 5:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.dialog_background);
                            break;
                        case 6:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.dialog_background_sdk);
                            break;
                        case 7:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.drawable_calender);
                            break;
                        case 8:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.drawable_countdown);
                            break;
                        case 9:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.drawable_home);
                            break;
                        case 10:
                            SharedPrefsHelper.putSharedValue(this, BackgroundConfig.currentBackgroundKey, R.drawable.drawable_my);
                            break;
                        case 11:
                            SPStaticUtils.put("bg_url", choiceImgUrl);
                            break;
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * The callback can fire when only some of the requested permissions were granted. The re-check
     * stops the picker from opening unless both are held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only one of the two granted is not enough for the picker.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            return;
        }
        SplashActivityLifecycleCallBack.pauseLoop();
        EventReporter.report("wallpaper_album");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial leaves the album closed; tapping it again asks once more.
    }

    /**
     * Passing the result to EasyPermissions is what makes it call onPermissionsGranted or
     * onPermissionsDenied. Without this forwarding, neither callback runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
