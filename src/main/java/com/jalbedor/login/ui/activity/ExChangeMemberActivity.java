/*
 * Lets the user type an exchange code, posts it to the server and, after a 200 reply, refreshes
 * the stored account state and offers to return to the caller with the result. initData reads
 * userId, userToken and type from the launching Intent, then may replace the token. For a session
 * that is not logged in it uses the stored offline token, or registers an anonymous user
 * asynchronously when none exists; for a logged-in session it uses the saved user's token.
 * submitExchangeCode calls getUserinfo only after a 200 reply, and that reply updates login and
 * VIP preferences before the success dialog is shown. The back arrow, the system back key and the
 * dialog's confirm button all finish with RESULT_OK and isBack and isSkipMember extras.
 */
package com.jalbedor.login.ui.activity;

import okhttp3.Call;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.helper.AccountUtils;
import com.jalbedor.login.ui.helper.ReportRequests;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.ExChangeDtCouponBean;
import com.jalbedor.login.ui.bean.UserAnonyMousBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.jalbedor.login.ui.view.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class ExChangeMemberActivity extends BaseActivity {
    /**
     * Read from the Intent; it only decides which of two title and hint pairs is shown.
     */
    private String type;
    /**
     * Set only when a 200 exchange reply carries a detail; it stays null otherwise, and the
     * dialog's confirm button then reports isExChangeDt false.
     */
    private ExChangeDtCouponBean.DtCoupon coupon;
    /**
     * Becomes true after any 200 exchange reply and is sent as isBack on the back exits, so the
     * caller still learns of a redeemed code when the dialog was cancelled.
     */
    private boolean exchangeSucceeded;
    private ImageView backButton;
    private TextView titleView;
    private Button exchangeButton;
    private EditText codeInput;
    /**
     * Rebuilt on every successful user info reply; its cancel button only dismisses it and leaves
     * the activity open.
     */
    private CustomDialog resultDialog;

    /**
     * Read by getUserinfo at call time, so whichever of the Intent value, the stored offline
     * token, the saved user's token or the anonymous reply was set last is the one used.
     */
    private String userToken;
    private String userId;//当前userId为传过来的，也可能为本地已有的
    @Override
    public int getLayoutId() {
        return R.layout.activity_exchangemember_layout;
    }

    @Override
    protected void initData() {
        // A missing extra leaves the field null, and userId is later sent as is in the exchange
        // request.
        userId = getIntent().getStringExtra("userId");//userid
        userToken = getIntent().getStringExtra("userToken");
        type = getIntent().getStringExtra("type");
        // A missing or empty type leaves the layout's default title and hint; titleView and
        // codeInput must already be bound by initView at this point.
        if (!TextUtils.isEmpty(type)) {
            // Only an exact match with this literal selects the first wording; every other
            // non-empty value selects the second.
            if ("\u4f18\u60e0\u5238".equals(type)) {
                titleView.setText("\u5151\u6362\u4f18\u60e0\u5238");
                codeInput.setHint("\u8bf7\u8f93\u5165\u4f18\u60e0\u5238\u5151\u6362\u7801,\u533a\u5206\u5b57\u6bcd\u5927\u5c0f\u5199");
            } else {
                titleView.setText("\u5151\u6362\u4f1a\u5458");
                codeInput.setHint("\u8bf7\u8f93\u5165\u4f1a\u5458\u5151\u6362\u7801,\u533a\u5206\u5b57\u6bcd\u5927\u5c0f\u5199");
            }
        }
        // When not logged in and no offline token is stored, registration runs in the background,
        // so until its reply arrives userToken and userId keep their Intent values.
        if (!UserPrefs.isWayWaterLogin(this)) {
            if(TextUtils.isEmpty(UserPrefs.getPref(this, "userOfflinetoken"))){
                registerAnonymousUser();
            }else {
                userToken =  UserPrefs.getPref(this, "userOfflinetoken");
            }
        } else {
            // With no saved user the token from the Intent is kept.
            UserBean.User user = UserPrefs.getUser(this);
            if (user != null) {
                userToken = user.getToken();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.toolbar_title);
        exchangeButton = findViewById(R.id.buy_exmember_btn);
        codeInput = findViewById(R.id.edit1_meber);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSkipMember false marks this exit apart from the dialog's confirm exit, which
                // sends true.
                Intent intent = new Intent();
                intent.putExtra("isBack", exchangeSucceeded);
                intent.putExtra("isSkipMember", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitExchangeCode();
            }
        });
    }

    /**
     * 提交兑换码
     */
    public void submitExchangeCode() {
        // The text is not trimmed, so input made only of spaces passes the empty check and is sent
        // unchanged.
        String exchangeCode = codeInput.getText().toString();
        if (TextUtils.isEmpty(exchangeCode)) {
            ToastUtils.showShort("\u5151\u6362\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", exchangeCode);
        // userId is read when the button is pressed, so an anonymous registration that has
        // finished by then supplies its id here.
        params.put("userid", userId);
        OkHttpUtils
                .post()
                .url(ApiUrls.EXCHANGE_CODE)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                ExChangeDtCouponBean couponBean = GsonUtils.fromJson(response, ExChangeDtCouponBean.class);
                                // A 200 reply counts as success even without a detail; coupon then
                                // stays as it was, which is null unless an earlier exchange set
                                // it.
                                if (couponBean != null && couponBean.getCode() == 200) {
                                    if (couponBean.getDetail() != null) {
                                        coupon = couponBean.getDetail();
                                    }
                                    exchangeSucceeded = true;
                                    // Only this branch reaches getUserinfo, so the success dialog
                                    // follows only a 200 exchange reply.
                                    getUserinfo();
                                } else {
                                    // Any other code shows the server's message as a toast.
                                    ToastUtils.showShort(couponBean.getMsg());
                                }
                            } catch (Exception e) {
                                // Parse errors are only logged; the user sees no message.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 匿名注册用户
     */
    public void registerAnonymousUser() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", AccountUtils.getDeviceId(this));
        params.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils
                .post()
                .url(ApiUrls.anonymousLoginUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            UserAnonyMousBean anonyMousBean = GsonUtils.fromJson(response, UserAnonyMousBean.class);
                            // On 200 the token and id go both into the fields and into
                            // preferences; the stored offline token makes the next initData skip
                            // registration.
                            if (anonyMousBean != null && anonyMousBean.getCode() == 200) {
                                userToken = anonyMousBean.getToken();
                                userId = anonyMousBean.getUserid();
                                UserPrefs.putPref(ExChangeMemberActivity.this, "userOfflinetoken", userToken);
                                UserPrefs.putPref(ExChangeMemberActivity.this, "userMemberId", userId);
                            }
                        }
                    }
                });
    }

    public void getUserinfo() {
        // The token is attached as a query parameter to a GET request.
        OkHttpUtils.get().url(ApiUrls.userInfoUrl).addParams("token", userToken).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        UserInfoBean userInfo = GsonUtils.fromJson(response, UserInfoBean.class);
                        // Without a detail no preference changes and no dialog follow, even though
                        // the exchange already succeeded.
                        if (userInfo != null && userInfo.getDetail() != null) {
                            if (!TextUtils.isEmpty(userInfo.getDetail().getTokenExpired())) {
                                // An expired login token only clears the login flag; the VIP
                                // branch is skipped, but the success dialog is still shown.
                                if (AccountUtils.isExpired(userInfo.getDetail().getTokenExpired())) {//已经过期
                                    UserPrefs.setWayWaterLogin(ExChangeMemberActivity.this, false);
                                } else {//会员过期时间
                                    // An empty VIP expiry leaves every VIP preference as it was.
                                    if (!TextUtils.isEmpty(userInfo.getDetail().getVIPExpired())) {
                                        // An expired VIP time clears both the VIP flag and the
                                        // lifetime flag.
                                        if (AccountUtils.isExpired(userInfo.getDetail().getVIPExpired())) {
                                            UserPrefs.setVip(ExChangeMemberActivity.this, false);
                                            UserPrefs.setVipLife(ExChangeMemberActivity.this, false);
                                        } else {
                                            // For an active VIP the expiry time and VIP flag are
                                            // stored, and the display name is one fixed message or
                                            // that message followed by the level name when one is
                                            // given.
                                            UserPrefs.setExpireTime(ExChangeMemberActivity.this, userInfo.getDetail().getVIPExpired());
                                            UserPrefs.setVip(ExChangeMemberActivity.this, true);
                                            if (TextUtils.isEmpty(userInfo.getDetail().getVIPLevelName())) {
                                                UserPrefs.setVipName(ExChangeMemberActivity.this, "\u60a8\u5df2\u7ecf\u662f\u4f1a\u5458");
                                            } else {
                                                UserPrefs.setVipName(ExChangeMemberActivity.this, "\u60a8\u5df2\u7ecf\u662f" + userInfo.getDetail().getVIPLevelName());
                                            }
                                            // The lifetime flag is only set here, never cleared in
                                            // this branch, so a non-permanent expiry leaves its
                                            // earlier value.
                                            if (AccountUtils.isPermanent(userInfo.getDetail().getVIPExpired())) {
                                                UserPrefs.setVipLife(ExChangeMemberActivity.this, true);
                                            }
                                        }
                                    }
                                }
                            }
                            resultDialog = new CustomDialog(ExChangeMemberActivity.this);
                            resultDialog.setMessage("\u606d\u559c\u60a8,\u5151\u6362\u6210\u529f");
                            resultDialog.setPositiveButton("\u7acb\u5373\u4f7f\u7528", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // With a coupon the caller gets its trigger amount, value and
                                    // id, isExChangeDt true, and a coupon-use report is sent;
                                    // without one only isExChangeDt false is added.
                                    if (coupon != null) {
                                        intent.putExtra("TrigerMoney", coupon.getTrigerMoney());
                                        intent.putExtra("TicketValue", coupon.getTicketValue());
                                        intent.putExtra("TicketId", coupon.getTicketId());
                                        intent.putExtra("isExChangeDt", true);
                                        ReportRequests.reportCouponUse(String.valueOf(coupon.getTrigerMoney()),
                                                String.valueOf(coupon.getTicketValue()), coupon.getValidEnd(), "\u5151\u6362\u4f18\u60e0\u5238\u6210\u529f\u70b9\u51fb\u7acb\u5373\u4f7f\u7528", "\u5151\u6362\u6210\u529f\u7acb\u5373\u4f7f\u7528");
                                    } else {
                                        intent.putExtra("isExChangeDt", false);
                                    }
                                    // This exit always sends isBack false and isSkipMember true,
                                    // whatever exchangeSucceeded holds.
                                    intent.putExtra("isBack", false);
                                    intent.putExtra("isSkipMember", true);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                            resultDialog.setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Dismissing keeps the activity open; exchangeSucceeded is
                                    // already true, so a later back exit still reports isBack
                                    // true.
                                    resultDialog.dismiss();
                                }
                            });
                            resultDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isBack", exchangeSucceeded);
        intent.putExtra("isSkipMember", false);
        setResult(RESULT_OK, intent);
        finish();
    }
}
