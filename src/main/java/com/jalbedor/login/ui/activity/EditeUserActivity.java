/*
 * Lets a signed-in user view and edit their profile (avatar, sex and nickname) and offers a logout
 * action. initView binds the views, initListener wires their clicks, and initData fills them from
 * the user stored by UserPrefs. Each edit goes through updateUserInfo, which posts the changed
 * field with the stored token and, on a 200 code, calls getUserInfo to fetch the full profile and
 * save it back to UserPrefs. New avatars arrive through onActivityResult, either from the
 * ImagePicker gallery flow or from a camera capture written to a file named by photoName, and are
 * uploaded as a Base64 string.
 */
package com.jalbedor.login.ui.activity;

import okhttp3.Call;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.picker.ImagePicker;
import com.jalbedor.login.ui.helper.AccountUtils;
import com.jalbedor.login.ui.helper.PrivacyInitializer;
import com.jalbedor.login.ui.helper.PermissionRequester;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.HttpResoneBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.jalbedor.login.ui.view.GlideImageLoader;
import com.jalbedor.login.ui.view.InputDialogBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * Implements OnClickListener so the back button and the profile rows share one id-based dispatcher
 * in onClick, while the logout text gets its own listener.
 */
public class EditeUserActivity   extends BaseActivity implements View.OnClickListener {

    /**
     * Both bottom-sheet dialogs stay null until first shown, then are kept and reused for the life
     * of the activity.
     */
    private Dialog headDialog;
    private Dialog sexDialog;
    private ImageView backButton;
    private TextView toolbarTitle;
    private RelativeLayout headMenu;
    private RelativeLayout sexMenu;
    private RelativeLayout nicknameMenu;
    private View phoneMenu;
    private TextView sexText;
    private RelativeLayout updatePwdMenu;
    private TextView nicknameText;
    private ImageView userImage;
    private TextView logoutText;
    /**
     * Loaded once in initData; its token is sent with every request, so updateUserInfo and
     * getUserInfo rely on it being non-null.
     */
    private UserBean.User currentUser;
    private Uri photoUri ;  //申请一个uri



    @Override
    public int getLayoutId() {
        return R.layout.activity_editeuser_sdk;
    }

    @Override
    protected void initData() {
        backButton.setVisibility(View.VISIBLE);
        toolbarTitle.setText("个人资料");
        // A null user leaves the views as laid out, but the edit rows still respond to clicks.
        currentUser =UserPrefs.getUser(this);
        if(currentUser!=null) {
            try {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.circleCrop();
                // circleCrop makes Glide draw the avatar as a circle; the same options are rebuilt
                // wherever a new avatar is shown, so all avatar displays match.
                Glide.with(this).load(currentUser.getHeadimgurl()).apply(requestOptions).into(userImage);
                // Falls back to the mobile number when the nickname is null or empty, so the row
                // never shows blank for a user who has a mobile set.
                if (!TextUtils.isEmpty(currentUser.getNickname())) {
                    nicknameText.setText(currentUser.getNickname());
                }else{
                    nicknameText.setText(currentUser.getMobile());
                }
                sexText.setText(currentUser.getSex());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder ob = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(ob.build());
            ob.detectFileUriExposure();
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        headMenu = findViewById(R.id.head_menu);
        sexMenu = findViewById(R.id.user_sex_menu);
        sexText = findViewById(R.id.user_sex);
        nicknameText = findViewById(R.id.user_nickname_text);
        nicknameMenu = findViewById(R.id.user_nickname_menu);
        phoneMenu = findViewById(R.id.user_phone_menu);
        updatePwdMenu = findViewById(R.id.update_pwd_menu);
        userImage = findViewById(R.id.user_img);
        logoutText = findViewById(R.id.tv_out);


    }

    @Override
    protected void initListener() {
        // Needs initView to have run first; otherwise these fields are null and setOnClickListener
        // throws.
        backButton.setOnClickListener(this);
        headMenu.setOnClickListener(this);
        sexMenu.setOnClickListener(this);
        nicknameMenu.setOnClickListener(this);
        phoneMenu.setOnClickListener(this);
        updatePwdMenu.setOnClickListener(this);
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout only acts when UserPrefs reports this login type; then it shows a toast,
                // resets state through PrivacyInitializer and closes the screen, and for any other
                // login the click does nothing.
                boolean isWayWater = UserPrefs.isWayWaterLogin(EditeUserActivity.this);
                if (isWayWater) {
                    Toast.makeText(EditeUserActivity.this,"注销成功",Toast.LENGTH_SHORT).show();
                    PrivacyInitializer.initPrivacySettings(EditeUserActivity.this);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.head_menu) {
            showHeadDialog();
        } else if (i == R.id.user_sex_menu) {
            showSexDialog();
        } else if (i == R.id.user_nickname_menu) {
            showNicknameDialog();
        } else if (i == R.id.user_phone_menu) {

        }
    }

    private void showSexDialog(){
        // Creates the dialog on the first call only, so later calls just show the same instance
        // with its listeners already attached.
        if(sexDialog==null)
            createSexDialog();
        sexDialog.show();
    }

    private void showHeadDialog(){
        if(headDialog==null)
            createHeadDialog();
        headDialog.show();
    }

    private void pickImage() {
        // With a limit of 1 the picker returns at most one path even though multi-select is on.
        int limit = 1;

        // The literal request code 889 passed to start must equal EDITE_HEAD, or onActivityResult
        // will not recognise the picker's result.
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .setShowCamera(false)//设置是否显示拍照按钮
                .setPreview(true) //设置是否可预览图片
                .setCrop(true)//设置是否启用图片裁剪功能
                .setMultiSelect(true)//设置是否多选
                .setMaxCount(limit)//设置多选数量
                .setImageLoader(new GlideImageLoader(EditeUserActivity.this))
                .start(EditeUserActivity.this, 889);
    }

    public void takePhoto() {
        // The photo directory is rebuilt from the same base path in onActivityResult, so both
        // places must keep the same folder name.
        String path = Environment.getExternalStorageDirectory().getPath() + "/fiberstore_photos";
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        // The current millisecond count plus .jpg gives each capture a new name; onActivityResult
        // reads this field to find the file, so it must not change between launching the camera
        // and the result.
        photoName = System.currentTimeMillis() + ".jpg";

        photoUri = Uri.fromFile(new File(fileDir,photoName));

        // Only API levels above M (23) go through the runtime permission request; API 23 itself
        // and older launch the camera directly.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
          openCamera(photoUri);
        }else{
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The photo is written to EXTRA_OUTPUT, which the OPEN_CAMERA_SDK23 branch reads.
            startActivityForResult(openCameraIntent, OPEN_CAMERA_SDK23);
        }
    }

    String photoName;
    final static  int OPEN_CAMERA = 890;
    final static  int EDITE_HEAD = 889;
    final static  int OPEN_CAMERA_SDK23 = 990;
    public void openCamera(Uri photoUri) {
        // Asks for camera and storage access with request code 2 and launches the capture from the
        // callback, so the camera starts only after the requester reports back.
        new PermissionRequester().requestPermissions(EditeUserActivity.this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 2, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onResult(int resultCode, String[] grantedPermissions) {

                        // Mirrors the direct branch in takePhoto: the photo is written to photoUri
                        // and the result is handled under OPEN_CAMERA_SDK23.
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(openCameraIntent, OPEN_CAMERA_SDK23);
                    }
                });
    }

