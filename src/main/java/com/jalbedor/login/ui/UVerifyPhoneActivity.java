/*
 * Runs a login screen that first tries one-click phone-number login through UMVerifyHelper, and
 * can fall back to UserLoginActivity or to the RxWxLogin code flow. initData reads the launch
 * extras, starts the agreement and anonymous-token requests, builds the agreement URLs and then
 * calls startOneClickLogin, which configures the auth page and asks for a token. A token whose
 * code is "600000" goes to loginByPhoneAuth; a wx code goes to loginWithCode. Both paths end in
 * fetchUserInfo, which writes the account into UserPrefs and finishes with RESULT_OK. The
 * callbacks share verifyHelper, wxAppid, offlineToken and progressDialog, so startOneClickLogin
 * must run before any callback touches verifyHelper.
 */
package com.jalbedor.login.ui;

import com.alibaba.fastjson.JSON;
import app.privacy.DeviceIdentity;

import okhttp3.Call;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.lib.R;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.login.ui.event.LoginEvent;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.helper.AccountUtils;
import com.jalbedor.login.ui.helper.AppConfig;
import app.privacy.common.codec.PrivacyCodec;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.base.UiState;
import com.jalbedor.login.ui.bean.PhoneUserBean;
import com.jalbedor.login.ui.bean.UserAgreementBean;
import com.jalbedor.login.ui.bean.UserAnonyMousBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.weilu.pay.api.RxWxLogin;
import com.weilu.pay.api.wx.WxLoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Finishes with RESULT_OK in every path that sets a result, and uses the boolean extra "back" to
 * tell callers apart. It is false after fetchUserInfo succeeds and true after a back press or a
 * failed token request. Event sets no extra at all.
 */
public class UVerifyPhoneActivity extends BaseActivity {

    /**
     * Created in startOneClickLogin and used by the token callbacks, the auth-page delegate,
     * fetchUserInfo, loginByPhoneAuth and Event, so none of these may run before it.
     */
    private UMVerifyHelper verifyHelper ;
    private UMTokenResultListener tokenResultListener ;

    /**
     * Set from each success callback unless the result code is "600001".
     */
    private String token;
    private String wxAppid ;
    private String authSdkInfo ;
    private boolean bindAIPhone ;
    /**
     * Null until the agreement response supplies a login parameter; initAuthPage reads whatever
     * value this holds when it builds the config.
     */
    private String sloganText ;
    private String privacyUrl ;
    private String userAgreementUrl ;
    private ProgressDialog progressDialog;
    /**
     * Forwarded unchanged to UserLoginActivity in both places that open it.
     */
    private boolean hideWechatLogin = false;
    private RxWxLogin.WXPayBean wxPayBean;
    /**
     * Comes from the "userOfflinetoken" preference, or from fetchAnonymousToken when that
     * preference is empty; loginWithCode sends it as "offlinetoken".
     */
    private String offlineToken;

