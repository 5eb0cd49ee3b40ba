/*
 * Settings screen offering the privacy and user agreements, personalisation and a close-login
 * entry. initViews binds the views that initListeners and initData use, and onClick routes every
 * tap through a single id check. initData reads the "clsName" extra, shows the close-login row
 * when UserPrefs.isWayWaterLogin is true, and starts an asynchronous request that fills the two
 * agreement URL fields. A close-login tap resets privacy settings, hides the row, calls onClose on
 * a fresh instance of the named class through invokeCloseCallback and closes the screen.
 */
package com.jalbedor.login.ui.activity;

import okhttp3.Call;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.jalbedor.lib.ads.VipLauncher;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.callback.CloseCallback;
import com.jalbedor.login.ui.helper.AgreementOpener;
import com.jalbedor.login.ui.helper.PrivacyInitializer;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.UserAgreementBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;      // 返回按钮
    private TextView titleView;      // 标题文本
    private RelativeLayout privacyMenu;       // 隐私协议菜单
    private RelativeLayout userAgreementMenu;       // 用户协议菜单
    private RelativeLayout personalMenu;      // 个性化设置菜单
    private RelativeLayout closeLoginMenu; // 退出登录菜单
    private String targetClassName; // 目标类名
    private String userAgreementUrl;// 用户协议URL
    private String privacyPolicyUrl;// 隐私政策URL

    /**
     * 调用指定类的 close 回调方法
     * @param className 目标类的全名
     * @return 回调的返回值，出错或类型不符时为 false
     */
    public boolean invokeCloseCallback(String className) {
        // The class needs a public no-argument constructor because a new instance is created on
        // every call. A null or unknown name, a failed construction or an exception thrown by
        // onClose is caught, printed and reported as false.
        try {
            // 通过反射加载类
            Class<?> clazz = Class.forName(className);

            // 通过反射创建对象
            Object instance = clazz.newInstance();

            // 检查该对象是否实现了 CloseCallback 接口
            if (instance instanceof CloseCallback) {
                CloseCallback callback = (CloseCallback) instance;
                return callback.onClose();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses views bound in initViews, so it only works after that method has run.
     */
    @Override
    protected void initData() {
        // 接收从外部传入的目标类名
        targetClassName = getIntent().getStringExtra("clsName");

        // 配置标题栏和控件可见性
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("设置");

        // 按条件显示退出登录菜单
        if (UserPrefs.isWayWaterLogin(SettingActivity.this)) {
            // The row is only made visible here; nothing in this class hides it again except a
            // close-login tap.
            closeLoginMenu.setVisibility(View.VISIBLE);
        }

        // 获取应用隐私协议URL
        getAppPrivacyUrl();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.toolbar_title);
        privacyMenu = findViewById(R.id.yszc_menu);
        userAgreementMenu = findViewById(R.id.yhxy_menu);
        personalMenu = findViewById(R.id.rl_personal);
        closeLoginMenu = findViewById(R.id.user_close_login);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        privacyMenu.setOnClickListener(this);
        userAgreementMenu.setOnClickListener(this);
        personalMenu.setOnClickListener(this);
        closeLoginMenu.setOnClickListener(this);
    }


    /**
     * 获取应用隐私协议URL
     */
    public void getAppPrivacyUrl() {
        // The app package name is the only query parameter. On error the handler does nothing, so
        // both URL fields keep their previous values, which are null on the first load.
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", AppUtils.getAppPackageName());

        OkHttpUtils.get()
                .url(ApiUrls.agreementInfoUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 忽略请求失败
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body or a response without a detail object leaves both fields
                        // unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            UserAgreementBean userAgreementBean = GsonUtils.fromJson(response, UserAgreementBean.class);
                            if (userAgreementBean != null && userAgreementBean.getDetail() != null) {
                                privacyPolicyUrl = userAgreementBean.getDetail().getPrivacyPolicyUrl();
                                userAgreementUrl = userAgreementBean.getDetail().getUserAgreementUrl();
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_setting_sdk;
    }

    @Override
    public void onClick(View view) {
        // Ids are compared in an if chain, and a view with any other id does nothing.
        int id = view.getId();

        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.yszc_menu) {
            // 隐私协议
            AgreementOpener.openAgreement(this, "隐私协议");
        } else if (id == R.id.yhxy_menu) {
            // 用户协议
            AgreementOpener.openAgreement(this, "用户协议");
        } else if (id == R.id.user_close_login) {
            // Steps run in this order: privacy settings are reset, the row is hidden, the named
            // class is notified, and the page finishes. The boolean returned by
            // invokeCloseCallback is ignored.
            PrivacyInitializer.initPrivacySettings(this);
            closeLoginMenu.setVisibility(View.GONE);
            invokeCloseCallback(targetClassName);
            finish();
        } else if (id == R.id.rl_personal) {
            VipLauncher.startIndividuationActivity(this);
        }
    }

}
