/*
 * Drives an Android login screen where the user signs in with a phone number and SMS code, or
 * through WeChat. Before it can log anyone in, it fetches agreement data and makes sure an
 * anonymous offline token is held. Both login paths send that token and require the agreement
 * checkbox or a PrivacyDialog confirmation. A successful login calls fetchUserInfo, which stores
 * the user in UserPrefs, posts a LoginEvent, sets the activity result and finishes. Most work is
 * asynchronous OkHttpUtils callbacks that share the fields offlineToken, agreed and wxPayBean.
 */
package com.jalbedor.login.ui;

import app.privacy.DeviceIdentity;

import okhttp3.Call;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.event.LoginEvent;
import com.jalbedor.login.ui.helper.AccountUtils;
import com.jalbedor.login.ui.helper.ReportRequests;
import com.jalbedor.login.ui.helper.AppConfig;
import com.jalbedor.login.ui.helper.CodeCountDownTimer;
import com.jalbedor.login.ui.helper.ClickableAgreementSpan;
import com.jalbedor.login.ui.helper.AgreementOpener;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.base.UiState;
import com.jalbedor.login.ui.bean.HttpResoneBean;
import com.jalbedor.login.ui.bean.PhoneUserBean;
import com.jalbedor.login.ui.bean.UserAgreementBean;
import com.jalbedor.login.ui.bean.UserAnonyMousBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.jalbedor.login.ui.view.PrivacyDialog;
import com.weilu.pay.api.RxWxLogin;
import com.weilu.pay.api.wx.WxLoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    private TextView toolbarTitle;
    private TextView saveButton;
    private ImageView wechatLoginBg;
    private ImageView qqLoginBg;
    private TextView loginButton;
    private ToggleButton togglePwdButton;
    private EditText pwdInput;
    private RelativeLayout togglePwdMenu;
    private TextView repwdButton;
    private TextView registerButton;
    private EditText phoneInput;
    private RelativeLayout clearPhoneButton;
    private TextView vcodeButton;
    private EditText codeInput;
    private TextView userAgreementText;
    private TextView privacyAgreementText;
    private CheckBox agreeCheckBox;
    private TextView phoneLoginText, loginTopTitle, loginLabel, phoneTitleText;
    private LinearLayout phoneMenu, phoneVerifyMenu, pwdMenu, phoneLoginLayout, loginLayout, wechatLoginLayout;
    private RelativeLayout clearCodeButton;
    private EditText phoneInputVerify;
    /**
     * Created only by updateWechatLoginView when a WeChat app id was passed in, and handed to
     * RxWxLogin by loginWithWechat, so it is null until the delayed setup in initData has run.
     */
    private RxWxLogin.WXPayBean wxPayBean;
    private ProgressDialog progressDialog;
    /**
     * offlineToken is the anonymous-session token, read from the userOfflinetoken preference or
     * filled by requestAnonymousLogin, and sent with both the phone and the WeChat login requests.
     */
    private String userAgreementUrl, privacyPolicyUrl, wxAppid, loginParam, loaderActivityName, authSdkInfo, offlineToken;
    private View phoneTitleDivider;

    private ImageView privacyRemindImage;

    private List<String> titleList = Arrays.asList("验证码登录");
    private boolean showPhoneLogin;//是否显示一键登录
    private boolean bindAiPhone = false; //bindAIPhone
    private boolean hideWechatLogin = false;
    /**
     * Mirrors the agreement checkbox through its listener; the login, WeChat and code-request
     * clicks each show a PrivacyDialog instead of acting while it is false.
     */
    private boolean agreed;
    private boolean pwdVisible;
    /**
     * Bound to the main looper because the runnables posted from initData touch views and start
     * the WeChat helper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Relies on initViews having already bound the view fields, since it changes backImage and
     * calls updateLoginMode, which dereferences many of them. It loads state in this order: the
     * offline token, the agreement spans and server data, then the intent flags, then the login
     * layout, and after a 600 ms delay the WeChat setup.
     */
    @Override
    protected void initData() {
        // The assignment inside the test loads any saved token into offlineToken; only when none
        // is stored is an anonymous login scheduled.
        if (TextUtils.isEmpty(offlineToken = UserPrefs.getPref(this, "userOfflinetoken"))) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the preference after the delay so that a token stored meanwhile is
                    // adopted instead of requesting another one.
                    if (TextUtils.isEmpty(UserPrefs.getPref(UserLoginActivity.this, "userOfflinetoken"))) {
                        requestAnonymousLogin();
                    } else {
                        offlineToken = UserPrefs.getPref(UserLoginActivity.this, "userOfflinetoken");
                    }
                }
            }, 600);
        }
        setupUserAgreement();
        setupPrivacyAgreement();
        // Both requests are asynchronous and hit the same agreement endpoint; their results arrive
        // after initData returns, so loginLabel and the agreement URLs start with their layout
        // values.
        loadPrivacyPolicy();
        loadUserAgreement();
        backImage.setVisibility(View.VISIBLE);
        // Stored now but first used when the delayed runnable below calls updateWechatLoginView.
        wxAppid = getIntent().getStringExtra("user_WxAppid");

        bindAiPhone = getIntent().getBooleanExtra("bindAIPhone", false);
        hideWechatLogin = getIntent().getBooleanExtra("hideWechatLogin", false);
        authSdkInfo = getIntent().getStringExtra("AuthSDKInfoStr");
        loaderActivityName = getIntent().getStringExtra("isLoaderActivity");
        showPhoneLogin = getIntent().getBooleanExtra("isShowPhoneLogin", false);

        //直接显示验证码登录
        updateLoginMode(false);
        // RxWxLogin is initialised before updateWechatLoginView builds wxPayBean; until this runs,
        // the WeChat button is still in its layout state and wxPayBean is null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxWxLogin.init(UserLoginActivity.this.getApplication(), AppUtils.getAppName(), AppUtils.getAppVersionName(), AppUtils.getAppPackageName());
                updateWechatLoginView();
            }
        }, 600);
    }

    /**
     * Looks up every view used by the rest of the class; the other setup methods and click
     * handlers dereference these fields without null checks.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean fullScreen = intent.getBooleanExtra("isFullScreen", false);
        if (fullScreen) {
            View parent = findViewById(R.id.userlogin_top);
            if (parent != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                // In full-screen mode getLayoutId makes the status bar translucent, so the top
                // container is pushed down by UiState.state to keep it clear of the bar.
                marginLayoutParams.topMargin = UiState.state;
                parent.setLayoutParams(marginLayoutParams);
            }
        }

        privacyRemindImage = findViewById(R.id.privacy_remind_attach);

        backImage = findViewById(R.id.iv_back);
        wechatLoginLayout = findViewById(R.id.wechat_login);
        toolbarTitle = findViewById(R.id.toolbar_title);
        saveButton = findViewById(R.id.save_btn);
        wechatLoginBg = findViewById(R.id.wechat_loginbg);
        qqLoginBg = findViewById(R.id.qq_loginbg);
        loginButton = findViewById(R.id.login_btn);
        togglePwdButton = findViewById(R.id.togglePwd);
        pwdInput = findViewById(R.id.user_pwd);
        togglePwdMenu = findViewById(R.id.togglePwd_menu);
        repwdButton = findViewById(R.id.user_repwd);
        phoneMenu = findViewById(R.id.phone_menu);
        phoneVerifyMenu = findViewById(R.id.phone_verifymenu);
        pwdMenu = findViewById(R.id.pwd_menu);
        phoneInput = findViewById(R.id.user_phone_edit);
        phoneInputVerify = findViewById(R.id.user_phone_edit1);
        clearPhoneButton = findViewById(R.id.colse_img);
        clearCodeButton = findViewById(R.id.colse_img1);
        registerButton = findViewById(R.id.register_btn);
        vcodeButton = findViewById(R.id.vcode_btn);
        codeInput = findViewById(R.id.user_code);
        userAgreementText = findViewById(R.id.user_agree);
        privacyAgreementText = findViewById(R.id.privacy_agree);
        loginLabel = findViewById(R.id.login_lable);

        phoneLoginLayout = findViewById(R.id.phone_login);
        loginLayout = findViewById(R.id.ll_login);

        loginTopTitle = findViewById(R.id.btn_login_top_title);
        phoneTitleText = findViewById(R.id.btn_login_top_title_phonenumber);
        phoneTitleDivider = findViewById(R.id.btn_login_top_title_phonenumber_view);
        phoneLoginText = findViewById(R.id.phone_login_text);
        agreeCheckBox = findViewById(R.id.ckeckbox_login);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The reminder image shows only when the code is exactly five characters long and
                // the checkbox is unchecked; for example, "1234" hides it, and "12345" shows it
                // while unchecked and hides it once checked.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() == 5) {
                        if (!agreeCheckBox.isChecked()) {
                            privacyRemindImage.setVisibility(View.VISIBLE);
                        } else {
                            privacyRemindImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        privacyRemindImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    privacyRemindImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * All clickable views share this activity as listener, and onClick tells them apart by view
     * id.
     */
    @Override
    protected void bindListeners() {
        wechatLoginBg.setOnClickListener(this);
        qqLoginBg.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        togglePwdMenu.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        repwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button on any edit, including deleting the last character; it is
                // hidden again only by clicking it.
                clearPhoneButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phoneInputVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the phone field that the SMS login and code request read; the
                // colse_img1 click clears it.
                clearCodeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box hides the privacy reminder, while unchecking leaves the
                // reminder as it is until the code watcher runs again.
                agreed = isChecked;
                if (agreed) {
                    privacyRemindImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //获取用户信息
    public void fetchUserInfo(final String token) {

        // Called after a successful phone or WeChat login with the token the server returned. On
        // any response it updates UserPrefs, token and VIP flags, posts LoginEvent and sets
        // RESULT_OK with back=false when the response carries user details; in every response case
        // it finishes the activity.
        OkHttpUtils.get()
                .url(ApiUrls.userInfoUrl)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {

                    // On a network error nothing is stored, no result is set and the activity
                    // stays open, so the user remains on the login screen.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        Log.d("mrs", "userinfo_err:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "userinfo:" + response);
                        if (!TextUtils.isEmpty(response)) {

                            UserInfoBean bean = GsonUtils.fromJson(response, UserInfoBean.class);
                            Log.d("mrs", "userinfo:bean:analysis:" + bean);
                            // A null bean or a missing detail skips the storage and result steps,
                            // yet the finish call below still closes the screen without RESULT_OK
                            // from here.
                            if (bean != null && bean.getDetail() != null) {

                                UserPrefs.saveUser(UserLoginActivity.this, bean.getDetail().getNickName(), bean.getDetail().getToken(), bean.getDetail().getIcon(), bean.getDetail().getSex(), bean.getDetail().getUserId(), bean.getDetail().getMobile());

                                Log.d("mrs", "userinfo:bean:analysis:true");
                                // An empty expiry string skips both the token and VIP checks; an
                                // expired token clears the WayWaterLogin flag, which the logins
                                // had set to true.
                                if (!TextUtils.isEmpty(bean.getDetail().getTokenExpired())) {
                                    if (AccountUtils.isExpired(bean.getDetail().getTokenExpired())) {
                                        UserPrefs.setWayWaterLogin(UserLoginActivity.this, false);
                                        Log.d("mrs", "userinfo:token:timeout");
                                    } else {
                                        //检查vip是否还有效
                                        String vip_expired = bean.getDetail().getVIPExpired();
                                        // When the VIP expiry is empty, neither VIP flag is
                                        // touched, but setExpireTime below still stores that
                                        // value. A valid VIP that is not lifetime leaves the
                                        // lifetime flag unchanged.
                                        if (!TextUtils.isEmpty(vip_expired)) {
                                            if (AccountUtils.isExpired(vip_expired)) {
                                                UserPrefs.setVip(UserLoginActivity.this, false);
                                                UserPrefs.setVipLife(UserLoginActivity.this, false);
                                            } else {
                                                UserPrefs.setVip(UserLoginActivity.this, true);
                                                if (AccountUtils.isLifetime(vip_expired)) {
                                                    UserPrefs.setVipLife(UserLoginActivity.this, true);
                                                }
                                            }
                                        }

                                        //保存vip过期的时间
                                        UserPrefs.setExpireTime(UserLoginActivity.this, vip_expired);
                                        Log.d("mrs", "userinfo:getVIPExpired:" + vip_expired);
                                    }
                                }

                                // 登录成功
                                EventBus.getDefault().post(new LoginEvent("登录成功"));

                                // 设置登录结果
                                Intent intent = new Intent();
                                // The back=false extra separates this result from the back button,
                                // which sets RESULT_OK with an empty intent.
                                intent.putExtra("back", false);
                                setResult(RESULT_OK, intent);
                            }
                        }
                        // Runs for every response, whether it was parsed or not, so a successful
                        // login always ends here.
                        UserLoginActivity.this.finish();
                    }
                });
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: empty phone, phone
     * not matching the pattern, then empty code. Only if all three pass is the request sent.
     */
    public void submitPhoneLogin() {
        {
            String phone = phoneInputVerify.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                // The number must be exactly 11 digits: a three-digit prefix from the listed
                // ranges plus eight digits. For example "13812345678" passes, and "12012345678"
                // fails because 120 is not listed. The same pattern is repeated in the
                // code-request click, so keep the two in step.
                boolean validPhone = Pattern.matches("^(13[0-9]|14[01456879]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])\\d{8}$", phone);
                if (validPhone) {
                    String code = codeInput.getText().toString();
                    if (!TextUtils.isEmpty(code)) {
                        loginWithPhone(phone, code);
                    } else {
                        ToastUtils.showShort("验证码不能为空");
                    }
                } else {
                    ToastUtils.showShort("手机号码输入有误");
                }
            } else {
                ToastUtils.showShort("手机号码不能为空");
            }
        }
    }

    /**
     * Shows the spinner, reports the click and posts the phone, code and device data. The spinner
     * is dismissed first in both callbacks.
     */
    private void loginWithPhone(String phone, String code) {
        showProgress("努力加载中，请稍后...");

        ReportRequests.reportClick("userPhoneLogin");
        HashMap params = new HashMap();
        params.put("Mobile", phone);
        params.put("Vcode", code);
        params.put("deviceId", DeviceIdentity.getAndroidID());
        params.put("Version", AppUtils.getAppVersionName());
        params.put("pkgName", AppUtils.getAppPackageName());
        // Read at call time, so it may still be unset if the anonymous login started in initData
        // has not completed.
        params.put("offlinetoken", offlineToken);
        params.put("IsAnony", "1");

        {
            LogUtils.d("login_log", "login req");
            OkHttpUtils.post().url(ApiUrls.phoneLoginUrl)
                    .params(params)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    dismissProgress();
                    e.printStackTrace();
                    ToastUtils.showShort("登录失败,请重新登录");
                    LogUtils.d("login_log", e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    dismissProgress();
                    LogUtils.d("login_log", String.format("login data:%s id:%d", response, id));
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            PhoneUserBean bean = GsonUtils.fromJson(response, PhoneUserBean.class);
                            // Success needs code 200 and a detail object. fetchUserInfo is itself
                            // asynchronous, so the loginSucess and bindSucess string events below
                            // are posted before the user info has been stored.
                            if (null != bean && bean.getCode() == 200 && bean.getDetail() != null) {
                                UserPrefs.setWayWaterLogin(UserLoginActivity.this, true);

                                fetchUserInfo(bean.getDetail().getToken());

                                EventBus.getDefault().post("loginSucess");
                                if (bindAiPhone) {
                                    EventBus.getDefault().post("bindSucess");
                                }
                                // Only a login that succeeded is reported as one.
                                ReportRequests.reportClick("userPhoneLoginSuccess");

                            } else {
                                // A parsed non-success response shows the server message; a
                                // response that fails to parse lands in the catch and shows the
                                // code-error toast instead.
                                if (null != bean) {
                                    ToastUtils.showShort(bean.getMsg());
                                }
                            }

                        } catch (Exception e) {
                            ToastUtils.showShort("验证码错误!");
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    /**
     * Fetches agreement info for this package and, if the server supplies a loginparam, shows it
     * in loginLabel and keeps it in loginParam; errors and empty values leave the layout text.
     */
    public void loadUserAgreement() {
        HashMap params = new HashMap();
        params.put("pkgName", AppUtils.getAppPackageName());

        OkHttpUtils.get().url(ApiUrls.agreementInfoUrl)
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {

                if (!TextUtils.isEmpty(response)) {
                    UserAgreementBean bean = GsonUtils.fromJson(response, UserAgreementBean.class);
                    if (null != bean && bean.getDetail() != null) {
                        if (!TextUtils.isEmpty(bean.getDetail().getLoginparam())) {
                            loginLabel.setText(bean.getDetail().getLoginparam());
                            loginParam = bean.getDetail().getLoginparam();
                        }
                    }
                }
            }
        });
    }

    /**
     * true selects the one-key layout and false selects the SMS-code layout. The login_btn click
     * acts only when the button text equals the false-branch text. initData always passes false.
     */
    public void updateLoginMode(boolean oneKeyLoginMode) {
        if (oneKeyLoginMode) {
            Log.d("mrs", "=================支持一键登录-----------");
            loginButton.setText("本机号码一键登录");
            phoneLoginLayout.setVisibility(View.VISIBLE);
            phoneVerifyMenu.setVisibility(View.VISIBLE);
            phoneMenu.setVisibility(View.GONE);
            loginTopTitle.setVisibility(View.GONE);
            loginTopTitle.setVisibility(View.GONE);
            phoneTitleText.setVisibility(View.INVISIBLE);
            phoneTitleDivider.setVisibility(View.GONE);
            phoneLoginText.setText("其他登录");
        } else {
            phoneTitleDivider.setVisibility(View.INVISIBLE);
            loginButton.setText("立即登录");
            phoneVerifyMenu.setVisibility(View.GONE);
            phoneLoginLayout.setVisibility(View.GONE);
            phoneMenu.setVisibility(View.VISIBLE);
            loginTopTitle.setVisibility(View.VISIBLE);
            phoneTitleText.setVisibility(View.GONE);
            phoneLoginText.setText("一键登录");
            Log.d("mrs", "=================不支持一键登录-----------");
        }

        // Checked before the block below may make phoneLoginLayout visible again, so it sees the
        // visibility the branch above just set; after the false branch that is GONE, which makes
        // loginLayout invisible.
        if (phoneLoginLayout.getVisibility() != View.VISIBLE || wechatLoginBg.getVisibility() != View.VISIBLE) {
            loginLayout.setVisibility(View.INVISIBLE);
        }
        // Because both of the first two branches show the layout, phoneLoginLayout ends visible
        // exactly when AppConfig.oneClickEnabled is set and AccountUtils.isPhoneAuthAvailable
        // returns true, whatever isSimReady returns.
        if (AppConfig.oneClickEnabled) {
            if (AccountUtils.isSimReady(this) && AccountUtils.isPhoneAuthAvailable(this)) {
                phoneLoginLayout.setVisibility(View.VISIBLE);
            } else if (AccountUtils.isPhoneAuthAvailable(this)) {
                phoneLoginLayout.setVisibility(View.VISIBLE);
            } else {
                phoneLoginLayout.setVisibility(View.GONE);
            }
        } else {
            phoneLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Obtains an offline token for this device and package without user credentials. The phone and
     * WeChat logins send that token.
     */
    public void requestAnonymousLogin() {

        HashMap params = new HashMap();
        params.put("deviceId", DeviceIdentity.getAndroidID());
        params.put("pkgname", AppUtils.getAppPackageName());

        Log.d("mrs", String.format("userAnonyMousLogins req:%s", GsonUtils.toJson(params)));
        OkHttpUtils.post().url(ApiUrls.anonymousLoginUrl)
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                Log.d("mrs", String.format("userAnonyMousLogins err:%s", e.toString()));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", String.format("userAnonyMousLogins resp:%s", response));
                if (!TextUtils.isEmpty(response)) {
                    UserAnonyMousBean bean = GsonUtils.fromJson(response, UserAnonyMousBean.class);
                    // A non-200 or unparsable reply leaves offlineToken as it was, and
                    // loginWithWxCode will then send nothing while the token is still empty.
                    if (null != bean && bean.getCode() == 200) {
                        offlineToken = bean.getToken();

                        // Persisting the token under userOfflinetoken lets initData skip this
                        // request on later launches.
                        UserPrefs.putPref(UserLoginActivity.this, "userOfflinetoken", offlineToken);
                        Log.d("mrs", "userAnonyMousLogins token saved");

                    } else {
                        Log.d("mrs", String.format("userAnonyMousLogins token is null"));
                    }
                }
            }
        });
    }

    /**
     * Requests the same agreement endpoint as loadUserAgreement, independently, and keeps the two
     * agreement URLs. Errors are ignored, which leaves both URLs unset.
     */
    public void loadPrivacyPolicy() {
        HashMap params = new HashMap();
        params.put("pkgName", AppUtils.getAppPackageName());

        OkHttpUtils.get().url(ApiUrls.agreementInfoUrl)
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {

                if (!TextUtils.isEmpty(response)) {
                    UserAgreementBean bean = GsonUtils.fromJson(response, UserAgreementBean.class);
                    if (null != bean && bean.getDetail() != null) {
                        privacyPolicyUrl = bean.getDetail().getPrivacyPolicyUrl();
                        userAgreementUrl = bean.getDetail().getUserAgreementUrl();

                        // Written into static fields of ApiUrls, so the values outlive this
                        // activity and are shared with any other code that reads them.
                        ApiUrls.userAgreementUrl = userAgreementUrl;
                        ApiUrls.privacyPolicyUrl = privacyPolicyUrl;
                    }
                }
            }
        });
    }

    /**
     * Builds the tappable user-agreement label; a tap opens the agreement through AgreementOpener
     * with the title 用户协议.
     */
    private void setupUserAgreement() {
        ClickableAgreementSpan userAgreementSpan = new ClickableAgreementSpan(this, "《用户协议》、");
        userAgreementSpan.setSpanTextColor(Color.parseColor("#4B8CED"));
        userAgreementSpan.setSpanClickListener(new ClickableAgreementSpan.SpanClickListener() {
            @Override
            public void onSpanClicked() {
                AgreementOpener.openAgreement(UserLoginActivity.this, "用户协议");
            }
        });

        String text = "《用户协议》、";
        SpannableString spannableString = new SpannableString(text);
        // The text is seven characters, counting both brackets and the trailing comma mark, so the
        // range 0 to 7 makes the whole string tappable. Changing the text means changing the end
        // index too.
        spannableString.setSpan(userAgreementSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        userAgreementText.setText(spannableString);
        // Without LinkMovementMethod a TextView does not pass taps on its text to ClickableSpan
        // spans.
        userAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupPrivacyAgreement() {
        ClickableAgreementSpan privacySpan = new ClickableAgreementSpan(this, "《隐私协议》");
        privacySpan.setSpanTextColor(Color.parseColor("#4B8CED"));
        privacySpan.setSpanClickListener(new ClickableAgreementSpan.SpanClickListener() {
            @Override
            public void onSpanClicked() {
                AgreementOpener.openAgreement(UserLoginActivity.this, "隐私协议");
            }
        });

        String text = "《隐私协议》";
        SpannableString spannableString = new SpannableString(text);
        // The privacy text is six characters, so 0 to 6 covers all of it; this end index also has
        // to follow any change to the text.
        spannableString.setSpan(privacySpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyAgreementText.setText(spannableString);
        privacyAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Asks the server to send an SMS code to the number. A 200 reply shows the server message, a
     * non-200 reply is silent, and a network error shows a retry toast.
     */
    private void requestVerifyCode(String phoneNumber) {
        HashMap params = new HashMap();
        params.put("Mobile", phoneNumber);
        params.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils.post().url(ApiUrls.verifyCodeUrl)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.d("login_log", e.getMessage());
                ToastUtils.showShort("获取验证码失败,请重新获取");

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    LogUtils.i("login_log", "getCode=" + response.toString());
                    HttpResoneBean bean = GsonUtils.fromJson(response, HttpResoneBean.class);
                    if (null != bean && bean.getCode() == 200) {
                        ToastUtils.showShort(bean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * The hideWechatLogin extra wins over everything else. Otherwise the button shows only when a
     * WeChat app id was passed in and ApiUrls.wxLoginDisabled is false, and wxPayBean is created
     * only when the app id is present.
     */
    private void updateWechatLoginView() {
        if (hideWechatLogin) {
            wechatLoginLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(wxAppid)) {
                wxPayBean = new RxWxLogin.WXPayBean(wxAppid);
                wechatLoginLayout.setVisibility(View.VISIBLE);
            } else {
                wechatLoginLayout.setVisibility(View.GONE);
            }
            // 识别符,用来判断微信登录是否隐藏
            if (ApiUrls.wxLoginDisabled) {
                wechatLoginLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动登录界面
     *
     * @param activity   上下文
     * @param defaultUrl 未使用
     * @param wxAppid    微信appid
     * @param isFull     是否全屏
     * @param reqCode    请求码
     */
    public static void startLogin(Activity activity, final String defaultUrl, final String wxAppid, boolean isFull, int reqCode) {
        // A null activity is ignored. defaultUrl is not put into the intent, so only the app id
        // and the full-screen flag reach the screen.
        if (activity == null)
            return;
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("user_WxAppid", wxAppid);
        intent.putExtra("isFullScreen", isFull);
        activity.startActivityForResult(intent, reqCode);
    }


    /**
     * Uses request code 10010, the same code this screen uses when it opens the phone verification
     * screen.
     */
    public static void startLoginWithDefaultCode(Activity activity, final String defaultUrl, final String wxAppid, boolean isFull) {
        startLogin(activity, defaultUrl, wxAppid, isFull, 10010);
    }


    /**
     * Reuses a single dialog across calls and only changes its message. Exceptions are printed and
     * swallowed, so a failed show does not stop the request that follows.
     */
    private void showProgress(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when no dialog was ever created, since both login callbacks call it
     * unconditionally.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same isFullScreen extra as initViews. On KitKat and later it makes the status bar
     * translucent, which is why initViews adds a top margin to the top view.
     */
    @Override
    public int getLayoutId() {
        Intent intent = getIntent();
        boolean fullScreen = intent.getBooleanExtra("isFullScreen", false);
        if (fullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        return R.layout.activity_userlogin_sdk;
    }

    /**
     * Releases the RxWxLogin singleton and dismisses the progress dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxWxLogin.getInstance().onDestroy();
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Exchanges the WeChat user code for an app login. It needs an offline token: without one it
     * returns before sending anything and shows no message.
     */
    public void loginWithWxCode(String userCode) {
        Log.d("mrs", "Wx_Login");
        HashMap params = new HashMap();
        params.put("appVersion", AppUtils.getAppVersionName());
        params.put("deviceId", DeviceIdentity.getAndroidID());
        params.put("appChannel", MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));
        params.put("pkgname", AppUtils.getAppPackageName());
        params.put("Code", userCode);
        if (TextUtils.isEmpty(offlineToken)) {
            return;
        }

        params.put("offlinetoken", offlineToken);
        params.put("IsAnony", "1");

        Log.d("mrs", "wx login req");
        OkHttpUtils.post().url(ApiUrls.wxLoginUrl)
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showShort("登录失败,请重新登录");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", "wxInfo:" + response);

                if (!TextUtils.isEmpty(response)) {

                    try {
                        UserBean bean = GsonUtils.fromJson(response, UserBean.class);
                        // Same success rule as the phone login: code 200 plus detail, then
                        // WayWaterLogin is set, fetchUserInfo is called and loginSucess is posted.
                        if (null != bean && bean.getCode() == 200 && bean.getDetail() != null) {
                            UserPrefs.setWayWaterLogin(UserLoginActivity.this, true);

                            fetchUserInfo(bean.getDetail().getToken());
                            EventBus.getDefault().post("loginSucess");
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReportRequests.reportClick("WXLoginSuccess");
                }
            }
        });
    }

    /**
     * Dispatches by view id. The qq_loginbg and user_repwd ids fall into empty branches and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Sets RESULT_OK with an empty intent before leaving, so the caller cannot tell it
            // from a login by the result code alone; only fetchUserInfo adds the back extra.
            setResult(RESULT_OK, new Intent());
            onBackPressed();
        } else if (id == R.id.wechat_loginbg) {
            if (!agreed) {
                PrivacyDialog privacyDialog = new PrivacyDialog(this);
                privacyDialog.setPyActionListener(new PrivacyDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        // setChecked fires the checkbox listener, which sets agreed to true, so
                        // later clicks skip the dialog; cancelling the dialog changes nothing.
                        agreeCheckBox.setChecked(true);
                        loginWithWechat();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                privacyDialog.show();
            } else {
                loginWithWechat();
            }
        } else if (id == R.id.qq_loginbg) {
        } else if (id == R.id.togglePwd_menu) {
            // Flips the visibility flag, then updates the icon and swaps the transformation so
            // pwdInput shows plain text or masked dots.
            if (pwdVisible) {
                pwdVisible = false;
            } else {
                pwdVisible = true;
            }
            togglePwdButton.setBackgroundResource(pwdVisible ? R.mipmap.toggle_pwd_open : R.mipmap.toggle_pwd_close);
            if (pwdVisible) {
                pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.user_repwd) {

        } else if (id == R.id.colse_img) {
            phoneInput.setText("");
            clearPhoneButton.setVisibility(View.GONE);
        } else if (id == R.id.colse_img1) {
            phoneInputVerify.setText("");
            clearCodeButton.setVisibility(View.GONE);
        } else if (id == R.id.register_btn) {
            startActivity(new Intent(UserLoginActivity.this, RegisterActivity.class));
        } else if (id == R.id.login_btn) {
            Log.d("mrs", "login_btn");
            // The login only goes ahead when AccountUtils.isFastClick returns true; otherwise the
            // click is ignored without a message.
            if (AccountUtils.isFastClick()) {

                Log.d("mrs", String.format("fastClick,login_btn = %s", loginButton));
                if (null != loginButton) {
                    try {
                        String loginBtnTitle = loginButton.getText().toString();
                        // Acts only in SMS-code mode, the text set by updateLoginMode(false); in
                        // one-key mode this branch does nothing, and the phone_login layout
                        // handles that case.
                        if (!TextUtils.isEmpty(loginBtnTitle) && "立即登录".equals(loginBtnTitle)) {
                            if (!agreed) {
                                PrivacyDialog privacyDialog = new PrivacyDialog(this);
                                privacyDialog.setPyActionListener(new PrivacyDialog.ActionListener() {
                                    @Override
                                    public void onConfirm() {
                                        agreeCheckBox.setChecked(true);
                                        submitPhoneLogin();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                privacyDialog.show();
                                return;
                            } else {
                                submitPhoneLogin();

                            }
                        }
                        Log.d("mrs", String.format("login_btn %s", loginBtnTitle));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (id == R.id.vcode_btn) {
            final String phone = phoneInputVerify.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                // Uses the same 11-digit pattern as submitPhoneLogin, so a number accepted here is
                // also accepted at login.
                boolean validPhone = Pattern.matches("^(13[0-9]|14[01456879]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])\\d{8}$", phone);
                if (validPhone) {
                    if (!agreed) {
                        PrivacyDialog privacyDialog = new PrivacyDialog(this);
                        privacyDialog.setPyActionListener(new PrivacyDialog.ActionListener() {
                            @Override
                            public void onConfirm() {
                                agreeCheckBox.setChecked(true);
                                // The countdown on vcodeButton starts before the code request is
                                // sent, so it runs even if the request then fails.
                                CodeCountDownTimer timeCount = new CodeCountDownTimer(vcodeButton, 60000, 1000, UserLoginActivity.this);
                                timeCount.start();
                                requestVerifyCode(phone);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        privacyDialog.show();

                    } else {
                        CodeCountDownTimer timeCount = new CodeCountDownTimer(vcodeButton, 60000, 1000, this);
                        timeCount.start();
                        requestVerifyCode(phone);
                    }
                } else {
                    ToastUtils.showShort("手机号码输入有误");
                }
            } else {
                ToastUtils.showShort("手机号码不能为空");
            }
        } else if (id == R.id.phone_login) {
            // Forwards the auth info and app id only when non-empty, and always forwards
            // bindAIPhone, then finishes this screen.
            Intent intent = new Intent(UserLoginActivity.this, UVerifyPhoneActivity.class);
            if (!TextUtils.isEmpty(authSdkInfo)) {
                intent.putExtra("AuthSDKInfoStr", authSdkInfo);
            }
            intent.putExtra("bindAIPhone", bindAiPhone);
            if (!TextUtils.isEmpty(wxAppid)) {
                intent.putExtra("user_WxAppid", wxAppid);
            }
            startActivityForResult(intent, 10010);
            finish();
        } else {
        }
    }

    /**
     * Reports the click and starts the WeChat authorisation through RxWxLogin with wxPayBean.
     * onNext hands the returned user code to loginWithWxCode.
     */
    private void loginWithWechat() {
        ReportRequests.reportClick("WXLogin");

        RxWxLogin.getInstance().withWxPayBean(wxPayBean)
                .requestPay()
                .subscribe(new Observer<WxLoginResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WxLoginResult wxLoginResult) {
                        Log.d("mrs", "wx onNext");
                        // A null result is ignored; exceptions thrown by loginWithWxCode are
                        // caught here and shown as a toast instead of reaching onError.
                        if (null != wxLoginResult) {
                            try {
                                loginWithWxCode(wxLoginResult.getUserCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort("我在这里出错了");
                            }
                        }
                    }

                    // Shows the error message as a toast; the inner catch keeps a failure while
                    // logging or showing it from propagating.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            Log.d("ErrCode:", e.getMessage());
                            ToastUtils.showShort(e.getMessage());
                        } catch (Exception ef) {
                            ef.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
