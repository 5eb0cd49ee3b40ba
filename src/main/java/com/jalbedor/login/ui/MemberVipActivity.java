/*
 * Runs the membership purchase screen: it loads price tiers, perks and coupons from the server,
 * shows the best-fitting discount on the pay button, and starts a WeChat or Alipay payment through
 * either the in-app SDK or an H5 page. The account comes from a cached anonymous token, a fresh
 * anonymous login, or the logged-in user kept in UserPrefs, and coupon loading waits until that
 * user id and token are known. Network callbacks, coupon-picker results and the dialogs shown on a
 * cancelled payment all write one set of fields: selectedPrice, couponValue, discountedPrice,
 * ticketId, triggerMoney and noCouponUsed. payWithWechat and payWithAlipay read those fields when
 * they build the order. After a payment succeeds, getQueryTran or the Alipay callback calls
 * loadUserInfo, which rewrites the cached VIP flags that refreshUserView lays the screen out from.
 */
package com.jalbedor.login.ui;

import okhttp3.Call;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.lib.R;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.helper.AccountUtils;
import com.jalbedor.login.ui.helper.AgreementOpener;
import com.jalbedor.login.ui.helper.ClickableAgreementSpan;
import com.jalbedor.login.ui.helper.CouponTriggerMoneyComparator;
import com.jalbedor.login.ui.helper.CouponValueComparator;
import com.jalbedor.login.ui.helper.DensityUtils;
import com.jalbedor.login.ui.helper.ReportRequests;
import com.jalbedor.login.ui.helper.StatusBarUtils;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.login.ui.helper.VipPriceComparator;
import com.jalbedor.login.ui.activity.CommonWebViewActivity;
import com.jalbedor.login.ui.activity.DtCouponActivity;
import com.jalbedor.login.ui.activity.ExChangeMemberActivity;
import com.jalbedor.login.ui.activity.H5PayActivity;
import com.jalbedor.login.ui.adapter.ByVipAdapter;
import com.jalbedor.login.ui.adapter.PrerogativeVipAdapter;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.AilPayResultBean;
import com.jalbedor.login.ui.bean.DtCouponBean;
import com.jalbedor.login.ui.bean.DtInitCouponBean;
import com.jalbedor.login.ui.bean.HttpResoneBean;
import com.jalbedor.login.ui.bean.MealMebMoneyBean;
import com.jalbedor.login.ui.bean.PrerogativeBean;
import com.jalbedor.login.ui.bean.UserAgreementBean;
import com.jalbedor.login.ui.bean.UserAnonyMousBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserDtCouponBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.jalbedor.login.ui.bean.UserIsFreeBean;
import com.jalbedor.login.ui.bean.VipPrices;
import com.jalbedor.login.ui.bean.WeChatResponse;
import com.jalbedor.login.ui.view.ContactServiceDialog;
import com.jalbedor.login.ui.view.GiveUpDialog;
import com.jalbedor.login.ui.view.OpenMemberDialog;
import com.jalbedor.login.ui.view.VideoVipDialog;
import com.weilu.pay.api.RxAliPay;
import com.weilu.pay.api.RxWxPay;
import com.weilu.pay.api.ali.PayResult;
import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxPayResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MemberVipActivity extends BaseActivity {

    private RelativeLayout alipayMenu, wechatMenu;
    private String authSdkInfo;
    private RelativeLayout titleMenu;
    /**
     * Tiers from getSelectVip, in server order. Index 0 is the default tier and the fallback
     * whenever no coupon applies. getSelectVip replaces the whole list, and any adapter positions
     * refer to indexes in this list.
     */
    private List<VipPrices.Prices> priceList = new ArrayList<>();
    private String privacyPolicyUrl;
    private RecyclerView priceRecyclerView;
    private TextView toolbarTitle;
    private RecyclerView prerogativeRecyclerView;
    /**
     * WeChat app id passed in by the caller. When it is empty, the WeChat option is hidden and
     * Alipay is forced, both at startup and each time the buy button is pressed.
     */
    private String wxAppId;
    private String serviceNumber;
    /**
     * Amount string sent as the "money" order parameter. Each pay call first sets it to the tier's
     * undiscounted price, then replaces it with discountedPrice when couponValue is above zero.
     */
    private String payMoney;
    /**
     * Tier the next order will buy. It is set to the first tier when prices load, and later by a
     * tier tap, by coupon application, by picker results or by the cancel dialogs. Pay calls reset
     * it to the first tier unless userPickedPrice is set.
     */
    private VipPrices.Prices selectedPrice;
    /**
     * Tier saved just before a cancel dialog may switch selectedPrice to a tier that fits a
     * coupon. The dialog's leave button restores it.
     */
    private VipPrices.Prices previousPrice;
    /**
     * Becomes true once the user taps a tier in the list. While it stays false, every pay call
     * sets selectedPrice back to the first tier before it builds the order.
     */
    private boolean userPickedPrice;
    private TextView userAgreeText;
    private TextView userAgreeText1;
    private TextView privacyAgreeText1;
    private TextView privacyAgreeText;
    private String serviceTermsUrl;
    private RadioButton wechatRadio, alipayRadio;
    private ImageView feedbackImage;
    private ImageView userImage;
    private TextView userNameText;
    private RelativeLayout userLoginLayout;
    private LinearLayout monthVipLayout;
    private TextView vipTitleText;
    private TextView vipMoneyText;
    private TextView originalPriceText;
    private Button buyVipButton;
    private View alipayMenuView;
    private View wechatMenuView;
    private ScrollView scrollView;
    private RelativeLayout couponMenu;
    private ImageView exchangeMemberImage;
    private TextView memberNumberText;
    private TextView vipTimeText;
    private ImageView backImage;
    private boolean permanentVip;
    private LinearLayout vipDateListLayout;
    private RelativeLayout permanentTitleLayout;
    private LinearLayout bottomPayLayout;
    private LinearLayout permanentBottomLayout;
    private RelativeLayout prerogativeMenuLayout;
    /**
     * Goods name of the last order. After a successful payment it is compared with the
     * lifetime-tier name to decide whether to switch to the lifetime layout.
     */
    private String goodsName;
    private ByVipAdapter vipAdapter;
    private UserBean.User currentUser;
    private String userToken;
    private String userId;
    private View hiddenView;
    /**
     * Order number from the last pay response. getQueryTran sends it to the server to confirm the
     * payment, so it must be stored before the payment UI opens.
     */
    private String tradeNo;
    /**
     * Measured height of the perks list, recorded once after its first layout pass.
     */
    private int prerogativeHeight = 0;
    /**
     * Spend threshold of the coupon currently shown. It feeds the coupon label, and in the cancel
     * flows it picks the first tier priced strictly above it.
     */
    private double triggerMoney;
    /**
     * Discount currently applied. Zero means no coupon. Any value above zero makes both pay
     * methods send discountedPrice and report coupon use.
     */
    private double couponValue;
    /**
     * Starts true and changes only when the launching intent carries the extra.
     */
    private boolean showVideoAd = true;
    private ViewTreeObserver layoutObserver;
    /**
     * Tiers whose price reaches a coupon threshold. After a sort with VipPriceComparator, index 0
     * becomes the selected tier. Some result branches clear the list before refilling it.
     */
    private List<VipPrices.Prices> eligiblePrices = new ArrayList<>();
    private List<HashMap<String, MealMebMoneyBean>> mealMoneyMaps = new ArrayList<>();
    /**
     * Set by getUserIsFree: true on a network error, false when the response cannot be parsed.
     * While true, a buyer who is not logged in is sent to the login screen instead of paying.
     */
    private boolean needLogin;
    private boolean memberOpen;
    private String channel;
    private String msgClsName;
    private String clsName;
    /**
     * Set after an exchange-type coupon result. While true, the coupon reload that follows leaves
     * the chosen coupon and tier in place instead of calling applyCoupon.
     */
    private boolean returnedFromExchange;
    /**
     * Id of the coupon being applied. It is sent as the order's "remark" parameter, or an empty
     * string when none is set.
     */
    private String ticketId;
    /**
     * Starter coupon fetched by loadInitCoupon and granted by receiveCoupon. loadUserCoupons sets
     * it back to null when the user's coupon list comes back empty.
     */
    private DtInitCouponBean.DtCoupon initCoupon;
    private boolean showIcon;
    private List<Double> couponValues = new ArrayList<>();
    /**
     * Coupon catalogue for this package. A non-empty list shows the coupon and exchange entries
     * and triggers loading the user's own coupons.
     */
    private List<DtCouponBean.DtCoupon> dtCoupons;
    /**
     * User's coupons that are unused and not yet expired, refilled from scratch on every
     * loadUserCoupons response.
     */
    private List<UserDtCouponBean.DtCoupon> userCoupons = new ArrayList<>();
    /**
     * Subset of userCoupons whose threshold the selected tier's price reaches. Each cancel flow
     * rebuilds it before choosing a coupon to offer.
     */
    private List<UserDtCouponBean.DtCoupon> usableCoupons = new ArrayList<>();
    /**
     * True once the user declines coupons or none fit. applyCoupon(true) then skips
     * auto-application and leaves the existing label alone, until a tier tap or a picked coupon
     * resets it.
     */
    private boolean noCouponUsed;
    /**
     * Perks shown in the perks list, replaced by each perks load and passed to the cancel dialog
     * so it can list them.
     */
    private List<PrerogativeBean.Prerogative> prerogatives = new ArrayList<>();
    private GiveUpDialog giveUpDialog;
    private OpenMemberDialog openMemberDialog;
    /**
     * Amount after discount, as a string. It is price minus coupon, with "0.01" as the floor when
     * the coupon covers the whole price. Pay calls send it whenever couponValue is above zero.
     */
    private String discountedPrice;

    /**
     * Looks up the platform's status bar height dimension by name. getIdentifier returns 0 when
     * the resource does not exist, so the method returns 0 and the title bar gets no top margin.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds the clickable service-agreement link and puts the same span on two TextViews. The URL
     * is read when the link is clicked, not when the span is built. A click before
     * loadUserAgreement has filled serviceTermsUrl therefore falls back to AgreementOpener instead
     * of opening the web view.
     */
    private void setupMemberAgreement() {
        // 创建一个可点击的 Span
        ClickableAgreementSpan clickableSpan = new ClickableAgreementSpan(this, "《VIP会员服务协议》");
        clickableSpan.setSpanTextColor(Color.parseColor("#C6A07A")); // 设置文本颜色
        clickableSpan.setSpanClickListener(new ClickableAgreementSpan.SpanClickListener() {
            @Override
            public void onSpanClicked() {

                if (!TextUtils.isEmpty(serviceTermsUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(MemberVipActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("title", "VIP会员服务协议");
                    intent.putExtra("url", serviceTermsUrl);
                    startActivity(intent);
                } else {
                    AgreementOpener.openAgreement(MemberVipActivity.this,"会员协议");

                }


            }
        });
        SpannableString agreeSpan = new SpannableString("《VIP会员服务协议》");
        // The end index 11 equals the length of the 11-character bracketed title. If the text
        // changes, this index must change with it, or setSpan throws for a range past the end.
        agreeSpan.setSpan(clickableSpan, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        userAgreeText.setText(agreeSpan);
        userAgreeText1.setText(agreeSpan);

        // 设置 TextView 使其可点击
        userAgreeText.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreeText1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the privacy-policy link on both privacy TextViews. Unlike the service link, its click
     * always goes through AgreementOpener and never reads privacyPolicyUrl.
     */
    private void setupPrivacyAgreement() {
        // 创建一个可点击的 Span
        ClickableAgreementSpan privacyClickSpan = new ClickableAgreementSpan(this, "《隐私政策》");

        privacyClickSpan.setSpanTextColor(Color.parseColor("#C6A07A")); // 设置文本颜色
        privacyClickSpan.setSpanClickListener(new ClickableAgreementSpan.SpanClickListener() {
            @Override
            public void onSpanClicked() {
                AgreementOpener.openAgreement(MemberVipActivity.this,"隐私协议");
            }
        });
        SpannableString privacySpan = new SpannableString("《隐私政策》");
        // The end index 6 equals the length of the 6-character bracketed title.
        privacySpan.setSpan(privacyClickSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyAgreeText.setText(privacySpan);
        privacyAgreeText1.setText(privacySpan);
        privacyAgreeText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyAgreeText1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets up the screen after initViews has bound the views. It starts the login-requirement
     * request, reads the intent extras, resolves the account, and calls refreshUserView, which
     * loads prices. It then loads the agreement URLs and attaches the click listeners. All network
     * calls are asynchronous, so their fields are filled some time after this method returns.
     */
    @Override
    protected void initData() {
        ReportRequests.reportMemberLanding();
        getUserIsFree();
        Intent intent = getIntent();
        this.channel = intent.getStringExtra("channel");
        this.wxAppId = intent.getStringExtra("user_WxAppid");
        this.authSdkInfo = intent.getStringExtra("AuthSDKInfoStr");
        this.serviceNumber = intent.getStringExtra("kfNumber");
        this.clsName = getIntent().getStringExtra("clsName");
        this.msgClsName = getIntent().getStringExtra("msgClsName");

        // Checking hasExtra first keeps the default true when the caller sets nothing.
        if (intent.hasExtra("showVideoAd")) {
            this.showVideoAd = intent.getBooleanExtra("showVideoAd", true);
        }
        // Not logged in: reuse the cached anonymous token and member id, or log in anonymously if
        // either is missing. Logged in: take the id from the stored user. Every path that yields
        // an id ends in getTicketListByPkgName, which starts coupon loading.
        if (!UserPrefs.isWayWaterLogin(this)) {
            if (TextUtils.isEmpty(UserPrefs.getPref(this, "userOfflinetoken"))
                    || TextUtils.isEmpty(UserPrefs.getPref(this, "userMemberId"))
            ) {
                // anonymousLogin stores the new token and id in prefs and calls
                // getTicketListByPkgName itself once its response arrives.
                anonymousLogin();
            } else {
                this.userToken = UserPrefs.getPref(this, "userOfflinetoken");
                this.userId = UserPrefs.getPref(this, "userMemberId");
                getTicketListByPkgName();
            }

        } else {
            this.currentUser = UserPrefs.getUser(this);
            // If no user is stored, coupon loading is not started here. refreshUserView, called
            // next, reads the same stored user.
            if (this.currentUser != null) {
                this.userId = this.currentUser.getUserid();
                getTicketListByPkgName();
            }

        }

        refreshUserView();

        loadUserAgreement();
        this.toolbarTitle.setText("会员中心");


        // Turning off vertical scrolling and nested scrolling keeps the perks list from scrolling
        // by itself inside the page's ScrollView, so the outer view handles scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.prerogativeRecyclerView.setLayoutManager(layoutManager);
        this.prerogativeRecyclerView.setNestedScrollingEnabled(false);
        setupMemberAgreement();
        setupPrivacyAgreement();

        // The two radio buttons are not grouped, so each click listener unchecks the other button
        // by hand.
        this.wechatRadio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MemberVipActivity.this.alipayRadio.setChecked(false);
            }
        });
        this.alipayRadio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MemberVipActivity.this.wechatRadio.setChecked(false);
            }
        });

        this.userLoginLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        // Checks run in a fixed order: report the click, return silently if AccountUtils says no
        // one is logged in, stop with a toast if offline, and open the login screen (request
        // 10010) if login is required and the user is not logged in. Only after all these does it
        // choose a payment method.
        this.buyVipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ReportRequests.reportClick("vip_pay");
                if (!AccountUtils.isLoggedIn()) {
                    return;
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("当前网络不可用~");
                } else {
                    // needLogin is filled by an asynchronous request. A tap before that response
                    // arrives sees the default false.
                    if (needLogin) {
                        if (!UserPrefs.isWayWaterLogin(MemberVipActivity.this)) {
                            Intent intent = new Intent(MemberVipActivity.this, UserLoginActivity.class);//会员登录需跳转到登录界面
                            intent.putExtra("user_WxAppid", wxAppId);
                            startActivityForResult(intent, 10010);
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(wxAppId)) {
                        wechatMenu.setVisibility(View.GONE);
                    } else {
                        wechatMenu.setVisibility(View.VISIBLE);
                    }
                    alipayMenu.setVisibility(View.VISIBLE);
                    wechatMenuView.setVisibility(View.VISIBLE);
                    alipayMenuView.setVisibility(View.VISIBLE);
                    // WeChat is used only when its radio is checked. Every other state, including
                    // both radios unchecked, goes to Alipay.
                    if (MemberVipActivity.this.wechatRadio.isChecked()) {
                        // Checks that the WeChat client package is installed before paying through
                        // the SDK, because that SDK path hands off to the client app.
                        boolean isWeixinAvilible = AccountUtils.isAppInstalled(MemberVipActivity.this, "com.tencent.mm");
                        if (isWeixinAvilible) {
                            MemberVipActivity.this.payWithWechat();
                        } else {
                            Toast.makeText(MemberVipActivity.this, "检查到您手机没有安装微信客户端，请安装后使用该功能", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        MemberVipActivity.this.payWithAlipay();
                    }
                }
            }
        });
        this.backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MemberVipActivity.this.onBackPressed();
            }
        });
        this.wechatMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MemberVipActivity.this.wechatRadio.setChecked(true);
                MemberVipActivity.this.alipayRadio.setChecked(false);
            }
        });
        this.alipayMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MemberVipActivity.this.wechatRadio.setChecked(false);
                MemberVipActivity.this.alipayRadio.setChecked(true);
            }
        });

        // The coupon picker needs a tier so it can filter coupons by price. selectedPrice is null
        // until getSelectVip succeeds, so an early tap shows a wait toast. The result comes back
        // under request code 10099.
        this.couponMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedPrice == null) {
                    ToastUtils.showShort("请稍候再试哦");
                    return;
                }

                Intent intent = new Intent(MemberVipActivity.this, DtCouponActivity.class);
                intent.putExtra("goodsMoney", selectedPrice.getPriceNow());
                intent.putExtra("userId",MemberVipActivity.this.userId);
                intent.putExtra("userToken",MemberVipActivity.this.userToken);

                startActivityForResult(intent, 10099);
            }
        });
        this.feedbackImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ContactServiceDialog(MemberVipActivity.this, serviceNumber).show(MemberVipActivity.this);
                ReportRequests.reportClick("vip_feedback");
            }
        });
        // With no WeChat app id, Alipay is forced and both radios are made invisible, since only
        // one method remains.
        if (TextUtils.isEmpty(this.wxAppId)) {
            this.wechatMenu.setVisibility(View.GONE);
            this.wechatRadio.setChecked(false);
            this.alipayRadio.setChecked(true);
            this.wechatRadio.setVisibility(View.INVISIBLE);
            this.alipayRadio.setVisibility(View.INVISIBLE);
        } else {
            this.wechatMenu.setVisibility(View.VISIBLE);
        }
        // The Alipay row and both divider views are always shown, whatever the app id.
        this.alipayMenu.setVisibility(View.VISIBLE);
        this.wechatMenuView.setVisibility(View.VISIBLE);
        this.alipayMenuView.setVisibility(View.VISIBLE);

    }

    /**
     * Binds every view the other methods use, so it must run before initData. It turns the status
     * bar transparent and pushes the title bar down by the status bar height so the two do not
     * overlap.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        this.titleMenu = findViewById(R.id.title_menu);//toolbar布局
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) this.titleMenu.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        relativeLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        this.titleMenu.setLayoutParams(relativeLayoutParams);

        this.toolbarTitle = findViewById(R.id.toolbar_title);
        this.priceRecyclerView = findViewById(R.id.recycler_view);
        this.prerogativeRecyclerView = findViewById(R.id.recycler_prerogativeview);
        this.userAgreeText = findViewById(R.id.user_agree);
        this.userAgreeText1 = findViewById(R.id.user_agree1);
        this.privacyAgreeText = findViewById(R.id.privacy_agree);
        this.privacyAgreeText1 = findViewById(R.id.privacy_agree1);
        this.wechatRadio = findViewById(R.id.wechat_radibtn);
        this.alipayRadio = findViewById(R.id.alpay_radibtn);
        this.feedbackImage = findViewById(R.id.privacy_img);
        this.userImage = findViewById(R.id.user_img);
        this.userNameText = findViewById(R.id.user_goodsName);
        this.userLoginLayout = findViewById(R.id.user_login_menu);
        this.monthVipLayout = findViewById(R.id.month_vip_menu);
        this.vipTitleText = findViewById(R.id.vip_title_text);
        this.vipMoneyText = findViewById(R.id.vip_money_number);
        this.originalPriceText = findViewById(R.id.text_line_1);
        this.buyVipButton = findViewById(R.id.buy_vip_btn);
        this.wechatMenuView = findViewById(R.id.wechat_menu_view);
        this.alipayMenuView = findViewById(R.id.alpay_menu_view);
        this.scrollView = findViewById(R.id.scrollView_menu);
        this.couponMenu = findViewById(R.id.dt_coupon_menu);
        this.exchangeMemberImage = findViewById(R.id.ex_members_text);
        this.memberNumberText = findViewById(R.id.meber_number_text);
        this.vipTimeText = findViewById(R.id.vip_time);
        this.backImage = findViewById(R.id.iv_back);
        this.vipDateListLayout = findViewById(R.id.vipdate_list_menu);
        this.permanentTitleLayout = findViewById(R.id.zsvip_title_menu);
        this.bottomPayLayout = findViewById(R.id.bottom_pay_menu);
        this.permanentBottomLayout = findViewById(R.id.zsvip_bottom_menu);
        this.prerogativeMenuLayout = findViewById(R.id.recycler_prerogativeview_menu);

        this.alipayMenu = findViewById(R.id.alpay_menu);
        this.wechatMenu = findViewById(R.id.wechat_menu);
        this.hiddenView = findViewById(R.id.view_isvgone);
        LinearLayoutManager priceLayoutManager = new LinearLayoutManager(this);
        priceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The tier list scrolls horizontally, one card per price tier.
        this.priceRecyclerView.setLayoutManager(priceLayoutManager);
    }


    /**
     * Opens the exchange screen with the current id and token. Its result (request 10088)
     * refreshes the profile and the coupon catalogue.
     */
    @RequiresApi(api = 23)
    @Override
    protected void bindListeners() {

        this.exchangeMemberImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MemberVipActivity.this, ExChangeMemberActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userToken", userToken);
                intent.putExtra("type", "会员");
                startActivityForResult(intent, 10088);

            }
        });
    }

    /**
     * Needs both userId and userToken, and returns at once if either is empty. The response is
     * filtered down to unused, unexpired coupons in userCoupons. Then, unless returnedFromExchange
     * is set, applyCoupon(true) applies the first coupon that fits the selected tier.
     */
    public void loadUserCoupons() {
        if (TextUtils.isEmpty(this.userId) || TextUtils.isEmpty(userToken)) {
            return;
        }
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("userId", userToken);
        Log.i("membertest", "userId===" + userId);
        OkHttpUtils.post().url(ApiUrls.userCouponUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int id) {
                if (!TextUtils.isEmpty(string)) {
                    // Clearing before the refill stops repeated loads, such as after each
                    // loadUserInfo, from adding the same coupons twice.
                    if (MemberVipActivity.this.userCoupons != null) {
                        MemberVipActivity.this.userCoupons.clear();
                    }
                    Date date = new Date();
                    // The current time is formatted with the same fixed-width, year-first pattern
                    // as the coupon end dates. That lets a plain string comparison give
                    // chronological order.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                    String getCurTime = formatter.format(date);
                    UserDtCouponBean userDtCouponBean = GsonUtils.fromJson(string, UserDtCouponBean.class);
                    if (userDtCouponBean != null && userDtCouponBean.getDetail() != null) {
                        List<UserDtCouponBean.DtCoupon> userDtCouponList = userDtCouponBean.getDetail();
                        if (userDtCouponList != null && userDtCouponList.size() > 0) {
                            for (int i = 0; i < userDtCouponList.size(); i++) {
                                // compareTo below zero means the current time sorts before
                                // validEnd, so the coupon is still valid. A coupon whose end time
                                // equals the current second is dropped.
                                if (!userDtCouponList.get(i).isUsed() && getCurTime.compareTo(userDtCouponList.get(i).getTicketInfos().getValidEnd()) < 0) {
                                    MemberVipActivity.this.userCoupons.add(userDtCouponList.get(i));
                                }
                            }
                        } else {
                            // An empty list also drops any starter coupon that was being held.
                            MemberVipActivity.this.initCoupon = null;
                        }
                        // After an exchange-type pick, the reload still refills userCoupons but
                        // returns here, so the tier and coupon chosen in onActivityResult are not
                        // replaced.
                        if (MemberVipActivity.this.returnedFromExchange) {
                            return;
                        }
                        MemberVipActivity.this.applyCoupon(true);
                    }
                }
            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Builds a WeChat order from selectedPrice and the coupon fields and posts it. The response
     * either opens an H5 pay page (request 888) or drives the WeChat SDK through RxWxPay. An SDK
     * success calls getQueryTran. An SDK cancel shows a dialog offering a coupon, or fetches a
     * starter coupon if the user has none.
     */
    public void payWithWechat() {
        String goodsId;
        String selectedGoodsName;
        String packageName;
        String token;
        String money;

        try {
            // Resets the tier to the first one unless the user tapped a tier. If priceList is
            // empty, get(0) throws, and the outer catch shows the bad-network toast.
            if (this.priceList != null && !this.userPickedPrice) {
                selectedPrice = this.priceList.get(0);
            }

            if (this.selectedPrice == null) {
                return;
            }

            this.goodsName = selectedPrice.getGoodsName();
            packageName = AppUtils.getAppPackageName();
            goodsId = selectedPrice.getGoodsId();
            selectedGoodsName = selectedPrice.getGoodsName();
            token = this.userToken;
            // Concatenating a double gives text such as "30.0" for a price of 30.
            money = selectedPrice.getPriceNow()+"";
            this.payMoney = money;

            // Empty goods id, goods name, token or money ends the method with no request and no
            // message. The token is empty until an anonymous login or stored user supplies it.
            if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(selectedGoodsName)) {
                if (!TextUtils.isEmpty(token)) {
                    if (!TextUtils.isEmpty(money)) {
                        HashMap<String, String> paraMap = new HashMap<>();
                        paraMap.put("goodsId", goodsId);
                        paraMap.put("pkgname", packageName);
                        paraMap.put("goodsName", selectedGoodsName);
                        paraMap.put("token", token);
                        if (ApiUrls.wxH5Enabled){
                            paraMap.put("tradetype", "H5");
                        }
                        // The coupon id travels in "remark", and an empty remark means no coupon.
                        if (!TextUtils.isEmpty(ticketId)) {
                            paraMap.put("remark", ticketId);
                        } else {
                            paraMap.put("remark", "");
                        }
                        // Example: a tier at 30.0 with a 10.0 coupon gives a discountedPrice of
                        // "20.0", which then replaces the full price in payMoney.
                        if (couponValue > 0) {
                            this.payMoney = discountedPrice;
                            ReportRequests.reportCouponUse(String.valueOf(payMoney), String.valueOf(couponValue), "", "微信选择优惠券支付", "微信支付使用");
                        }

                        // With the test-pay flag on, the server is asked for a fixed "0.01"
                        // whatever the price or coupon.
                        if (!ApiUrls.testPayEnabled) {
                            paraMap.put("money", payMoney);
                        } else {
                            paraMap.put("money", "0.01");
                        }
                        Log.i("membertest", "payinfo----wx:" +
                                "  packageName:" + packageName + "  goodsId:" + goodsId +
                                "    goodsName:" + selectedGoodsName + "  money:" + money);
                        OkHttpUtils.post().url(ApiUrls.wxPayUrl).params(paraMap).build().execute(new StringCallback() {
                            public void onResponse(String string, int i) {
                                Log.d("mrs", "============Wx_PayonSuccess===========" + string);
                                if (!TextUtils.isEmpty(string)) {
                                    WeChatResponse weChatResponse = GsonUtils.fromJson(string, WeChatResponse.class );
                                    if (weChatResponse != null && weChatResponse.getDetail() != null) {
                                        // Stored before any payment UI opens, so getQueryTran,
                                        // called on SDK success or from the H5 result, can query
                                        // the order.
                                        MemberVipActivity.this.tradeNo = weChatResponse.getTradeNo();

                                        if (ApiUrls.wxH5Enabled){

                                            // detail is itself a JSON string. It is parsed a
                                            // second time to get the H5 payment URL.
                                            String payUri = GsonUtils.fromJson(weChatResponse.getDetail(), WeChatResponse.Detail.class).getMweb_url();
                                            // The redirect parameter, carrying the trade number,
                                            // is appended only to a non-empty URL that has no
                                            // redirect parameter yet.
                                            if (!TextUtils.isEmpty(payUri) && !payUri.contains("redirect_url")) {
                                                payUri = payUri + "&redirect_url=https://pay.example/order?orderid=" + weChatResponse.getTradeNo();
                                            }
                                            Intent intent = new Intent(MemberVipActivity.this, H5PayActivity.class);
                                            intent.putExtra("payUri",payUri);
                                            intent.putExtra("payType","wx");
                                            intent.putExtra("orderId",weChatResponse.getTradeNo());
                                            intent.putExtra("type","memberVip");
                                            intent.putExtra("channel",channel);

                                            startActivityForResult(intent,888);

                                        } else {


                                            // The same detail string is parsed as the SDK payment
                                            // fields. The timestamp is turned into a string to fit
                                            // the WXPayBean constructor.
                                            WeChatResponse.WeChatBean weChatBean = GsonUtils.fromJson(weChatResponse.getDetail(), WeChatResponse.WeChatBean.class);
                                            RxWxPay.WXPayBean wxPayBean = new RxWxPay.WXPayBean(weChatBean.getAppid(), weChatBean.getPartnerid(), weChatBean.getNoncestr(), String.valueOf(weChatBean.getTimestamp()), weChatBean.getPrepayid(), weChatBean.getSign());
                                            RxWxPay.getInstance().withWxPayBean(wxPayBean).requestPay().subscribe(new Observer<WxPayResult>() {
                                                public void onSubscribe(Disposable d) {
                                                }

                                                public void onNext(WxPayResult result) {
                                                    ToastUtils.showShort(result.getErrInfo());
                                                    // An error code of 0 triggers the server-side check.
                                                    // The SDK's message is shown as a toast whether or
                                                    // not the code is 0.
                                                    if (result.getErrCode() == 0) {
                                                        getQueryTran();
                                                    }
                                                }

                                                public void onError(Throwable e) {
                                                    // Only an error whose message equals the cancel text
                                                    // starts the coupon offer. Every error, including
                                                    // cancel, ends with its message in a toast.
                                                    if (e.getMessage().equals("支付取消")) {
                                                        try {
                                                            // A dialog shown on a finishing activity throws, so
                                                            // the offer is skipped once finish has started.
                                                            if (!isFinishing()) {////一定要加判断，否则会异常时报错
                                                                // A user who holds coupons gets a coupon offer. A
                                                                // user with none goes through loadInitCoupon, which
                                                                // grants a starter coupon and shows it.
                                                                if (MemberVipActivity.this.userCoupons != null && MemberVipActivity.this.userCoupons.size() > 0) {
                                                                    if (MemberVipActivity.this.usableCoupons != null) {
                                                                        MemberVipActivity.this.usableCoupons.clear();
                                                                    }
                                                                    ////////////////////////////////  处理优惠券逻辑
                                                                    if (MemberVipActivity.this.selectedPrice != null) {
                                                                        // Saved before the second branch below may switch
                                                                        // the tier. Its leave button restores this value.
                                                                        previousPrice = MemberVipActivity.this.selectedPrice;
                                                                        for (int i = 0; i < MemberVipActivity.this.userCoupons.size(); i++) {
                                                                            if (MemberVipActivity.this.selectedPrice.getPriceNow() >= MemberVipActivity.this.userCoupons.get(i).getTicketInfos().getTrigerMoney()) {
                                                                                MemberVipActivity.this.usableCoupons.add(MemberVipActivity.this.userCoupons.get(i));
                                                                            }
                                                                        }
                                                                        // 有可使用的券  判断哪个最合适,依优惠金额排序
                                                                        if (usableCoupons != null && usableCoupons.size() > 0) {
                                                                            // The order comes from CouponValueComparator, and
                                                                            // the first coupon after sorting is the one offered
                                                                            // and applied.
                                                                            Collections.sort(usableCoupons, new CouponValueComparator());
                                                                            couponValue = usableCoupons.get(0).getMoney();
                                                                            ticketId = usableCoupons.get(0).getTicketInfos().getTicketId();

                                                                            // Any dialog from an earlier cancel is dismissed
                                                                            // first, so two retention dialogs never stack.
                                                                            if (giveUpDialog != null) {
                                                                                giveUpDialog.dismissDialog();
                                                                            }

                                                                            giveUpDialog = new GiveUpDialog(MemberVipActivity.this, prerogatives);//放弃的弹窗
                                                                            giveUpDialog.show(MemberVipActivity.this);
                                                                            giveUpDialog.setCouponMoneyText(usableCoupons.get(0).getMoney() + "");//现金值钱
                                                                            if (!TextUtils.isEmpty(usableCoupons.get(0).getTicketInfos().getValidEnd())) {//卡卷到期时间
                                                                                // validEnd is parsed with the same pattern used for
                                                                                // the expiry filter and reprinted as a day. A parse
                                                                                // failure throws into the surrounding catch, so the
                                                                                // rest of the dialog setup is skipped.
                                                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                                                                //注意格式需要与上面一致，不然会出现异常
                                                                                Date validEndDate = simpleDateFormat.parse(usableCoupons.get(0).getTicketInfos().getValidEnd());

                                                                                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                                                //再次格式化日期
                                                                                String dateVlue = dayFormat.format(validEndDate);
                                                                                giveUpDialog.setCouponTimeText(dateVlue + "到期");
                                                                            }
                                                                            // The threshold is cast to int for display, so 29.9
                                                                            // shows as 29.
                                                                            giveUpDialog.setCouponTicketMoneyText("满" + ((int) usableCoupons.get(0).getTicketInfos().getTrigerMoney()) + "可用");//满多少钱可以使用
                                                                            giveUpDialog.setBuyVipListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    if (!NetworkUtils.isConnected()) {
                                                                                        ToastUtils.showShort("当前网络不可用~");
                                                                                        return;
                                                                                    }

                                                                                    giveUpDialog.dismissDialog();
                                                                                    // Re-enters payWithWechat, which reads couponValue
                                                                                    // and ticketId as just set when it builds the new
                                                                                    // order.
                                                                                    payWithWechat();
                                                                                }
                                                                            });
                                                                            giveUpDialog.setLeaveListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    ToastUtils.showShort("残忍拒绝");
                                                                                    giveUpDialog.dismissDialog();
                                                                                }
                                                                            });
                                                                        } else {
                                                                            ///取最低的券取最合适的价格优惠支付
                                                                            Collections.sort(userCoupons, new CouponTriggerMoneyComparator());
                                                                            // No coupon fits the current tier. After sorting
                                                                            // userCoupons with CouponTriggerMoneyComparator, the
                                                                            // first coupon's threshold and value are used. The
                                                                            // loop then takes the first tier in priceList order
                                                                            // whose price is strictly above that threshold, so
                                                                            // with a threshold of 30, a tier at exactly 30.0 is
                                                                            // skipped.
                                                                            triggerMoney = userCoupons.get(0).getTicketInfos().getTrigerMoney();
                                                                            couponValue = userCoupons.get(0).getMoney();
                                                                            for (int i = 0; i < priceList.size(); i++) {
                                                                                if (priceList.get(i).getPriceNow() > triggerMoney) {
                                                                                    if (giveUpDialog != null) {
                                                                                        giveUpDialog.dismissDialog();
                                                                                    }
                                                                                    // The tier switches as soon as the dialog opens,
                                                                                    // before the user answers. The leave button switches
                                                                                    // it back to previousPrice.
                                                                                    selectedPrice = priceList.get(i);
                                                                                    giveUpDialog = new GiveUpDialog(MemberVipActivity.this, prerogatives);//放弃的弹窗
                                                                                    giveUpDialog.show(MemberVipActivity.this);
                                                                                    giveUpDialog.setCouponMoneyText(userCoupons.get(0).getMoney() + "");
                                                                                    if (!TextUtils.isEmpty(userCoupons.get(0).getTicketInfos().getValidEnd())) {
                                                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                                                                        //注意格式需要与上面一致，不然会出现异常
                                                                                        Date validEndDate = simpleDateFormat.parse(userCoupons.get(0).getTicketInfos().getValidEnd());

                                                                                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                                                        //再次格式化日期
                                                                                        String dateVlue = dayFormat.format(validEndDate);
                                                                                        giveUpDialog.setCouponTimeText(dateVlue + "到期");
                                                                                    }
                                                                                    giveUpDialog.setCouponTicketMoneyText("满" + ((int) userCoupons.get(0).getTicketInfos().getTrigerMoney()) + "可用");
                                                                                    // The loop index is copied into a final local so the
                                                                                    // inner listener can capture it.
                                                                                    int finalI1 = i;
                                                                                    giveUpDialog.setBuyVipListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View v) {
                                                                                            if (!NetworkUtils.isConnected()) {
                                                                                                ToastUtils.showShort("当前网络不可用~");
                                                                                                return;
                                                                                            }
                                                                                            String money;
                                                                                            // Example: a tier at 45.0 with a 10.0 coupon pays
                                                                                            // "35.0". A 50.0 coupon covers the whole price, so
                                                                                            // "0.01" is charged.
                                                                                            if (couponValue >= priceList.get(finalI1).getPriceNow()) {
                                                                                                money = "0.01";
                                                                                            } else {
                                                                                                money = (priceList.get(finalI1).getPriceNow() - couponValue) + "";
                                                                                            }
                                                                                            discountedPrice = money;
                                                                                            buyVipButton.setText("立即支付" + money + "元");
                                                                                            memberNumberText.setText("满" + triggerMoney + "元" + "减" + couponValue + "元");
                                                                                            loadPrerogatives(priceList.get(finalI1).getGoodsId());
                                                                                            // vipAdapter exists only when more than one tier
                                                                                            // loaded, which is why it is checked before use.
                                                                                            if (vipAdapter != null) {
                                                                                                vipAdapter.setItemSelected(true, finalI1);
                                                                                            }
                                                                                            giveUpDialog.dismissDialog();
                                                                                            payWithWechat();

                                                                                        }
                                                                                    });
                                                                                    giveUpDialog.setLeaveListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View v) {
                                                                                            // Declining puts back the earlier tier, clears the
                                                                                            // discount and resets discountedPrice to that tier's
                                                                                            // full price.
                                                                                            selectedPrice = previousPrice;
                                                                                            couponValue = 0;
                                                                                            discountedPrice = String.valueOf(selectedPrice.getPriceNow());
                                                                                            ToastUtils.showShort("残忍拒绝");
                                                                                            giveUpDialog.dismissDialog();
                                                                                        }
                                                                                    });
                                                                                    // Stops at the first tier that qualifies, so each
                                                                                    // cancel opens one dialog.
                                                                                    break;

                                                                                }
                                                                            }
                                                                        }

                                                                    }

                                                                    //////////////////////////////////

                                                                } else {//显示没有优惠券了
                                                                    // With no coupons, the starter coupon is fetched.
                                                                    // receiveCoupon then grants it and shows it in its
                                                                    // own dialog.
                                                                    loadInitCoupon(MemberVipActivity.this.userId);
                                                                }
                                                            }

                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                    ToastUtils.showShort(e.getMessage());
                                                }

                                                public void onComplete() {
                                                }
                                            });
                                        }

                                    }
                                }

                            }

                            public void onError(Call call, Exception e, int i) {
                                Log.d("mrs", "============Wx_PayonError===========");
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showShort("当前网络不佳,请重新支付");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_membervip_sdk;
    }

    /**
     * Confirms the order in tradeNo with the server. A code of 200 refreshes VIP status through
     * loadUserInfo(…, true), which also redraws the profile. Other codes and errors leave the
     * screen as it is.
     */
    public void getQueryTran() {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("transno", this.tradeNo);
        OkHttpUtils.get().url(ApiUrls.queryTranUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {
                    HttpResoneBean httpReponseBean = GsonUtils.fromJson(string, HttpResoneBean.class);
                    if (httpReponseBean.getCode() == 200) {
                        MemberVipActivity.this.loadUserInfo(MemberVipActivity.this.userToken, true);
                        // Only an exact match on the lifetime tier's goods name switches to the
                        // lifetime layout and shows the success dialog. Other tiers rely on
                        // loadUserInfo to update the screen.
                        if ("终身VIP会员".equals(MemberVipActivity.this.goodsName)) {
                            UserPrefs.setVipLife(MemberVipActivity.this, true);//缓存
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) MemberVipActivity.this.prerogativeMenuLayout.getLayoutParams();
                            // The lifetime layout keeps a 220dp bottom margin below the perks
                            // list, converted to pixels for this screen's density.
                            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(MemberVipActivity.this, 220.0f));
                            MemberVipActivity.this.prerogativeMenuLayout.setLayoutParams(layoutParams);
                            MemberVipActivity.this.userNameText.setText("您已经是终身会员");
                            MemberVipActivity.this.vipDateListLayout.setVisibility(View.GONE);
                            MemberVipActivity.this.permanentTitleLayout.setVisibility(View.VISIBLE);
                            MemberVipActivity.this.bottomPayLayout.setVisibility(View.GONE);
                            MemberVipActivity.this.permanentBottomLayout.setVisibility(View.VISIBLE);

                            MemberVipActivity.this.hiddenView.setVisibility(View.GONE);
                            MemberVipActivity.this.showPaySuccessDialog(clsName);

                        }
                    }
                }

            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Loads price tiers for this app version and package. Only a 200 code with a non-empty list is
     * used. The first tier becomes selected and labels the pay button. A single tier is shown as a
     * fixed card, and several tiers fill the horizontal list with a tap handler.
     */
    public void getSelectVip() {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("appVersion", AppUtils.getAppVersionName());
        paraMap.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils.post().url(ApiUrls.vipPricesUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {
                    VipPrices vipPrices = GsonUtils.fromJson(string, VipPrices.class);
                    if (vipPrices != null && vipPrices.getCode() == 200 && vipPrices.getDetail() != null && vipPrices.getDetail().size() > 0) {
                        MemberVipActivity.this.priceList = vipPrices.getDetail();
                        MemberVipActivity.this.selectedPrice = MemberVipActivity.this.priceList.get(0);
                        MemberVipActivity.this.buyVipButton.setText("立即支付" + MemberVipActivity.this.priceList.get(0).getPriceNow() + "元");
                        // The list is known to be non-empty here, so this branch means exactly one
                        // tier.
                        if (MemberVipActivity.this.priceList.size() <= 1) {
                            MemberVipActivity.this.monthVipLayout.setVisibility(View.VISIBLE);
                            MemberVipActivity.this.priceRecyclerView.setVisibility(View.GONE);
                            MemberVipActivity.this.vipTitleText.setText(MemberVipActivity.this.priceList.get(0).getGoodsDescription());
                            MemberVipActivity.this.vipMoneyText.setText(MemberVipActivity.this.priceList.get(0).getPriceNow() + "");
                            MemberVipActivity.this.originalPriceText.setText(MemberVipActivity.this.priceList.get(0).getPrice() + "");
                            // Draws the original price with a line through it, next to the current
                            // price.
                            MemberVipActivity.this.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            MemberVipActivity.this.monthVipLayout.setVisibility(View.GONE);
                            MemberVipActivity.this.priceRecyclerView.setVisibility(View.VISIBLE);
                            MemberVipActivity.this.vipAdapter = new ByVipAdapter(MemberVipActivity.this, MemberVipActivity.this.priceList);
                            MemberVipActivity.this.priceRecyclerView.setAdapter(MemberVipActivity.this.vipAdapter);
                            MemberVipActivity.this.vipAdapter.setOnItemClickListener(new ByVipAdapter.ByVipItemClickListener() {
                                public void onItemClick(int position) {
                                    // A tap fixes the tier for the next payment through
                                    // userPickedPrice. It also clears noCouponUsed so
                                    // applyCoupon(true) checks the user's coupons against the new
                                    // price.
                                    MemberVipActivity.this.userPickedPrice = true;
                                    MemberVipActivity.this.noCouponUsed = false;
                                    MemberVipActivity.this.selectedPrice = MemberVipActivity.this.priceList.get(position);
                                    MemberVipActivity.this.buyVipButton.setText("立即支付" + MemberVipActivity.this.priceList.get(position).getPriceNow() + "元");
                                    MemberVipActivity.this.loadPrerogatives(MemberVipActivity.this.priceList.get(position).getGoodsId());
                                    MemberVipActivity.this.applyCoupon(true);
                                    ReportRequests.reportClick("vip_" + MemberVipActivity.this.priceList.get(position).getGoodsDescription());
                                }
                            });
                        }

                        // Lifetime members do not get per-tier perks here. refreshUserView loads
                        // the general perks list for them through getVipPermendeatil.
                        if (!UserPrefs.isVipLife(MemberVipActivity.this)) {
                            MemberVipActivity.this.loadPrerogatives(MemberVipActivity.this.priceList.get(0).getGoodsId());//默认选中第一个
                        }

                    }
                }

            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Fetches the coupon catalogue for this package and version. A non-empty catalogue starts
     * loadUserCoupons and shows the coupon and exchange entries. An empty one zeroes the discount
     * and shows the no-coupon label. A missing or unparseable body changes nothing.
     */
    public void getTicketListByPkgName() {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("pkgName", AppUtils.getAppPackageName());
        paraMap.put("version", AppUtils.getAppVersionName());
        OkHttpUtils.post().url(ApiUrls.ticketListUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {
                    DtCouponBean dtCouponBean = GsonUtils.fromJson(string, DtCouponBean.class);
                    if (dtCouponBean != null) {
                        MemberVipActivity.this.dtCoupons = dtCouponBean.getDetail();
                        if (MemberVipActivity.this.dtCoupons != null && MemberVipActivity.this.dtCoupons.size() > 0) {
                            MemberVipActivity.this.loadUserCoupons();
                            MemberVipActivity.this.couponMenu.setVisibility(View.VISIBLE);
                            MemberVipActivity.this.exchangeMemberImage.setVisibility(View.VISIBLE);
                        } else {
                            MemberVipActivity.this.couponValue = 0;
                            MemberVipActivity.this.memberNumberText.setText("当前暂无可用优惠券");
                        }
                    }
                }
            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Asks the server whether this app build needs login and whether membership is open, sending
     * app name, version, package and the channel from manifest metadata. The three flags stay at
     * their Java defaults until the response arrives.
     */
    public void getUserIsFree() {
        Log.i("membertest", "getUserIsFree");

        OkHttpUtils.post()
                .url(ServerUrls.appInHost + "api/WifiTask/getAppUserIsFreeEncry")
                .addParams("AppName", AppUtils.getAppName())
                .addParams("AppVersion", AppUtils.getAppVersionName())
                .addParams("PackageName", AppUtils.getAppPackageName())
                .addParams("Channel", MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("membertest", "getUserIsFree onError");
                        // A failed request forces login before any payment.
                        needLogin = true;
                        memberOpen = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "======response=========" + response);
                        Log.i("membertest", "getUserIsFree onResponse" + response);

                        try {
                            if (!TextUtils.isEmpty(response)) {
                                UserIsFreeBean httpReponseBean = GsonUtils.fromJson(response, UserIsFreeBean.class );
                                Log.i("membertest", "getUserIsFree " + "UserIsFreeBean" + httpReponseBean.toString());
                                // A missing data object throws inside the try, and the catch sets
                                // all three flags to false.
                                needLogin = httpReponseBean.getData().isLogin();
                                memberOpen = httpReponseBean.getData().isOpen();
                                showIcon = httpReponseBean.getData().isShowicon();
                            }
                        } catch (Exception e) {
                            Log.i("membertest", "getUserIsFree catch" + response);
                            e.printStackTrace();
                            needLogin = false;
                            memberOpen = false;
                            showIcon = false;
                        }
                    }
                });
    }

    /**
     * Loads the full perks list for this package, used for lifetime members. Unlike
     * loadPrerogatives, it removes no entries.
     */
    public void getVipPermendeatil() {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils.post().url(ApiUrls.prerogativeUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {
                    PrerogativeBean prerogativeBean = GsonUtils.fromJson(string, PrerogativeBean.class);
                    if (prerogativeBean != null && prerogativeBean.getDetail() != null) {
                        MemberVipActivity.this.prerogatives = prerogativeBean.getDetail();
                        PrerogativeVipAdapter vipAdapter = new PrerogativeVipAdapter(MemberVipActivity.this, MemberVipActivity.this.prerogatives);
                        MemberVipActivity.this.prerogativeRecyclerView.setAdapter(vipAdapter);
                        // 获取RecyclerView请求布局结束
                        MemberVipActivity.this.layoutObserver = MemberVipActivity.this.prerogativeRecyclerView.getViewTreeObserver();
                        MemberVipActivity.this.layoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                // The listener removes itself on its first callback, so the height
                                // is read once, after the new adapter has been laid out.
                                MemberVipActivity.this.prerogativeRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                MemberVipActivity.this.prerogativeHeight = MemberVipActivity.this.prerogativeRecyclerView.getHeight();
                                Log.d("zz", "=============获取到的高度是===========" + MemberVipActivity.this.prerogativeHeight);
                            }
                        });
                    }
                }
            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Grants a coupon to the user on the server as unused. A 200 reply reloads the user's coupons
     * and shows a dialog with value, threshold and expiry, taken from initCoupon. loadInitCoupon
     * sets initCoupon before calling here. Any exception, such as a bad date, is caught and
     * printed, which cuts the dialog setup short.
     */
    public void receiveCoupon(String userId, String ticketId, double ticketValue) {
        final HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("userid", userId);
        paraMap.put("ticketId", ticketId);
        paraMap.put("isused", "0");
        paraMap.put("money", ticketValue + "");
        OkHttpUtils.get().url(ApiUrls.receiveCouponUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                try {
                    if (!TextUtils.isEmpty(string)) {
                        DtInitCouponBean dtInitCouponBean = GsonUtils.fromJson(string, DtInitCouponBean.class);
                        if (dtInitCouponBean != null && dtInitCouponBean.getCode() == 200) {
                            // The reload runs asynchronously and may call applyCoupon(true) itself
                            // when it finishes, unless returnedFromExchange is set.
                            MemberVipActivity.this.loadUserCoupons();
                            ReportRequests.reportCouponUse(String.valueOf(MemberVipActivity.this.initCoupon.getTrigerMoney()), String.valueOf(MemberVipActivity.this.initCoupon.getTicketValue()), MemberVipActivity.this.initCoupon.getValidEnd(), "领取", "领取优惠券");

                            if (openMemberDialog!= null){
                                openMemberDialog.dismissDialog();
                            }
                            openMemberDialog= new OpenMemberDialog(MemberVipActivity.this);
                            openMemberDialog.show(MemberVipActivity.this);
                            openMemberDialog.setMoneyText(MemberVipActivity.this.initCoupon.getTicketValue()+"");
                            openMemberDialog.setSloganText("满"+ MemberVipActivity.this.initCoupon.getTrigerMoney()+"元"+"可用");

                            if (!TextUtils.isEmpty(MemberVipActivity.this.initCoupon.getValidEnd())) {

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                //注意格式需要与上面一致，不然会出现异常
                                Date validEndDate = simpleDateFormat.parse(MemberVipActivity.this.initCoupon.getValidEnd());

                                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                //再次格式化日期
                                String dateVlue = dayFormat.format(validEndDate);
                               openMemberDialog.setBottomSloganText("有效期至: "+ dateVlue);
                            }
                            openMemberDialog.setImmediateUseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openMemberDialog.dismissDialog();
                                    // Applies initCoupon in starter mode, which moves the
                                    // selection to the cheapest tier that meets the coupon's
                                    // threshold.
                                    applyCoupon(false);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Works out the discount and updates the pay button and coupon label. With true, it scans the
     * user's coupons for the selected tier. With false, it uses the starter coupon and may change
     * the tier. It writes couponValue, ticketId, triggerMoney, discountedPrice and sometimes
     * selectedPrice and noCouponUsed, which the pay methods read later.
     */
    @SuppressLint("SetTextI18n")
    public void applyCoupon(boolean isUserCoupon) {
        if (this.couponValues != null) {
            this.couponValues.clear();
        }
        if (isUserCoupon) {
            // Needs loaded coupons and a selected tier, and the user must not have opted out.
            // Otherwise the discount is zeroed, and the no-coupon label is set only when the user
            // has not opted out.
            if (this.userCoupons != null && this.userCoupons.size() > 0 && this.selectedPrice != null && !this.noCouponUsed) {
                int i = 0;
                for (; i < this.userCoupons.size(); i++) {
                    // Coupons are checked in list order. The first one whose threshold the tier's
                    // price reaches is applied. Earlier misses set the no-coupon label for a
                    // moment, and the match then overwrites it.
                    if (this.selectedPrice.getPriceNow() >= this.userCoupons.get(i).getTicketInfos().getTrigerMoney()) {//满多少元可用
                        triggerMoney = this.userCoupons.get(i).getTicketInfos().getTrigerMoney();

                        if (this.selectedPrice.getPriceNow() >= triggerMoney) {//价格必须大于等于才能加入集合
                            couponValue = this.userCoupons.get(i).getMoney();
                            Log.d("ii", "===========trigervalue=========" + couponValue);
                            this.ticketId = this.userCoupons.get(i).getTicketInfos().getTicketId();
                            couponValues.add(couponValue);
                            // 找到集合中面值最大的卡卷
                            if (couponValues != null && couponValues.size() >= 2) {
                                couponValue = Collections.max(couponValues);
                            }

                            String money;

                            // Example: a 30.0 tier with a 10.0 coupon pays "20.0". A 25.0 tier
                            // with a 30.0 coupon pays the "0.01" floor.
                            if (couponValue >= this.selectedPrice.getPriceNow()) {
                                money = "0.01";
                            } else {
                                money = (this.selectedPrice.getPriceNow() - couponValue) + "";
                            }

                            discountedPrice = money;
                            this.buyVipButton.setText("立即支付" + money + "元");
                            this.memberNumberText.setText("满" + triggerMoney + "元" + "减" + couponValue + "元");
                        } else {
                            couponValue = 0;
                            this.memberNumberText.setText("当前优惠券不可用");
                        }
                        // Returns on the first match, so later coupons in the list are never
                        // looked at in this call.
                        return;
                    } else {
                        couponValue = 0;
                        this.memberNumberText.setText("当前暂无可用优惠券");
                    }
                }
                return;
            } else {
                couponValue = 0;
                if (!this.noCouponUsed) {
                    this.memberNumberText.setText("当前暂无可用优惠券");
                }
                return;
            }
        } else if (this.initCoupon != null) {
            // Starter-coupon mode. It keeps the tiers priced at or above the threshold, sorts them
            // with VipPriceComparator, and moves the selection, the perks and the highlighted list
            // item to the first of them.
            this.triggerMoney = this.initCoupon.getTrigerMoney();
            if (this.priceList != null && this.priceList.size() > 0) {
                for (int i = 0; i < this.priceList.size(); i++) {
                    if (this.priceList.get(i).getPriceNow() >= this.triggerMoney) {
                        this.eligiblePrices.add(this.priceList.get(i));
                    }
                }
                if (this.eligiblePrices != null && this.eligiblePrices.size() > 0) {
                    Collections.sort(this.eligiblePrices, new VipPriceComparator());
                    loadPrerogatives(this.eligiblePrices.get(0).getGoodsId());
                    for (int i = 0; i < this.priceList.size(); i++) {
                        if (this.priceList.get(i).getGoodsId().equals(this.eligiblePrices.get(0).getGoodsId())) {
                            // Highlighting needs vipAdapter, which exists only when several tiers
                            // loaded.
                            this.vipAdapter.setItemSelected(true, i);
                            break;
                        }
                    }
                    this.selectedPrice = this.eligiblePrices.get(0);
                    this.couponValue = this.initCoupon.getTicketValue();
                    this.ticketId = this.initCoupon.getTicketId();
                    String money;

                    // Example: a 40.0 threshold and a 15.0 coupon against tiers of 30.0 and 45.0
                    // keep only 45.0. That tier becomes selected and pays "30.0".
                    if (couponValue >= eligiblePrices.get(0).getPriceNow()) {
                        money = "0.01";
                    } else {
                        money = (eligiblePrices.get(0).getPriceNow() - couponValue) + "";
                    }

                    discountedPrice = money;

                    this.buyVipButton.setText("立即支付" + money + "元");
                    this.memberNumberText.setText("满" + triggerMoney + "元" + "减" + couponValue + "元");
                } else {//没有可用优惠券默认加载第一套餐权益
                    // No tier reaches the threshold. The selection goes back to the first tier,
                    // the user is marked as not using a coupon, and the button shows the full
                    // price.
                    loadPrerogatives(this.priceList.get(0).getGoodsId());
                    this.vipAdapter.setItemSelected(true, 0);
                    this.memberNumberText.setText("不使用优惠券");
                    this.couponValue = 0;
                    this.noCouponUsed = true;
                    this.buyVipButton.setText("立即支付" + this.selectedPrice.getPriceNow() + "元");
                }
                return;
            }
            return;
        } else {
            // Neither mode applies, so the discount is zeroed. The label is left alone when the
            // user has already opted out.
            this.couponValue = 0;
            if (!this.noCouponUsed) {
                this.memberNumberText.setText("当前套餐暂无可用优惠券");
                return;
            }
            return;
        }
    }

    /**
     * Builds an Alipay order from the same fields as the WeChat path and posts it to the H5 or SDK
     * endpoint, depending on the H5 flag. A 200 reply stores tradeNo, then opens the H5 page
     * (request 888) or passes the order string to payWithAliSdk. Exceptions are caught and printed
     * without a message to the user.
     */
    public void payWithAlipay() {
        try {
            // The same reset as in payWithWechat. An empty priceList throws here, and the outer
            // catch swallows it.
            if (this.priceList != null && !this.userPickedPrice) {
                this.selectedPrice = this.priceList.get(0);
            }
            if (this.selectedPrice == null) {
                return;
            }

            this.goodsName = selectedPrice.getGoodsName();
            this.payMoney = selectedPrice.getPriceNow()+"";
            HashMap<String, String> paraMap = new HashMap<>();
            paraMap.put("goodsId", selectedPrice.getGoodsId());
            paraMap.put("pkgname", AppUtils.getAppPackageName());
            paraMap.put("goodsName", selectedPrice.getGoodsName());
            paraMap.put("token", userToken);

            if ((ApiUrls.aliH5Enabled)){
                paraMap.put("tradetype", "H5");
            }


            if (!TextUtils.isEmpty(ticketId)) {//优惠券id
                paraMap.put("remark", ticketId );
            } else {
                paraMap.put("remark", "");
            }

            // With a coupon applied, the discounted string replaces the full price and coupon use
            // is reported. The order amount is sent as is, with no test override on this path.
            if (couponValue > 0) {
                String money = discountedPrice;
                this.payMoney = discountedPrice;
                ReportRequests.reportCouponUse(String.valueOf(money), String.valueOf(couponValue), "", "支付宝选择优惠券支付", "支付宝使用");
            }
            paraMap.put("money", payMoney);
            String payAddress = ApiUrls.aliH5Enabled ? ApiUrls.aliH5PayUrl : ApiUrls.aliPayUrl;

            OkHttpUtils.post().url(payAddress).params(paraMap).build().execute(new StringCallback() {
                public void onResponse(String string, int i) {
                    Log.d("mrs", "============ali_PayonSuccess===========" + string);
                    if (!TextUtils.isEmpty(string)) {
                        AilPayResultBean vipRenewBean = GsonUtils.fromJson(string, AilPayResultBean.class);
                        if (vipRenewBean != null && vipRenewBean.getCode() == 200) {
                            MemberVipActivity.this.tradeNo = vipRenewBean.getTradeNo();

                            if (ApiUrls.aliH5Enabled) {
                                Intent intent = new Intent(MemberVipActivity.this, H5PayActivity.class);
                                intent.putExtra("payUri", vipRenewBean.getDetail());
                                intent.putExtra("payType", "alih5");
                                intent.putExtra("orderId", vipRenewBean.getTradeNo());
                                intent.putExtra("type", "memberVip");
                                startActivityForResult(intent, 888);

                            } else {
                                MemberVipActivity.this.payWithAliSdk(vipRenewBean.getDetail());
                            }


                        } else {
                            // Any code other than 200 shows the server's message as a toast.
                            ToastUtils.showShort(vipRenewBean.getMsg());
                        }
                    }

                }

                public void onError(Call call, Exception e, int i) {
                    Log.d("mrs", "============getPayQQonError===========");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the perks of one tier by goods id. Two perks with exact names are dropped, then the
     * list is rebound and its height measured once after layout. Each call replaces the
     * prerogatives list that the cancel dialogs use.
     */
    public void loadPrerogatives(String goodsId) {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("levelid", goodsId);
        OkHttpUtils.post().url(ApiUrls.vipLevelPrerogativeUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {
                    PrerogativeBean prerogativeBean = GsonUtils.fromJson(string, PrerogativeBean.class);
                    if (prerogativeBean != null && prerogativeBean.getDetail() != null) {
                        MemberVipActivity.this.prerogatives = prerogativeBean.getDetail();
                        Iterator<PrerogativeBean.Prerogative> iterator = MemberVipActivity.this.prerogatives.iterator();

                        while (iterator.hasNext()) {
                            PrerogativeBean.Prerogative prerogative = iterator.next();

                            // Names that match neither entry are kept. A match falls through to
                            // iterator.remove, which deletes while iterating without a
                            // ConcurrentModificationException.
                            if (!prerogative.getDetailName().equals("赠送全网视频三个月") && !prerogative.getDetailName().equals("优先客服服务")) {
                                continue;
                            }
                            iterator.remove();
                        }

                        PrerogativeVipAdapter vipAdapter = new PrerogativeVipAdapter(MemberVipActivity.this, MemberVipActivity.this.prerogatives);
                        MemberVipActivity.this.prerogativeRecyclerView.setAdapter(vipAdapter);
                        // 获取RecyclerView请求布局结束
                        MemberVipActivity.this.layoutObserver = MemberVipActivity.this.prerogativeRecyclerView.getViewTreeObserver();
                        MemberVipActivity.this.layoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                MemberVipActivity.this.prerogativeRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                MemberVipActivity.this.prerogativeHeight = MemberVipActivity.this.prerogativeRecyclerView.getHeight();
                                Log.d("zz", "=============获取到的高度是===========" + MemberVipActivity.this.prerogativeHeight);
                            }
                        });
                    }
                }
            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Fetches the account for a token and updates the cached state. An expired token marks the
     * user logged out. An expired VIP clears both VIP flags. An active VIP caches expiry, VIP flag
     * and level name, and a permanent expiry also sets the lifetime flag. Whenever detail is
     * present, the user's coupons are reloaded at the end.
     */
    public void loadUserInfo(String token, final boolean isBackVIPResult) {
        OkHttpUtils.get().url(ApiUrls.userInfoUrl).addParams("token", token).build().execute(new StringCallback() {

            @Override
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {
                    UserInfoBean userInfoBean = GsonUtils.fromJson(string, UserInfoBean.class);
                    if (userInfoBean != null && userInfoBean.getDetail() != null) {
                        Log.i("membertest", "userInfoBean:" + userInfoBean.toString());
                        // The VIP fields are read only when the token is still valid. With an
                        // expired token, only the login flag changes.
                        if (!TextUtils.isEmpty(userInfoBean.getDetail().getTokenExpired())) {
                            if (AccountUtils.isExpired(userInfoBean.getDetail().getTokenExpired())) {//TOKEN过期
                                UserPrefs.setWayWaterLogin(MemberVipActivity.this, false);//TOKEN过期 切换成登录状态
                            } else {
                                if (!TextUtils.isEmpty(userInfoBean.getDetail().getVIPExpired())) {
                                    if (AccountUtils.isExpired(userInfoBean.getDetail().getVIPExpired())) {//VIP过期
                                        UserPrefs.setVip(MemberVipActivity.this, false);//缓存vip
                                        UserPrefs.setVipLife(MemberVipActivity.this, false);//缓存vip
                                        MemberVipActivity.this.vipTimeText.setText("您的会员已在" + AccountUtils.formatDate(userInfoBean.getDetail().getVIPExpired()) + "过期");
                                    } else {

                                        UserPrefs.setExpireTime(MemberVipActivity.this, userInfoBean.getDetail().getVIPExpired());//缓存
                                        UserPrefs.setVip(MemberVipActivity.this, true);//缓存vip

                                        // The level name falls back to a generic member label when
                                        // the server sends none. That text is cached for
                                        // refreshUserView to show later.
                                        String vipName = "您已经是" + (TextUtils.isEmpty(userInfoBean.getDetail().getVIPLevelName()) ? "会员" : userInfoBean.getDetail().getVIPLevelName());
                                        UserPrefs.setVipName(MemberVipActivity.this, vipName);
                                        MemberVipActivity.this.vipTimeText.setText(AccountUtils.formatDate(userInfoBean.getDetail().getVIPExpired()) + "到期,购买后有效期将顺延");

                                        if (AccountUtils.isPermanent(userInfoBean.getDetail().getVIPExpired())) {
                                            UserPrefs.setVipLife(MemberVipActivity.this, true);//缓存
                                            MemberVipActivity.this.userNameText.setText("您已经是终身会员");
                                            MemberVipActivity.this.vipTimeText.setText("");
                                            MemberVipActivity.this.permanentVip = true;
                                        }
                                        MemberVipActivity.this.userNameText.setText("您已经是" + (TextUtils.isEmpty(userInfoBean.getDetail().getVIPLevelName()) ? "会员" : userInfoBean.getDetail().getVIPLevelName()));
                                    }

                                    // Only a call made after a purchase redraws the profile, and
                                    // one specific package is excluded. refreshUserView itself
                                    // calls this method with false, so the flag stops the two from
                                    // calling each other without end.
                                    if (!AppUtils.getAppPackageName().equals("com.example.a14409.countdownday") && isBackVIPResult) {//非倒数日返回VIP也变更下
                                        refreshUserView();
                                    }

                                }
                            }
                        }
                        // Reloading here lets coupon state follow any change in membership.
                        MemberVipActivity.this.loadUserCoupons();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Fetches the agreement URLs for this package. Until the response arrives, serviceTermsUrl
     * stays null and the service link uses its AgreementOpener fallback.
     */
    public void loadUserAgreement() {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils.get().url(ApiUrls.agreementInfoUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {
                    Log.d("zzz", "============response========" + string);
                    UserAgreementBean agreementBean = GsonUtils.fromJson(string, UserAgreementBean.class);
                    if (agreementBean != null && agreementBean.getDetail() != null) {
                        MemberVipActivity.this.serviceTermsUrl = agreementBean.getDetail().getServiceTerms();
                        MemberVipActivity.this.privacyPolicyUrl = agreementBean.getDetail().getPrivacyPolicyUrl();
                    }
                }
            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Lays out the profile and pay areas from cached state. There are two identity branches:
     * anonymous, using prefs, and logged in, using the stored user. Each splits on the cached VIP
     * and lifetime flags. Lifetime members get the lifetime title and bottom area with no pay bar.
     * Everyone else gets the pay bar and tier list. Both branches end by refreshing the account
     * through loadUserInfo(…, false).
     */
    public void refreshUserView() {

        if (!UserPrefs.isWayWaterLogin(this)) {
            if (!TextUtils.isEmpty(UserPrefs.getAnonymity(this))) {
                this.userNameText.setText(UserPrefs.getAnonymity(this));
            } else {
                // The random name is saved on first use, so an anonymous user keeps the same
                // display name on later visits.
                String userName = "用户" + AccountUtils.getRandom();
                UserPrefs.setAnonymity(this, userName);
                this.userNameText.setText(userName);
            }

            getSelectVip();//获取会员价格
            if (UserPrefs.isVip(this)) {

                // Marking the user as VIP here makes onResume skip further refreshes until an
                // expiry check below clears the flag.
                this.permanentVip = true;
                if (UserPrefs.isVipLife(this)) {//终身会员
                    getVipPermendeatil();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.prerogativeMenuLayout.getLayoutParams();
                    // The lifetime layout has no pay bar, so the perks list gets no bottom margin.
                    // Other layouts use 220dp.
                    layoutParams.setMargins(0, 0, 0, 0);
                    this.prerogativeMenuLayout.setLayoutParams(layoutParams);
                    this.userNameText.setText("您已经是终身会员");
                    this.vipTimeText.setText("");
                    this.permanentVip = true;
                    this.vipDateListLayout.setVisibility(View.GONE);
                    this.permanentTitleLayout.setVisibility(View.VISIBLE);
                    this.bottomPayLayout.setVisibility(View.GONE);
                    this.hiddenView.setVisibility(View.GONE);
                    this.permanentBottomLayout.setVisibility(View.VISIBLE);

                } else {//非终身会员，到期时间
                    getSelectVip();
                    this.permanentBottomLayout.setVisibility(View.GONE);
                    this.bottomPayLayout.setVisibility(View.VISIBLE);
                    this.vipDateListLayout.setVisibility(View.VISIBLE);
                    this.permanentTitleLayout.setVisibility(View.GONE);
                    this.hiddenView.setVisibility(View.VISIBLE);
                    String expiredTime = UserPrefs.getExpireTime(this);
                    if (!TextUtils.isEmpty(expiredTime)) {
                        // The cached expiry is checked on the device. An expired one clears the
                        // VIP pref and shows the expired message without waiting for the server.
                        if (AccountUtils.isExpired(expiredTime)) {//app端按时间是否会员
                            this.permanentVip = false;
                            UserPrefs.setVip(this, false);
                            this.vipTimeText.setText("您的会员已在" + AccountUtils.formatDate(expiredTime) + "过期");
                        } else {
                            this.permanentVip = true;
                            this.vipTimeText.setText("到期时间: " + AccountUtils.formatDate(expiredTime));
                        }
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.prerogativeMenuLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 220.0f));
                    this.prerogativeMenuLayout.setLayoutParams(layoutParams);

                    if (!TextUtils.isEmpty(UserPrefs.getVipName(MemberVipActivity.this))) {
                        userNameText.setText(UserPrefs.getVipName(MemberVipActivity.this));
                    }

                }
            } else {
                this.vipTimeText.setText("查看会员特权");
                RequestOptions requestOptions = new RequestOptions().circleCrop();
                Glide.with(this).load(Integer.valueOf(R.mipmap.user_nologin_icon)).apply(requestOptions).into(this.userImage);
                this.userImage.setVisibility(View.VISIBLE);
                this.permanentBottomLayout.setVisibility(View.GONE);
                this.bottomPayLayout.setVisibility(View.VISIBLE);
                this.vipDateListLayout.setVisibility(View.VISIBLE);
                this.permanentTitleLayout.setVisibility(View.GONE);
                this.hiddenView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.prerogativeMenuLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 220.0f));
                this.prerogativeMenuLayout.setLayoutParams(layoutParams);
            }

            // Token and id come back from prefs so that later requests and coupon calls use the
            // anonymous account.
            if (!TextUtils.isEmpty(UserPrefs.getPref(this, "userOfflinetoken"))) {
                this.userToken = UserPrefs.getPref(this, "userOfflinetoken");
            }
            if (!TextUtils.isEmpty(UserPrefs.getPref(this, "userMemberId"))) {
                this.userId = UserPrefs.getPref(this, "userMemberId");
            }

            loadUserInfo(this.userToken, false);

        } else {
            // The stored user provides avatar, token and id. The final loadUserInfo reads its
            // token without a null check.
            this.currentUser = UserPrefs.getUser(this);
            this.toolbarTitle.setText("会员中心");
            if (this.currentUser != null) {
                RequestOptions requestOptions = new RequestOptions().circleCrop();
                Glide.with(this).load(this.currentUser.getHeadimgurl()).apply(requestOptions).into(this.userImage);
                this.userImage.setVisibility(View.VISIBLE);
                this.userToken = this.currentUser.getToken();
                this.userId = this.currentUser.getUserid();
            }
            // As in the anonymous branch, the cached flags decide between the lifetime layout and
            // the pay layout before the server confirms.
            if (UserPrefs.isVip(this)) {// 根据缓存里面的判断是否是vip，然后开始加载
                this.permanentVip = true;
                if (UserPrefs.isVipLife(this)) {//终身会员
                    getVipPermendeatil();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.prerogativeMenuLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    this.prerogativeMenuLayout.setLayoutParams(layoutParams);
                    this.userNameText.setText("您已经是终身会员");
                    this.vipTimeText.setText("");
                    this.permanentVip = true;
                    this.vipDateListLayout.setVisibility(View.GONE);
                    this.permanentTitleLayout.setVisibility(View.VISIBLE);
                    this.bottomPayLayout.setVisibility(View.GONE);
                    this.hiddenView.setVisibility(View.GONE);
                    this.permanentBottomLayout.setVisibility(View.VISIBLE);
                } else {//非终身会员，到期时间
                    getSelectVip();
                    this.permanentBottomLayout.setVisibility(View.GONE);
                    this.bottomPayLayout.setVisibility(View.VISIBLE);
                    this.vipDateListLayout.setVisibility(View.VISIBLE);
                    this.permanentTitleLayout.setVisibility(View.GONE);
                    this.hiddenView.setVisibility(View.VISIBLE);
                    String expiredTime = UserPrefs.getExpireTime(this);
                    if (!TextUtils.isEmpty(expiredTime)) {
                        if (AccountUtils.isExpired(expiredTime)) {//app端按时间是否会员
                            this.permanentVip = false;
                            UserPrefs.setVip(this, false);
                            this.vipTimeText.setText("您的会员已在" + AccountUtils.formatDate(expiredTime) + "过期");
                        } else {
                            this.permanentVip = true;
                            this.vipTimeText.setText("到期时间: " + AccountUtils.formatDate(expiredTime));
                        }
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.prerogativeMenuLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 220.0f));
                    this.prerogativeMenuLayout.setLayoutParams(layoutParams);

                    if (!TextUtils.isEmpty(UserPrefs.getVipName(MemberVipActivity.this))) {
                        userNameText.setText(UserPrefs.getVipName(MemberVipActivity.this));
                    }
                }
            } else {
                // Non-VIP logged-in users see the expired message when an old expiry is cached.
                // Otherwise the base-version label is shown with the nickname, or the mobile
                // number when the nickname is empty.
                this.permanentVip = false;
                getSelectVip();
                this.permanentBottomLayout.setVisibility(View.GONE);
                this.bottomPayLayout.setVisibility(View.VISIBLE);
                this.vipDateListLayout.setVisibility(View.VISIBLE);
                this.permanentTitleLayout.setVisibility(View.GONE);
                this.hiddenView.setVisibility(View.VISIBLE);
                String expiredTime = UserPrefs.getExpireTime(this);
                if (!TextUtils.isEmpty(expiredTime)) {
                    this.vipTimeText.setText("您的会员已在" + AccountUtils.formatDate(expiredTime) + "过期");
                } else {
                    this.vipTimeText.setText("基础版本");
                    if (!TextUtils.isEmpty(this.currentUser.getNickname())) {
                        this.userNameText.setText(this.currentUser.getNickname());
                    } else {
                        this.userNameText.setText(this.currentUser.getMobile());
                    }
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.prerogativeMenuLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 220.0f));
                this.prerogativeMenuLayout.setLayoutParams(layoutParams);
                bottomPayLayout.setVisibility(View.VISIBLE);
            }
            loadUserInfo(this.currentUser.getToken(), false);
        }
    }

    /**
     * Runs the Alipay SDK with the server's order string. onNext refreshes the account and, for
     * the lifetime tier, switches to the lifetime layout and shows the success dialog, then shows
     * a success toast. onError runs the coupon offer when the SDK error code is "6001".
     */
    protected void payWithAliSdk(String finalStr) {
        new RxAliPay().with(this, finalStr).requestPay().subscribe(new Observer<PayResult>() {
            public void onSubscribe(Disposable d) {

            }

            public void onNext(PayResult payResultInfo) {
                MemberVipActivity.this.loadUserInfo(MemberVipActivity.this.userToken, true);
                if ("终身VIP会员".equals(MemberVipActivity.this.goodsName)) {
                    UserPrefs.setVipLife(MemberVipActivity.this, true);//缓存
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) MemberVipActivity.this.prerogativeMenuLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(MemberVipActivity.this, 220.0f));
                    MemberVipActivity.this.prerogativeMenuLayout.setLayoutParams(layoutParams);
                    MemberVipActivity.this.vipTimeText.setText("您已经是终身会员");
                    MemberVipActivity.this.permanentVip = true;
                    MemberVipActivity.this.vipDateListLayout.setVisibility(View.GONE);
                    MemberVipActivity.this.permanentTitleLayout.setVisibility(View.VISIBLE);
                    MemberVipActivity.this.bottomPayLayout.setVisibility(View.GONE);
                    MemberVipActivity.this.permanentBottomLayout.setVisibility(View.VISIBLE);
                    MemberVipActivity.this.hiddenView.setVisibility(View.GONE);
                    MemberVipActivity.this.showPaySuccessDialog(clsName);
                }
                Toast.makeText(MemberVipActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
            }

            public void onError(Throwable e) {
                // The error is cast to PayFailedException to read its code. The code is logged,
                // and the message is shown as a toast after any coupon offer.
                PayFailedException throwable = (PayFailedException) e;
                Log.d("mrs", "=========支付宝返回============" + throwable.getErrCode());

                // Only this error code starts the coupon offer. It has the same two branches as
                // the WeChat cancel path, and its buttons retry through payWithAlipay.
                if ("6001".equals(throwable.getErrCode())) {
                    if (!isFinishing()) {
                        if (MemberVipActivity.this.userCoupons != null && MemberVipActivity.this.userCoupons.size() > 0) {////显示优惠券逻辑
                            try {
                                if (MemberVipActivity.this.usableCoupons != null) {
                                    MemberVipActivity.this.usableCoupons.clear();
                                }
                                ////////////////////////////////  处理优惠券逻辑
                                if (MemberVipActivity.this.selectedPrice != null) {
                                    // Saved so the leave button in the tier-switch branch can
                                    // restore the tier the user had.
                                    previousPrice = MemberVipActivity.this.selectedPrice;
                                    for (int i = 0; i < MemberVipActivity.this.userCoupons.size(); i++) {
                                        if (MemberVipActivity.this.selectedPrice.getPriceNow() >= MemberVipActivity.this.userCoupons.get(i).getTicketInfos().getTrigerMoney()) {
                                            MemberVipActivity.this.usableCoupons.add(MemberVipActivity.this.userCoupons.get(i));
                                        }
                                    }
                                    // 有可使用的券  判断哪个最合适,依优惠金额排序
                                    if (usableCoupons != null && usableCoupons.size() > 0) {
                                        // Coupons that fit the current tier are ordered by
                                        // CouponValueComparator, and the first is offered.
                                        Collections.sort(usableCoupons, new CouponValueComparator());
                                        couponValue = usableCoupons.get(0).getMoney();
                                        ticketId = usableCoupons.get(0).getTicketInfos().getTicketId();

                                        if (giveUpDialog != null) {
                                            giveUpDialog.dismissDialog();
                                        }

                                        giveUpDialog = new GiveUpDialog(MemberVipActivity.this, prerogatives);//放弃的弹窗
                                        giveUpDialog.show(MemberVipActivity.this);
                                        giveUpDialog.setCouponMoneyText(usableCoupons.get(0).getMoney() + "");//现金值钱
                                        if (!TextUtils.isEmpty(usableCoupons.get(0).getTicketInfos().getValidEnd())) {//卡卷到期时间
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                            //注意格式需要与上面一致，不然会出现异常
                                            Date validEndDate = simpleDateFormat.parse(usableCoupons.get(0).getTicketInfos().getValidEnd());

                                            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            //再次格式化日期
                                            String dateVlue = dayFormat.format(validEndDate);
                                            giveUpDialog.setCouponTimeText(dateVlue + "到期");
                                        }
                                        giveUpDialog.setCouponTicketMoneyText("满" + ((int) usableCoupons.get(0).getTicketInfos().getTrigerMoney()) + "可用");//满多少钱可以使用
                                        giveUpDialog.setBuyVipListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!NetworkUtils.isConnected()) {
                                                    ToastUtils.showShort("当前网络不可用~");
                                                    return;
                                                }

                                                giveUpDialog.dismissDialog();
                                                payWithAlipay();
                                            }
                                        });
                                        giveUpDialog.setLeaveListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ToastUtils.showShort("残忍拒绝");
                                                giveUpDialog.dismissDialog();
                                            }
                                        });

                                    } else {
                                        ///取最低的券取最合适的价格优惠支付
                                        Collections.sort(userCoupons, new CouponTriggerMoneyComparator());
                                        // No coupon fits the current tier. The coupon with the
                                        // first threshold after sorting is used, and the first
                                        // tier priced strictly above that threshold is selected
                                        // while the dialog is open.
                                        triggerMoney = userCoupons.get(0).getTicketInfos().getTrigerMoney();
                                        couponValue = userCoupons.get(0).getMoney();
                                        for (int i = 0; i < priceList.size(); i++) {
                                            if (priceList.get(i).getPriceNow() > triggerMoney) {
                                                if (giveUpDialog != null) {
                                                    giveUpDialog.dismissDialog();
                                                }
                                                selectedPrice = priceList.get(i);
                                                giveUpDialog = new GiveUpDialog(MemberVipActivity.this, prerogatives);//放弃的弹窗
                                                giveUpDialog.show(MemberVipActivity.this);
                                                giveUpDialog.setCouponMoneyText(userCoupons.get(0).getMoney() + "");
                                                if (!TextUtils.isEmpty(userCoupons.get(0).getTicketInfos().getValidEnd())) {
                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                                    //注意格式需要与上面一致，不然会出现异常
                                                    Date validEndDate = simpleDateFormat.parse(userCoupons.get(0).getTicketInfos().getValidEnd());

                                                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                    //再次格式化日期
                                                    String dateVlue = dayFormat.format(validEndDate);
                                                    giveUpDialog.setCouponTimeText(dateVlue + "到期");
                                                }
                                                giveUpDialog.setCouponTicketMoneyText("满" + ((int) userCoupons.get(0).getTicketInfos().getTrigerMoney()) + "可用");
                                                int finalI1 = i;
                                                giveUpDialog.setBuyVipListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (!NetworkUtils.isConnected()) {
                                                            ToastUtils.showShort("当前网络不可用~");
                                                            return;
                                                        }
                                                        String money;

                                                        // Example: a 45.0 tier with a 10.0 coupon pays
                                                        // "35.0". Any coupon worth at least the price gives
                                                        // "0.01".
                                                        if (couponValue >= priceList.get(finalI1).getPriceNow()) {
                                                            money = "0.01";
                                                        } else {
                                                            money = (priceList.get(finalI1).getPriceNow() - couponValue) + "";
                                                        }
                                                        discountedPrice = money;
                                                        buyVipButton.setText("立即支付" + money + "元");
                                                        memberNumberText.setText("满" + triggerMoney + "元" + "减" + couponValue + "元");
                                                        loadPrerogatives(priceList.get(finalI1).getGoodsId());
                                                        vipAdapter.setItemSelected(true, finalI1);
                                                        giveUpDialog.dismissDialog();
                                                        payWithAlipay();
                                                    }
                                                });
                                                giveUpDialog.setLeaveListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Declining restores the previous tier and clears
                                                        // the discount, so the next order goes out at full
                                                        // price.
                                                        selectedPrice = previousPrice;
                                                        couponValue = 0;
                                                        discountedPrice = String.valueOf(selectedPrice.getPriceNow());
                                                        ToastUtils.showShort("残忍拒绝");

                                                        giveUpDialog.dismissDialog();
                                                    }
                                                });
                                                break;

                                            }
                                        }

                                    }

                                }

                                //////////////////////////////////

                            }catch (Exception e1){

                                e1.printStackTrace();
                            }

                        } else {//显示没有优惠券了
                            // A user with no coupons is offered the starter coupon through
                            // loadInitCoupon and receiveCoupon.
                            loadInitCoupon(MemberVipActivity.this.userId);
                        }
                    }
                }
                Log.d("ErrCode:", throwable.getErrCode());
                Toast.makeText(MemberVipActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            public void onComplete() {

            }
        });
    }

    /**
     * Creates an anonymous account from the device id and package name. A 200 reply stores token
     * and id in the fields and in prefs under the same keys initData and refreshUserView read,
     * then starts coupon loading. Errors are ignored, which leaves the token empty and stops
     * payWithWechat before it sends a request.
     */
    public void anonymousLogin() {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("deviceId", AccountUtils.getDeviceId(this));
        paraMap.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils.post().url(ApiUrls.anonymousLoginUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {
                    UserAnonyMousBean userAnonyMousBean = GsonUtils.fromJson(string, UserAnonyMousBean.class);
                    if (userAnonyMousBean != null && userAnonyMousBean.getCode() == 200) {
                        MemberVipActivity.this.userToken = userAnonyMousBean.getToken();
                        MemberVipActivity.this.userId = userAnonyMousBean.getUserid();

                        UserPrefs.putPref(MemberVipActivity.this, "userOfflinetoken", MemberVipActivity.this.userToken);
                        UserPrefs.putPref(MemberVipActivity.this, "userMemberId", MemberVipActivity.this.userId);
                        MemberVipActivity.this.getTicketListByPkgName();
                    }
                }

            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * Request codes: 10010 login, 888 H5 payment, 10088 exchange screen, 10099 coupon picker, and
     * 10100, handled like the picker but always moving to the cheapest tier that fits. Each branch
     * updates the same coupon fields that applyCoupon writes, so the pay methods read a consistent
     * amount.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10010) {
            // A missing result or a false "back" extra refreshes profile and coupons. Only an
            // explicit back leaves the screen as it was.
            if (data == null || !data.getBooleanExtra("back", false)) {
                refreshUserView();
                getTicketListByPkgName();
            }
        } else if (requestCode == 888) {

            // A successful H5 payment is confirmed on the server. Otherwise the same coupon offer
            // as on an SDK cancel is shown.
            boolean success = data.getBooleanExtra("isSuccess", false);
            if (success){
                getQueryTran();
            }else {
                try {
                    if (!isFinishing()) {
                        if (MemberVipActivity.this.userCoupons != null && MemberVipActivity.this.userCoupons.size() > 0) {
                            if (MemberVipActivity.this.usableCoupons != null) {
                                MemberVipActivity.this.usableCoupons.clear();
                            }
                            ////////////////////////////////  处理优惠券逻辑
                            if (MemberVipActivity.this.selectedPrice != null) {
                                // The current tier is saved first because the tier-switch branch
                                // below changes selectedPrice before the user answers.
                                previousPrice = MemberVipActivity.this.selectedPrice;
                                for (int i = 0; i < MemberVipActivity.this.userCoupons.size(); i++) {
                                    if (MemberVipActivity.this.selectedPrice.getPriceNow() >= MemberVipActivity.this.userCoupons.get(i).getTicketInfos().getTrigerMoney()) {
                                        MemberVipActivity.this.usableCoupons.add(MemberVipActivity.this.userCoupons.get(i));
                                    }
                                }
                                // 有可使用的券  判断哪个最合适,依优惠金额排序
                                if (usableCoupons != null && usableCoupons.size() > 0) {
                                    // Coupons that fit the current tier are sorted with
                                    // CouponValueComparator, and the first one's value and id are
                                    // applied at once.
                                    Collections.sort(usableCoupons, new CouponValueComparator());
                                    couponValue = usableCoupons.get(0).getMoney();
                                    ticketId = usableCoupons.get(0).getTicketInfos().getTicketId();

                                    if (giveUpDialog != null) {
                                        giveUpDialog.dismissDialog();
                                    }

                                    giveUpDialog = new GiveUpDialog(MemberVipActivity.this, prerogatives);//放弃的弹窗
                                    giveUpDialog.show(MemberVipActivity.this);
                                    giveUpDialog.setCouponMoneyText(usableCoupons.get(0).getMoney() + "");//现金值钱
                                    if (!TextUtils.isEmpty(usableCoupons.get(0).getTicketInfos().getValidEnd())) {//卡卷到期时间
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                        //注意格式需要与上面一致，不然会出现异常
                                        Date validEndDate = simpleDateFormat.parse(usableCoupons.get(0).getTicketInfos().getValidEnd());

                                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        //再次格式化日期
                                        String dateVlue = dayFormat.format(validEndDate);
                                        giveUpDialog.setCouponTimeText(dateVlue + "到期");
                                    }
                                    giveUpDialog.setCouponTicketMoneyText("满" + ((int) usableCoupons.get(0).getTicketInfos().getTrigerMoney()) + "可用");//满多少钱可以使用
                                    giveUpDialog.setBuyVipListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!NetworkUtils.isConnected()) {
                                                ToastUtils.showShort("当前网络不可用~");
                                                return;
                                            }

                                            giveUpDialog.dismissDialog();
                                            payWithWechat();
                                        }
                                    });
                                    giveUpDialog.setLeaveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtils.showShort("残忍拒绝");
                                            giveUpDialog.dismissDialog();
                                        }
                                    });

                                } else {
                                    ///取最低的券取最合适的价格优惠支付
                                    Collections.sort(userCoupons, new CouponTriggerMoneyComparator());
                                    // With no fitting coupon, the first coupon after sorting by
                                    // threshold is used, and the first tier priced strictly above
                                    // its threshold is offered.
                                    triggerMoney = userCoupons.get(0).getTicketInfos().getTrigerMoney();
                                    couponValue = userCoupons.get(0).getMoney();
                                    for (int i = 0; i < priceList.size(); i++) {
                                        if (priceList.get(i).getPriceNow() > triggerMoney) {
                                            if (giveUpDialog != null) {
                                                giveUpDialog.dismissDialog();
                                            }
                                            selectedPrice = priceList.get(i);
                                            giveUpDialog = new GiveUpDialog(MemberVipActivity.this, prerogatives);//放弃的弹窗
                                            giveUpDialog.show(MemberVipActivity.this);
                                            giveUpDialog.setCouponMoneyText(userCoupons.get(0).getMoney() + "");
                                            if (!TextUtils.isEmpty(userCoupons.get(0).getTicketInfos().getValidEnd())) {
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                                //注意格式需要与上面一致，不然会出现异常
                                                Date validEndDate = simpleDateFormat.parse(userCoupons.get(0).getTicketInfos().getValidEnd());

                                                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                //再次格式化日期
                                                String dateVlue = dayFormat.format(validEndDate);
                                                giveUpDialog.setCouponTimeText(dateVlue + "到期");
                                            }
                                            giveUpDialog.setCouponTicketMoneyText("满" + ((int) userCoupons.get(0).getTicketInfos().getTrigerMoney()) + "可用");
                                            int finalI1 = i;
                                            giveUpDialog.setBuyVipListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!NetworkUtils.isConnected()) {
                                                        ToastUtils.showShort("当前网络不可用~");
                                                        return;
                                                    }
                                                    String money;

                                                    // The amount uses the same floor rule: a coupon at
                                                    // least as large as the price gives "0.01".
                                                    if (couponValue >= priceList.get(finalI1).getPriceNow()) {
                                                        money = "0.01";
                                                    } else {
                                                        money = (priceList.get(finalI1).getPriceNow() - couponValue) + "";
                                                    }
                                                    discountedPrice = money;
                                                    buyVipButton.setText("立即支付" + money + "元");
                                                    memberNumberText.setText("满" + triggerMoney + "元" + "减" + couponValue + "元");
                                                    loadPrerogatives(priceList.get(finalI1).getGoodsId());
                                                    // The chosen tier is highlighted in the list so the
                                                    // screen matches the order about to be placed.
                                                    vipAdapter.setItemSelected(true, finalI1);
                                                    giveUpDialog.dismissDialog();
                                                    payWithWechat();

                                                }
                                            });
                                            giveUpDialog.setLeaveListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    selectedPrice = previousPrice;
                                                    couponValue = 0;
                                                    discountedPrice = String.valueOf(selectedPrice.getPriceNow());
                                                    ToastUtils.showShort("残忍拒绝");
                                                    giveUpDialog.dismissDialog();
                                                }
                                            });
                                            break;

                                        }
                                    }

                                }

                            }

                            //////////////////////////////////

                        } else {//显示没有优惠券了
                            loadInitCoupon(MemberVipActivity.this.userId);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }



        } else if (requestCode == 10088) {
            // An exchange may change membership or coupons, so both profile and coupon catalogue
            // are reloaded.
            refreshUserView();
            getTicketListByPkgName();
        } else {
            if (requestCode == 10099) {
                if (data != null) {
                    // A true "back" extra means the user chose no coupon, and "resultStr" only
                    // picks which label is shown. The discount is then zeroed, noCouponUsed is
                    // set, and the button shows the full price.
                    if (data.getBooleanExtra("back", false)) {//用户取消 使用则是false
                        if (data.getBooleanExtra("resultStr", false)) {
                            this.memberNumberText.setText("当前暂无可用优惠劵");
                        } else {
                            this.memberNumberText.setText("不使用优惠券");
                        }
                        this.couponValue = 0;
                        this.noCouponUsed = true;
                        this.buyVipButton.setText("立即支付" + this.selectedPrice.getPriceNow() + "元");
                    } else {
                        // An exchange-type coupon moves the selection to the cheapest tier at or
                        // above its threshold. It also sets returnedFromExchange so the catalogue
                        // reload that follows does not replace the choice.
                        boolean isBackForExChange = data.getBooleanExtra("isBackForExChange", false);
                        this.triggerMoney = data.getDoubleExtra("TrigerMoney", 0);
                        if (isBackForExChange) {

                            if (this.eligiblePrices != null) {
                                this.eligiblePrices.clear();
                            }

                            if (this.priceList != null && this.priceList.size() > 0) {
                                for (int i = 0; i < this.priceList.size(); i++) {
                                    // Tiers are compared with at least, so a tier priced exactly
                                    // at the threshold qualifies here.
                                    if (this.priceList.get(i).getPriceNow() >= triggerMoney) {
                                        this.eligiblePrices.add(this.priceList.get(i));
                                    }
                                }
                                if (this.eligiblePrices != null && this.eligiblePrices.size() > 0) {
                                    Collections.sort(this.eligiblePrices, new VipPriceComparator());

                                    loadPrerogatives(this.eligiblePrices.get(0).getGoodsId());
                                    for (int i = 0; i < this.priceList.size(); i++) {
                                        if (this.priceList.get(i).getGoodsId().equals(this.eligiblePrices.get(0).getGoodsId())) {
                                            this.vipAdapter.setItemSelected(true, i);
                                            break;
                                        }
                                    }
                                    this.selectedPrice = this.eligiblePrices.get(0);
                                    this.couponValue = data.getDoubleExtra("TicketValue", 0);
                                    this.ticketId = data.getStringExtra("TicketId");
                                    String money;

                                    if (couponValue >= eligiblePrices.get(0).getPriceNow()) {
                                        money = "0.01";
                                    } else {
                                        money = (eligiblePrices.get(0).getPriceNow() - couponValue) + "";
                                    }
                                    discountedPrice = money;

                                    this.buyVipButton.setText("立即支付" + money + "元");
                                    this.memberNumberText.setText("满" + triggerMoney + "元" + "减" + couponValue + "元");
                                    // Set before the reload starts, so loadUserCoupons sees it
                                    // when its response arrives.
                                    returnedFromExchange = true;
                                    getTicketListByPkgName();
                                }
                            }
                        } else {
                            returnedFromExchange = false;
                            noCouponUsed = false;

                            // A plain pick applies only when the current tier reaches the
                            // threshold. Example: a 30.0 threshold against a 25.0 tier shows the
                            // unusable label and leaves the earlier couponValue in place.
                            if (this.selectedPrice.getPriceNow() >= triggerMoney) {
                                this.ticketId = data.getStringExtra("TicketId");
                                this.couponValue = data.getDoubleExtra("TicketValue", 0);
                                this.memberNumberText.setText("满" + triggerMoney + "减" + couponValue + "元");
                                String money;

                                if (couponValue >= selectedPrice.getPriceNow()) {
                                    money = "0.01";
                                } else {
                                    money = (selectedPrice.getPriceNow() - couponValue) + "";
                                }
                                discountedPrice = money;

                                this.buyVipButton.setText("立即支付" + money + "元");
                            } else {
                                this.memberNumberText.setText("当前优惠券不可用");
                            }
                        }
                    }
                }
            } else if (requestCode == 10100) {
                // Cleared first because the tier-matching code below only appends.
                if (this.eligiblePrices != null) {
                    this.eligiblePrices.clear();
                }
                if (data != null) {
                    // Going back from this picker always means no coupon, with no choice of label.
                    if (data.getBooleanExtra("back", false)) {
                        this.memberNumberText.setText("不使用优惠券");
                        this.couponValue = 0;
                        this.noCouponUsed = true;
                        this.buyVipButton.setText("立即支付" + this.selectedPrice.getPriceNow() + "元");
                    } else {
                        boolean isBackForExChange = data.getBooleanExtra("isBackForExChange", false);
                        this.triggerMoney = data.getDoubleExtra("TrigerMoney", 0);
                        if (isBackForExChange) {

                            if (this.eligiblePrices != null) {
                                this.eligiblePrices.clear();
                            }

                            if (this.priceList != null && this.priceList.size() > 0) {
                                for (int i = 0; i < this.priceList.size(); i++) {
                                    if (this.priceList.get(i).getPriceNow() >= triggerMoney) {
                                        this.eligiblePrices.add(this.priceList.get(i));
                                    }
                                }
                                if (this.eligiblePrices != null && this.eligiblePrices.size() > 0) {
                                    Collections.sort(this.eligiblePrices, new VipPriceComparator());

                                    loadPrerogatives(this.eligiblePrices.get(0).getGoodsId());
                                    for (int i = 0; i < this.priceList.size(); i++) {
                                        if (this.priceList.get(i).getGoodsId().equals(this.eligiblePrices.get(0).getGoodsId())) {
                                            this.vipAdapter.setItemSelected(true, i);
                                            break;
                                        }
                                    }
                                    this.selectedPrice = this.eligiblePrices.get(0);
                                    this.couponValue = data.getDoubleExtra("TicketValue", 0);
                                    this.ticketId = data.getStringExtra("TicketId");
                                    String money;

                                    if (couponValue >= eligiblePrices.get(0).getPriceNow()) {
                                        money = "0.01";
                                    } else {
                                        money = (eligiblePrices.get(0).getPriceNow() - couponValue) + "";
                                    }
                                    discountedPrice = money;

                                    this.buyVipButton.setText("立即支付" + money + "元");
                                    this.memberNumberText.setText("满" + triggerMoney + "元" + "减" + couponValue + "元");
                                    returnedFromExchange = true;
                                    getTicketListByPkgName();
                                }
                            }
                        } else {
                            returnedFromExchange = false;
                            noCouponUsed = false;
                            // Unlike request 10099, a plain pick here also moves to the cheapest
                            // tier that meets the threshold, or falls back to the first tier with
                            // no coupon.
                            this.triggerMoney = data.getDoubleExtra("TrigerMoney", 0);
                            if (this.priceList != null && this.priceList.size() > 0) {
                                for (int i = 0; i < this.priceList.size(); i++) {
                                    if (this.priceList.get(i).getPriceNow() >= triggerMoney) {
                                        this.eligiblePrices.add(this.priceList.get(i));
                                    }
                                }
                                if (this.eligiblePrices != null && this.eligiblePrices.size() > 0) {
                                    Collections.sort(this.eligiblePrices, new VipPriceComparator());

                                    loadPrerogatives(this.eligiblePrices.get(0).getGoodsId());
                                    for (int i = 0; i < this.priceList.size(); i++) {
                                        if (this.priceList.get(i).getGoodsId().equals(this.eligiblePrices.get(0).getGoodsId())) {
                                            this.vipAdapter.setItemSelected(true, i);
                                            break;
                                        }
                                    }
                                    this.selectedPrice = this.eligiblePrices.get(0);
                                    this.couponValue = data.getDoubleExtra("TicketValue", 0);
                                    Log.d("aa", "========trigervalue======" + couponValue);

                                    this.ticketId = data.getStringExtra("TicketId");
                                    String money;

                                    if (couponValue >= eligiblePrices.get(0).getPriceNow()) {
                                        money = "0.01";
                                    } else {
                                        money = (eligiblePrices.get(0).getPriceNow() - couponValue) + "";
                                    }
                                    discountedPrice = money;

                                    this.buyVipButton.setText("立即支付" + money + "元");
                                    this.memberNumberText.setText("满" + triggerMoney + "元" + "减" + couponValue + "元");
                                } else {
                                    // No tier reaches the threshold. The first tier is highlighted
                                    // and its perks loaded, and the user is marked as paying
                                    // without a coupon.
                                    loadPrerogatives(this.priceList.get(0).getGoodsId());
                                    this.vipAdapter.setItemSelected(true, 0);
                                    this.memberNumberText.setText("不使用优惠券");
                                    this.couponValue = 0;
                                    this.noCouponUsed = true;
                                    this.buyVipButton.setText("立即支付" + this.selectedPrice.getPriceNow() + "元");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with no result for the caller.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is emptied before the activity goes away.
        if (this.couponValues != null) {
            this.couponValues.clear();
        }
    }

    @Override
    protected void onResume() {
        // Refreshes only when this screen has not marked the user as VIP but the cached pref now
        // says VIP, for example after another screen recorded a purchase. Exceptions during the
        // refresh are caught and printed.
        super.onResume();
        try {
            if (!permanentVip) {
                if (UserPrefs.isVip(this)) {
                    refreshUserView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the video VIP dialog after a lifetime purchase, but only when the running package
     * equals one of two specific package names. In all other apps it only logs.
     */
    public void showPaySuccessDialog(String clsName) {
        Log.i("membertest", "paySuccess-");
        if (getPackageName().equals("com.jalbedor.hourworkrecord") || getPackageName().equals("com.example.a14409.overtimerecord")) {
            new VideoVipDialog(MemberVipActivity.this).showVipDialog(MemberVipActivity.this);
        }
    }

    /**
     * Fetches the starter coupon for this package and user. A 200 reply with detail stores it in
     * initCoupon and passes the user id, coupon id and value to receiveCoupon. Errors and empty
     * replies leave initCoupon unchanged.
     */
    public void loadInitCoupon(String userId) {

        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("pkgName", AppUtils.getAppPackageName());
        paraMap.put("userid", userId);
        OkHttpUtils.get().url(ApiUrls.initCouponUrl).params(paraMap).build().execute(new StringCallback() {
            public void onResponse(String string, int i) {
                if (!TextUtils.isEmpty(string)) {

                    DtInitCouponBean dtInitCouponBean = GsonUtils.fromJson(string, DtInitCouponBean.class);
                    if (dtInitCouponBean != null && dtInitCouponBean.getCode() == 200 && dtInitCouponBean.getDetail() != null) {
                        MemberVipActivity.this.initCoupon = dtInitCouponBean.getDetail();
                        if (MemberVipActivity.this.initCoupon != null) {
                            MemberVipActivity.this.receiveCoupon(userId, MemberVipActivity.this.initCoupon.getTicketId(), MemberVipActivity.this.initCoupon.getTicketValue());
                        }
                    }

                }
            }

            public void onError(Call call, Exception e, int i) {
            }
        });
    }
}