    /**
     * Asks the server for the agreement details of this package and keeps only the login parameter
     * as the slogan. The request is asynchronous, so the slogan reaches the auth page only if this
     * response arrives before initAuthPage builds its config. Errors are ignored and sloganText
     * keeps its previous value.
     */
    public void fetchUserAgreement(){
            HashMap<String, String> params = new HashMap<>();
            params.put("pkgName", AppUtils.getAppPackageName());
            OkHttpUtils.get().url(ApiUrls.agreementInfoUrl)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            //判断是否网络异常
                            if (!TextUtils.isEmpty(response)){
                                // An empty body, a null bean, a null detail or an empty login
                                // parameter each leave sloganText unchanged.
                                UserAgreementBean agreementBean = GsonUtils.fromJson(response, UserAgreementBean.class);
                                if (agreementBean != null && agreementBean.getDetail() != null) {
                                    if (!TextUtils.isEmpty(agreementBean.getDetail().getLoginparam())) {
                                        sloganText = agreementBean.getDetail().getLoginparam();
                                    }
                                }
                            }
                        }
                    });
    }

    /**
     * Loads the profile for the given user token and saves it, then closes the auth page and
     * finishes. Both login paths call this after the server accepts them, so it is the single
     * point where a successful login leaves this screen. A failed request does nothing.
     */
    public void fetchUserInfo(final String token){
        OkHttpUtils.get().url(ApiUrls.userInfoUrl)
                .addParams("token",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //判断是否网络异常
                        if (!TextUtils.isEmpty(response)){
                            // Shown for any non-empty body, before the body is parsed or checked.
                            ToastUtils.showShort("登录成功");
                            UserInfoBean userInfoBean = GsonUtils.fromJson(response, UserInfoBean.class);
                            if (userInfoBean != null && userInfoBean.getDetail() != null) {
                                // Saves nickname, token, icon, sex and user id; the mobile number
                                // is not part of this save.
                                UserPrefs.saveUserWithoutMobile(UVerifyPhoneActivity.this,userInfoBean.getDetail().getNickName(),
                                        userInfoBean.getDetail().getToken(),userInfoBean.getDetail().getIcon(),userInfoBean.getDetail().getSex(),
                                        userInfoBean.getDetail().getUserId());
                                // The VIP fields are read only when a token expiry is present and
                                // not yet reached. With no token expiry string, none of the flags
                                // below change.
                                if (!TextUtils.isEmpty(userInfoBean.getDetail().getTokenExpired())){
                                    boolean isTokenExpire = AccountUtils.isExpired(userInfoBean.getDetail().getTokenExpired());
                                    // An expired token clears the wayWaterLogin flag that
                                    // loginWithCode or loginByPhoneAuth set to true just before
                                    // this call.
                                    if (isTokenExpire){
                                        UserPrefs.setWayWaterLogin(UVerifyPhoneActivity.this, false);
                                    }else{
                                        // With a VIP expiry present, an expired date clears both
                                        // VIP flags. A valid date sets vip to true and sets
                                        // vipLife only when isLifetime agrees; vipLife is not
                                        // cleared in the valid case.
                                        if (!TextUtils.isEmpty(userInfoBean.getDetail().getVIPExpired())){
                                            boolean vipExpired = AccountUtils.isExpired(userInfoBean.getDetail().getVIPExpired());
                                            if (vipExpired){
                                                UserPrefs.setVip(UVerifyPhoneActivity.this,false);
                                                UserPrefs.setVipLife(UVerifyPhoneActivity.this,false);
                                            }else{
                                                UserPrefs.setVip(UVerifyPhoneActivity.this,true);
                                                boolean vipLifetime = AccountUtils.isLifetime(userInfoBean.getDetail().getVIPExpired());
                                                if (vipLifetime){
                                                    UserPrefs.setVipLife(UVerifyPhoneActivity.this,true);
                                                }
                                            }
                                            // Stored whenever a VIP expiry string is present,
                                            // whether or not it has passed.
                                            UserPrefs.setExpireTime(UVerifyPhoneActivity.this,userInfoBean.getDetail().getVIPExpired());
                                        }
                                    }
                                }
                                // Runs for every parsed bean with a detail, even if the
                                // token-expiry branch cleared the login flag.
                                verifyHelper.quitLoginPage();
                                Intent it = new Intent();
                                // false marks a finished login, as opposed to the true that back
                                // press and token failure send.
                                it.putExtra("back",false);
                                setResult(RESULT_OK, it);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Must run before startOneClickLogin, because initAuthPage passes both URLs into the privacy
     * links of the auth page.
     */
    public void initAgreementUrls(){
        userAgreementUrl = buildAgreementUrl("useryagreement");
        privacyUrl = buildAgreementUrl("privacyagreement");
    }

    /**
     * Builds the auth-page look and attaches the custom bottom layout holding the phone and wx
     * buttons. startOneClickLogin calls it after the helper exists and before getLoginToken, so
     * the page uses this config.
     */
    private void initAuthPage(){
        // Clears any earlier XML or view registrations so that a repeated call replaces the custom
        // layout instead of adding a second one.
        verifyHelper.removeAuthRegisterXmlConfig();
        verifyHelper.removeAuthRegisterViewConfig();
        UMAuthUIConfig config;
        // On API 26 exactly the page follows the orientation of the activity behind it; on every
        // other level it is locked to sensor portrait.
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        config = new UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》",userAgreementUrl)
                .setAppPrivacyTwo("《隐私协议》", privacyUrl)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#0079FE"))
                .setNumberSize(19)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setNavColor(Color.TRANSPARENT)
                .setWebNavColor(Color.BLUE)
                .setStatusBarColor(Color.TRANSPARENT)
                .setLightColor(true)
                .setAuthPageActIn("in_activity","out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath("verify_login_bgsdk")
                .setLogoOffsetY(50)
                .setSloganText(sloganText)
                .setLogBtnBackgroundPath("login_btn_background_sdk")
                .setSloganTextSize(19)
                .setSloganTextColor(Color.parseColor("#3B3B3B"))
                .setSloganOffsetY(40)
                .setLogoOffsetY(80)
                .setLogBtnOffsetY(330)
                .setNumFieldOffsetY(250)
                .setLogoWidth(200)
                .setLogoHeight(130)
                .setLogBtnWidth(240)
                .setLogBtnHeight(40)
                .setLogBtnText("本机号码一键登录")
                .setSwitchAccHidden(true)
                .setLogoScaleType(ImageView.ScaleType.FIT_CENTER)
                .setScreenOrientation(orientation)
                .setWebNavColor(Color.BLACK)
                .setNavReturnImgPath("uv_back")
                .create();
        // The UI config must be set on the helper before the XML layout is registered and before a
        // token is requested.
        verifyHelper.setAuthUIConfig(config);
        // The delegate wires up the bottom layout once the SDK has inflated it.
        verifyHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.activity_bottomlogin_sdk, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The wx button is shown only when a wx app id was passed in. wxPayBean is
                        // built under the same condition, so wxLogin is reachable only when the
                        // bean exists.
                        if (!TextUtils.isEmpty(wxAppid)){
                            findViewById(R.id.wechat_login).setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.wechat_login).setVisibility(View.GONE);
                        }
                        findViewById(R.id.phone_login).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("mrs","===========手机登录==============");
                                Intent login = new Intent(UVerifyPhoneActivity.this,UserLoginActivity.class);
                                login.putExtra("user_WxAppid",wxAppid);
                                login.putExtra("bindAIPhone",bindAIPhone);
                                login.putExtra("hideWechatLogin",hideWechatLogin);
                                // Request code 10010 is the one onActivityResult checks when this
                                // login screen returns.
                                UVerifyPhoneActivity.this.startActivityForResult(login, 10010);
                            }
                        });
                        findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("mrs","===========微信登录==============");
                                // The network check runs only when canLoginWithWx allows it. If
                                // canLoginWithWx returns false, the click does nothing.
                                if (AccountUtils.canLoginWithWx()){
                                    if (!NetworkUtils.isConnected()){
                                        ToastUtils.showShort("当前网络较差,请稍候再试~");
                                        return;
                                    }
                                    wxLogin();
                                }
                            }
                        });
                    }
                })
                .build());
    }

    /**
     * Starts the wx authorization through RxWxLogin with the bean built from wxAppid. The code it
     * returns goes to loginWithCode, which exchanges it with the server.
     */
    private void wxLogin(){
        RxWxLogin.getInstance().withWxPayBean(wxPayBean)
                .requestPay()
                .subscribe(new Observer<WxLoginResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WxLoginResult wxLoginResult) {
                        Toast.makeText(UVerifyPhoneActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                        // The success toast appears as soon as a code arrives, before the server
                        // has accepted it.
                        loginWithCode(wxLoginResult.getUserCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The catch keeps any exception thrown by the log call or the toast inside
                        // this callback.
                        try {
                            Log.d("ErrCode:", e.getMessage());
                            Toast.makeText(UVerifyPhoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Creates the verify helper with a listener, configures it and then requests a login token
     * with a 5000 ms timeout. The listener's two callbacks decide where control goes next: the
     * phone-auth request on success, or UserLoginActivity or a plain exit on failure.
     */
    private void startOneClickLogin(){
        // Assigns the listener to the field in the same expression, so setAuthListener below
        // registers this same instance again.
        verifyHelper = UMVerifyHelper.getInstance(this, tokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // The helper may call back off the main thread, so all dialog, toast and activity
                // work is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the payload carries the login token, so it is not logged
                        LogUtils.d("umenglog","onTokenSuccess");
                        UMTokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(s, UMTokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A result that cannot be parsed leaves tokenRet null, which skips both
                        // the token update and the login below.
                        if (tokenRet != null && ! "600001".equals(tokenRet.getCode())){
                            token = tokenRet.getToken();
                        }
                        dismissProgressDialog();
                        // Only code "600000" continues the login. Any other successful callback
                        // just dismisses the dialog and leaves the auth page open.
                        if(tokenRet != null && StringUtils.equals("600000",tokenRet.getCode())){
                            // Keeps the token in the "one_click_config" preferences file before it
                            // is sent to the server.
                            SPUtils.getInstance("one_click_config").put("token",tokenRet.getToken());
                            showProgressDialog("努力加载中，请稍后...");
                            loginByPhoneAuth(tokenRet.getToken());
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(String s) {
                LogUtils.d("umenglog","onTokenFailed:"+s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failed payload is parsed the same way as the success payload.
                        UMTokenRet failedRet = null;
                        try {
                            failedRet = JSON.parseObject(s, UMTokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closes the loading view and the auth page before the fallback or the
                        // exit below.
                        verifyHelper.hideLoginLoading();
                        verifyHelper.quitLoginPage();
                        dismissProgressDialog();
                        if ("600011".equals(failedRet.getCode())){
                            ToastUtils.showShort("网络未连接!");
                        }
                        if ("600015".equals(failedRet.getCode())){
                            ToastUtils.showShort("请求超时,请重试!!");
                        }
                        if ("600008".equals(failedRet.getCode())){
                            ToastUtils.showShort("移动网络未开启");
                        }
                        // Code "700000" only shows a toast. Any other code opens UserLoginActivity
                        // with the same extras as the phone button, using startActivity, so no
                        // result comes back here. Either way this screen then finishes.
                        if ("700000".equals(failedRet.getCode())) {
                            ToastUtils.showShort("取消一键登录!");
                        }else{
                            Intent login = new Intent(UVerifyPhoneActivity.this,UserLoginActivity.class);
                            login.putExtra("user_WxAppid",wxAppid);
                            login.putExtra("bindAIPhone",bindAIPhone);
                            login.putExtra("hideWechatLogin",hideWechatLogin);
                            UVerifyPhoneActivity.this.startActivity(login);
                        }
                        // true tells the caller that this screen closed without completing a
                        // login.
                        Intent it = new Intent();
                        it.putExtra("back",true);
                        setResult(RESULT_OK, it);
                        finish();
                    }
                });
            }
        });
        // authSdkInfo comes from the "AuthSDKInfoStr" extra. It is passed to the helper before the
        // listener is registered and the page is configured.
        verifyHelper.setAuthSDKInfo(authSdkInfo);
        verifyHelper.setAuthListener(tokenResultListener);
        verifyHelper.setLoggerEnable(true);
        initAuthPage();
        // Must run last, because it opens the auth page that initAuthPage just configured.
        verifyHelper.getLoginToken(UVerifyPhoneActivity.this, 5000);
    }

    /**
     * Leaves wxPayBean null when no app id was passed in, which matches the hidden wx button.
     */
    private void initWxPayBean(){
        if (!TextUtils.isEmpty(wxAppid)){
            wxPayBean = new RxWxLogin.WXPayBean(wxAppid);
        }
    }

    /**
     * Builds the query "type=…&pkg=…&ch=…&did=…&userid=" with an empty userid. The query is
     * encoded with PrivacyCodec and appended to ServerUrls.searchUrl. For example,
     * "useryagreement" gives "type=service&pkg=<package>&ch=<channel>&did=<uid>&userid=",
     * "privacyagreement" gives "type=privacy", "vipagreement" gives "type=vip", and any other
     * value is used as the type unchanged.
     */
    private String buildAgreementUrl(String type){
        StringBuilder sb = new StringBuilder();
        if("privacyagreement".equals(type)){
            sb.append("type=privacy");
            sb.append("&pkg=").append(getPackageName());
            sb.append("&ch=").append(AppConfig.getChannel(UVerifyPhoneActivity.this));
            sb.append("&did=").append(getCommonUid());
            sb.append("&userid=").append("");
        }else if("useryagreement".equals(type)){
            sb.append("type=service");
            sb.append("&pkg=").append(getPackageName());
            sb.append("&ch=").append(AppConfig.getChannel(UVerifyPhoneActivity.this));
            sb.append("&did=").append(getCommonUid());
            sb.append("&userid=").append("");
        }else if("vipagreement".equals(type)){
            sb.append("type=vip");
            sb.append("&pkg=").append(getPackageName());
            sb.append("&ch=").append(AppConfig.getChannel(UVerifyPhoneActivity.this));
            sb.append("&did=").append(getCommonUid());
            sb.append("&userid=").append("");
        }else{
            sb.append("type=").append(type);
            sb.append("&pkg=").append(getPackageName());
            sb.append("&ch=").append(AppConfig.getChannel(UVerifyPhoneActivity.this));
            sb.append("&did=").append(getCommonUid());
            sb.append("&userid=").append("");
        }
        String paramStr = sb.toString();
        // The plain query is encoded as a whole, so the returned URL carries only the encoded form
        // after the base URL.
        String paramEncrypted = PrivacyCodec.encode(paramStr.getBytes());
        Log.d("snmitest","privacy_loadHelpPage:"+paramStr+"   "+paramEncrypted);

        String privacyUrl = ServerUrls.searchUrl + paramEncrypted;

        Log.d("snmitest","privacyUrlbyType:"+privacyUrl);
        return privacyUrl;
    }
    /**
     * Returns a device id that stays fixed across calls. It first tries the stored "common_uid".
     * If that is empty, it stores the Android ID; if it is still empty after that, it stores a
     * random UUID. It always reads the result back from storage, so later calls return the same
     * value.
     */
    private String getCommonUid(){
        if(TextUtils.isEmpty(SPStaticUtils.getString("common_uid"))){
            String did = DeviceIdentity.getAndroidID();
            SPStaticUtils.put("common_uid",did);
        }
        // Checked again after the first write, because the stored Android ID can itself be empty.
        if(TextUtils.isEmpty(SPStaticUtils.getString("common_uid"))){
            String did = UUID.randomUUID().toString();
            SPStaticUtils.put("common_uid",did);
        }
        return SPStaticUtils.getString("common_uid");
    }

    /**
     * Shows a spinner with the given message. The dialog is created once and reused, so a second
     * call only updates the message.
     */
    private void showProgressDialog(String msg) {
        try {
            // A single dialog instance is kept, which lets dismissProgressDialog and onDestroy
            // close whatever is showing.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            progressDialog.setMessage(msg);
            // The user can cancel the spinner, but cancelling does not stop the request behind it.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog was never created; any exception from dismiss is printed and
     * swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers this on the main thread. Only the exact success message closes the auth
     * page and finishes with RESULT_OK and no "back" extra; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginEvent event) {
        if(!TextUtils.isEmpty(event.getMessage())){
            if("登录成功".equals(event.getMessage())){
                verifyHelper.quitLoginPage();
                Intent it = new Intent();
                setResult(RESULT_OK, it);
                finish();
            }
        }
    }

    /**
     * Reads the launch extras and starts the login flow. Registration with EventBus comes first so
     * that events posted by the later steps can reach Event. The agreement URLs are built before
     * startOneClickLogin, because the auth page reads them.
     */
    @Override
    protected void initData(){
        EventBus.getDefault().register(this);
        wxAppid = getIntent().getStringExtra("user_WxAppid");
        authSdkInfo = getIntent().getStringExtra("AuthSDKInfoStr");
        bindAIPhone  = getIntent().getBooleanExtra("bindAIPhone",false);
        hideWechatLogin = getIntent().getBooleanExtra("hideWechatLogin",false);
        fetchUserAgreement();
        //微信登录
        RxWxLogin.init(getApplication(), AppUtils.getAppName(), AppUtils.getAppVersionName(),
                AppUtils.getAppPackageName());
        initWxPayBean();
        // An existing offline token is reused from preferences; only when the preference is empty
        // is a new one fetched, and it arrives asynchronously.
        if (TextUtils.isEmpty(UserPrefs.getPref(this,"userOfflinetoken"))){
            fetchAnonymousToken();
        }else{
            offlineToken = UserPrefs.getPref(this,"userOfflinetoken");
        }
        initAgreementUrls();
        startOneClickLogin();
    }

    /**
     * With "isFullScreen", pushes the top view down by UiState.state so it stays clear of the
     * translucent status bar set in getLayoutId. Then shows the loading spinner, which the token
     * callbacks dismiss.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        boolean isFullScreen = getIntent().getBooleanExtra("isFullScreen",false);
        if (isFullScreen){
            View topView = findViewById(R.id.userlogin_top);
            if (topView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
                params.topMargin = UiState.state;
                topView.setLayoutParams(params);
            }
        }
        showProgressDialog("努力加载中，请稍后...");
    }

    /**
     * Sends the wx authorization code with app and device details to the wx login endpoint. A 200
     * response with a detail marks the login, loads the profile through fetchUserInfo and posts
     * "loginSucess". A failed request only shows a toast.
     */
    public void loginWithCode(String code){
        HashMap<String, String> params = new HashMap<>();
        params.put("appVersion", AppUtils.getAppVersionName());
        params.put("deviceId", AccountUtils.getDeviceId(UVerifyPhoneActivity.this));
        params.put("appChannel", MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));
        params.put("pkgname", AppUtils.getAppPackageName());
        params.put("Code", code);
        // Holds whatever offlineToken contains when the request is built; it stays null if the
        // anonymous token has not arrived yet.
        params.put("offlinetoken", offlineToken);
        params.put("IsAnony", "1");

        OkHttpUtils.post().url(ApiUrls.wxLoginUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("登录失败,请重新登录");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //判断是否网络异常
                        if (!TextUtils.isEmpty(response)){
                            try {
                                UserBean userBean = GsonUtils.fromJson(response, UserBean.class);
                                // A non-200 code or a null detail ends the flow silently. A parse
                                // exception is printed and swallowed.
                                if(userBean != null && userBean.getCode() == 200){
                                    if(userBean.getDetail() != null){
                                        UserPrefs.setWayWaterLogin(UVerifyPhoneActivity.this,true);
                                        fetchUserInfo(userBean.getDetail().getToken());
                                        // Posted right after fetchUserInfo is started, so
                                        // subscribers hear of the login before the profile has
                                        // been saved.
                                        EventBus.getDefault().post("loginSucess");
                                    }
                                }
                            }catch (Exception exception){
                                exception.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Exchanges the one-click token for a user login. A 200 response with a detail marks the login
     * and continues to fetchUserInfo. Any other parsed response shows the server message and
     * closes the auth page. A failed request is only logged.
     */
    public void loginByPhoneAuth(String auth){
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", AppUtils.getAppPackageName());
        params.put("auth", auth);
        params.put("deviceId", AccountUtils.getDeviceId(UVerifyPhoneActivity.this));

        OkHttpUtils.post().url(ApiUrls.phoneAuthUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("umenglog","============onError==========="+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the response carries the user token, so it is not logged
                        LogUtils.d("umenglog","==========onResponse============");
                        if (!TextUtils.isEmpty(response)){
                            // The spinner is dismissed only when a non-empty body arrives.
                            dismissProgressDialog();
                            PhoneUserBean phoneUserBean = null;
                            try {
                                phoneUserBean = GsonUtils.fromJson(response, PhoneUserBean.class);
                                if (phoneUserBean != null && phoneUserBean.getCode() == 200 && phoneUserBean.getDetail() != null){
                                    UserPrefs.setWayWaterLogin(UVerifyPhoneActivity.this,true);
                                    //登录信息获取用户信息
                                    fetchUserInfo(phoneUserBean.getDetail().getToken());
                                    EventBus.getDefault().post("loginSucess");
                                    // bindAIPhone comes from the launch extra and adds a second
                                    // event for callers that opened this screen to bind a phone.
                                    if (bindAIPhone){
                                        EventBus.getDefault().post("bindSucess");
                                    }
                                }else{
                                    ToastUtils.showShort(phoneUserBean.getMsg());
                                    verifyHelper.quitLoginPage();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
    /**
     * Gets an anonymous token for this device and package. On code 200 it keeps the token in
     * offlineToken and in the "userOfflinetoken" preference, so later launches skip this request.
     */
    public void fetchAnonymousToken(){
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", AccountUtils.getDeviceId(this));
        params.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils.post()
                .url(ApiUrls.anonymousLoginUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //判断是否网络异常
                        if (!TextUtils.isEmpty(response)){
                            UserAnonyMousBean anonyMousBean = GsonUtils.fromJson(response, UserAnonyMousBean.class);
                            if(anonyMousBean != null){
                                // Any other code, an empty body or a null bean leaves offlineToken
                                // unchanged.
                                if(anonyMousBean.getCode() == 200){
                                    offlineToken = anonyMousBean.getToken();
                                    UserPrefs.putPref(UVerifyPhoneActivity.this,"userOfflinetoken",offlineToken);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Runs before the layout is set, so the translucent status flag is added while the window is
     * prepared.
     */
    @Override
    public int getLayoutId() {
        boolean isFullScreen = getIntent().getBooleanExtra("isFullScreen",false);
        if (isFullScreen) {
            // The flag is added only on API 19 and above; below that the full-screen extra has no
            // effect here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        return R.layout.activity_uverifyphone_sdk;
    }
    /**
     * Handles the return from the UserLoginActivity opened by the phone button with code 10010.
     * The condition is true exactly when isOneClickSupported returns true, whatever isWxInstalled
     * returns. When it is false, the screen finishes without setting a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("mrs","=========我进来了========");
        if (requestCode == 10010) {
            if (resultCode == RESULT_OK) {
                if ((AccountUtils.isWxInstalled(UVerifyPhoneActivity.this) && AccountUtils.isOneClickSupported(UVerifyPhoneActivity.this))
                   || AccountUtils.isOneClickSupported(UVerifyPhoneActivity.this)) {
                    Log.d("mrs","===========支持一键登录==========");
                }else{
                    Log.d("mrs","===========不支持一键登录==========");
                    finish();
                }
            }
        }
    }

    /**
     * Overridden so that a back press finishes with RESULT_OK and "back" set to true, in place of
     * the default cancel.
     */
    @Override
    public void onBackPressed() {
        Intent it = new Intent();
        it.putExtra("back",true);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Releases the RxWxLogin instance and the EventBus registration. The isRegistered check keeps
     * unregister from failing if registration never happened, and closing the dialog stops it from
     * outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxWxLogin.getInstance().onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