    /**
     * Set only in the OPEN_CAMERA_SDK23 branch, where it points at the file the camera was asked
     * to write.
     */
    File photoFile = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            try {
                // The gallery result is handled only with RESULT_OK; the selected paths come back
                // in the selectItems string-list extra.
                if (requestCode == EDITE_HEAD && resultCode == Activity.RESULT_OK) {

                    List<String> images = data.getStringArrayListExtra("selectItems");
                    if (images != null) {
                        if (!images.isEmpty()) {
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions = requestOptions.circleCrop();
                            Glide.with(this).load(images.get(0)).apply(requestOptions).into(userImage);

                            // Only the first path is used; it is decoded to a bitmap,
                            // Base64-encoded and sent as Icon with empty Sex and NickName.
                            updateUserInfo("","",AccountUtils.toBase64(AccountUtils.getBitmapFromPath( images.get(0))));
                        }
                    }

                }else if(requestCode == OPEN_CAMERA_SDK23){
                    // This branch does not check resultCode; a cancelled capture leaves no file,
                    // so openInputStream throws FileNotFoundException and the catch below logs it
                    // without any upload.
                    try {
                        photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/fiberstore_photos", photoName);
                        Uri sourceUri = Uri.fromFile(photoFile);

                        // The bitmap is decoded from the file instead of the intent extras
                        // because, with EXTRA_OUTPUT set, the full image goes to the file.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(sourceUri));
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.circleCrop();
                        Glide.with(this).load(bitmap).apply(requestOptions).into(userImage);

                        String baseStr = Environment.getExternalStorageDirectory().getPath() + "/fiberstore_photos" + photoName;
                        // decodeStream returns null for data it cannot decode, and the upload is
                        // skipped in that case.
                        if (null != bitmap) {
                              baseStr = AccountUtils.toBase64(bitmap);

                            updateUserInfo("","",baseStr);

                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == OPEN_CAMERA) {
                       // Reads a thumbnail Bitmap from the data extra; without a bitmap nothing is
                       // shown or uploaded.
                       Bitmap bitmap = data.getParcelableExtra("data");

                    if (null != bitmap) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.circleCrop();
                        Glide.with(this).load(bitmap).apply(requestOptions)
                                .into(userImage);
                        String baseStr = AccountUtils.toBase64(bitmap);
                        Log.d("mrs", "===============baseStr========"+baseStr);
                        updateUserInfo("","",baseStr);

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
    }


    /**
     * Posts Sex, NickName and Icon together, leaving empty strings in the fields not being
     * changed; for example picking 男 sends Sex=男, NickName="", Icon="". Every request carries
     * currentUser's token.
     */
    public void updateUserInfo(String sex,String nickName,String icon){


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Sex", sex);
        params.put("NickName", nickName);
        params.put("Icon", icon);
        params.put("Token", currentUser.getToken());
        OkHttpUtils.post()
                .url(ApiUrls.updateUserInfoUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failures are only passed to Logger.getLogger; the view already shows the
                        // new value and nothing is rolled back.
                        Logger.getLogger(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            Log.d("mrs", "===========editeUser==============" + response);

                            HttpResoneBean infoBean = GsonUtils.fromJson(response,  HttpResoneBean.class);

                            // A null bean or any code other than 200 shows the retry toast; on 200
                            // the profile is fetched again so UserPrefs holds what the server
                            // stored.
                            if (null != infoBean&&infoBean.getCode()==200) {
                                getUserInfo();
                            } else {
                                ToastUtils.showShort("修改失败,请重新修改");
                            }
                        }

                    }
                });

    }

    /**
     * Builds a full-width sheet anchored to the bottom of the screen with the share animation;
     * tapping outside or pressing back cancels it.
     */
    private void createSexDialog(){
        sexDialog = new Dialog(this, R.style.dialog_bottom_full_sdk);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.setCancelable(true);
        Window window = sexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation_sdk);
        View view = View.inflate(this, R.layout.dialog_usersex_sdk, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexDialog != null && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.sex_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexDialog != null && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
                // The label changes before the request is sent, so after a failed update it can
                // differ from the saved profile until the screen is reloaded.
                sexText.setText("男");
                updateUserInfo("男","","");
            }
        });
        view.findViewById(R.id.sex_wma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexDialog != null && sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
                sexText.setText("女");
                updateUserInfo("女","","");
            }
        });


        window.setContentView(view);
        // setLayout comes after setContentView so the content view gets full width and wraps its
        // height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Same bottom-sheet setup as createSexDialog, but its two actions lead to the gallery picker
     * or the camera.
     */
    private void createHeadDialog(){
        headDialog = new Dialog(this, R.style.dialog_bottom_full_sdk);
        headDialog.setCanceledOnTouchOutside(true);
        headDialog.setCancelable(true);
        Window window = headDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation_sdk);
        View view = View.inflate(this, R.layout.dialog_userhead_sdk, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headDialog != null && headDialog.isShowing()) {
                    headDialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.phone_select_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headDialog != null && headDialog.isShowing()) {
                    headDialog.dismiss();
                }
                // Dismisses first so the sheet is not left open behind the picker activity.
                pickImage();
            }
        });
        view.findViewById(R.id.open_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headDialog != null && headDialog.isShowing()) {
                    headDialog.dismiss();
                }
                // The camera result comes back to onActivityResult under OPEN_CAMERA_SDK23 on both
                // API paths.
                takePhoto();
            }
        });


        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Uses the current nickname as the input hint; an empty result is ignored, and otherwise the
     * label is updated and only NickName is sent.
     */
    public void showNicknameDialog()  {
        final InputDialogBuilder dialog = new InputDialogBuilder(this).create();
        dialog.setTitle( "昵称");
        dialog.setInputHint( nicknameText. getText(). toString());
        dialog.setPositiveButton( "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // getResult is called after dismiss, so the builder must still hold the typed text
                // once the dialog is closed.
                if (!TextUtils.isEmpty(dialog.getResult())){
                    nicknameText. setText(dialog.getResult());
                    updateUserInfo("",dialog.getResult(),"");
                }
            }
        });
        dialog.setNegativeButton( "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts only the token and, on a 200 code, saves nickname, token, icon, sex and user id from
     * the detail object. The mobile number is not written, and neither currentUser nor the views
     * are refreshed here.
     */
    public void getUserInfo(){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Token", currentUser.getToken());
        OkHttpUtils.post()
                .url(ApiUrls.userInfoUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.getLogger(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            // the response carries the user's token, so its body is not logged
                            Log.d("mrs", "===========getUserInfo==============");

                            UserInfoBean userInfo = GsonUtils.fromJson(response, UserInfoBean.class);

                            if (null != userInfo&&userInfo.getCode()==200) {
                               // getDetail is read without a null check, so a 200 response without
                               // a detail object throws inside this callback.
                               UserPrefs.saveUserWithoutMobile(EditeUserActivity.this,
                                       userInfo.getDetail().getNickName(),
                                       userInfo.getDetail().getToken(),
                                       userInfo.getDetail().getIcon(),
                                       userInfo.getDetail().getSex(),
                                       userInfo.getDetail().getUserId()
                               );
                            }
                        }

                    }
                });

    }
}
