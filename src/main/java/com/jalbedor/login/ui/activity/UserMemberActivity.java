/*
 * Coupon centre that lists a user's still-usable coupons and hands the picked one back to the
 * caller. initData reads the "userId" and "userToken" extras and, when userId is non-empty, calls
 * getCouponByToken. That method posts to ApiUrls.userCouponUrl and turns each unused, unexpired
 * server coupon into a DtCouponBean.DtCoupon for UserDtCouponAdapter. Tapping a row reports the
 * use through ReportRequests and finishes with RESULT_OK plus the coupon's amounts and id. The
 * redeem text opens ExChangeMemberActivity with request code 10088, whose result either reloads
 * the list or is passed on to the caller as an exchanged coupon.
 */
package com.jalbedor.login.ui.activity;

import okhttp3.Call;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.helper.ReportRequests;
import com.jalbedor.login.ui.adapter.UserDtCouponAdapter;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.DtCouponBean;
import com.jalbedor.login.ui.bean.UserDtCouponBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserMemberActivity extends BaseActivity {

    private ImageView backButton; // 返回按钮
    private TextView titleView; // 标题文本
    private TextView nonUseText; // 跳转兑换页面的文本
    private String userId; // 用户 ID
    private String userToken; // 用户 token
    private RelativeLayout noCouponLayout; // 无优惠券提示布局
    private RecyclerView couponRecyclerView; // 优惠券列表
    private UserDtCouponAdapter couponAdapter; // 优惠券列表适配器
    /**
     * Shared by the response handler, the adapter and the item click listener. It is cleared and
     * refilled on each successful load, and click positions index into it.
     */
    private List<DtCouponBean.DtCoupon> coupons = new ArrayList<>();
    /**
     * The last coupon tapped, read only while building the result intent.
     */
    private DtCouponBean.DtCoupon selectedCoupon;

    @Override
    protected void initData() {
        titleView.setText("优惠券中心");

        // 获取传递过来的 userId 和 userToken
        userId = getIntent().getStringExtra("userId");

        // 获取用户的 token 并加载优惠券
        userToken = getIntent().getStringExtra("userToken");
        // With an empty userId no request is sent, and the list and empty-state views keep their
        // layout visibility.
        if (!TextUtils.isEmpty(userId)) {
            getCouponByToken();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
      backButton = findViewById(R.id.iv_back);
      titleView = findViewById(R.id.toolbar_title);
      nonUseText = findViewById(R.id.nonuse_dtcoupon_text);
      noCouponLayout = findViewById(R.id.no_coupontmenu);
      couponRecyclerView = findViewById(R.id.coipon_recycler_view);

      // 初始化 RecyclerView
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      couponRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); // 返回
            }
        });

        nonUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到兑换页面
                Intent intent = new Intent(UserMemberActivity.this, ExChangeMemberActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userToken", userToken);
                intent.putExtra("type", "优惠券");
                // The request code 10088 must match the check in onActivityResult, otherwise the
                // exchange page's result is ignored.
                startActivityForResult(intent, 10088);
            }
        });
    }


    public void getCouponByToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userToken);

        OkHttpUtils.post()
                .url(ApiUrls.userCouponUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the views keep whatever the previous load showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            UserDtCouponBean userDtCouponBean = GsonUtils.fromJson(response, UserDtCouponBean.class);
                            if (userDtCouponBean != null && userDtCouponBean.getDetail() != null) {
                                // Clearing first means a reload after returning from the exchange
                                // page replaces the list instead of appending duplicates.
                                if (coupons != null) {
                                    coupons.clear();
                                }

                                Date date = new Date();
                                // The current time is formatted as "yyyyMMdd HH:mm:ss" so it can
                                // be compared as a string. This matches chronological order only
                                // when validEnd uses the same fixed-width layout. A coupon is kept
                                // while now sorts strictly before validEnd, so one ending exactly
                                // now is dropped.
                                String dateString = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(date);
                                List<UserDtCouponBean.DtCoupon> dtCoupons = userDtCouponBean.getDetail();
                                if (dtCoupons != null && dtCoupons.size() > 0) {
                                    for (int i = 0; i < dtCoupons.size(); i++) {
                                        // Coupons marked as used are skipped before the expiry
                                        // check.
                                        boolean validOrNoUsed = dtCoupons.get(i).isUsed(); // 是否已使用
                                        if (!validOrNoUsed) {
                                            // 判断是否在有效期内
                                            if (dateString.compareTo(dtCoupons.get(i).getTicketInfos().getValidEnd()) < 0) {
                                                // Fields are copied from the nested ticketInfos,
                                                // except the ticket value, which comes from the
                                                // outer coupon's money.
                                                DtCouponBean.DtCoupon dtCoupon = new DtCouponBean.DtCoupon();
                                                dtCoupon.setVIPLevelId(dtCoupons.get(i).getTicketInfos().getVIPLevelId());
                                                dtCoupon.setTrigerMoney(dtCoupons.get(i).getTicketInfos().getTrigerMoney());
                                                dtCoupon.setTicketValue(dtCoupons.get(i).getMoney());
                                                dtCoupon.setTicketName(dtCoupons.get(i).getTicketInfos().getTicketName());
                                                dtCoupon.setValidEnd(dtCoupons.get(i).getTicketInfos().getValidEnd());
                                                dtCoupon.setTicketId(dtCoupons.get(i).getTicketInfos().getTicketId());
                                                coupons.add(dtCoupon);
                                            }
                                        }

                                    }
                                    // The list shows when at least one coupon passed both filters;
                                    // if all were used or expired, the empty state appears
                                    // instead.
                                    if (coupons != null && coupons.size() > 0) {
                                        noCouponLayout.setVisibility(View.GONE);
                                        couponRecyclerView.setVisibility(View.VISIBLE);

                                        // A new adapter is created on every load, so the click
                                        // listener has to be attached again each time.
                                        couponAdapter = new UserDtCouponAdapter(UserMemberActivity.this, coupons);
                                        couponRecyclerView.setAdapter(couponAdapter);

                                        couponAdapter.setOnItemClickListener(new UserDtCouponAdapter.UserCouponClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                // The position comes from the adapter built on this
                                                // same list, so it indexes the coupon that was
                                                // shown.
                                                selectedCoupon = coupons.get(position);

                                                Intent intent = new Intent();
                                                // isBackForExChange is false here and true on the
                                                // exchange path in onActivityResult, which lets the
                                                // caller tell a direct pick from an exchanged
                                                // coupon.
                                                intent.putExtra("back", false);
                                                intent.putExtra("TrigerMoney", selectedCoupon.getTrigerMoney());
                                                intent.putExtra("TicketValue", selectedCoupon.getTicketValue());
                                                intent.putExtra("TicketId", selectedCoupon.getTicketId());
                                                intent.putExtra("isBackForExChange", false);

                                                // 上报优惠券使用信息
                                                ReportRequests.reportCouponUse(
                                                        String.valueOf(selectedCoupon.getTrigerMoney()),
                                                        String.valueOf(selectedCoupon.getTicketValue()),
                                                        selectedCoupon.getValidEnd(),
                                                        "优惠券中心点击使用",
                                                        "点击优惠券"
                                                );

                                                // The result must be set before finish so the caller
                                                // receives it.
                                                setResult(RESULT_OK, intent);
                                                UserMemberActivity.this.finish();
                                            }
                                        });
                                    } else {
                                        noCouponLayout.setVisibility(View.VISIBLE);
                                        couponRecyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty coupon list from the server also shows the empty
                                    // state, while a missing detail object leaves the views
                                    // untouched.
                                    noCouponLayout.setVisibility(View.VISIBLE);
                                    couponRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_usermemer_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data, such as the exchange page closing without setting one, are
        // ignored.
        if (requestCode == 10088 && data != null) {
            boolean isBack = data.getBooleanExtra("isBack", false); // 是否返回
            if (isBack) {
                // When isBack is true, the list is loaded again through getCouponByToken.
                getCouponByToken();
            } else {
                // With isSkipMember false this page stays open and nothing changes.
                boolean isSkipMember = data.getBooleanExtra("isSkipMember", false);
                if (isSkipMember) {
                    boolean isExChange = data.getBooleanExtra("isExChangeDt", false);
                    // An exchanged coupon is passed on with isBackForExChange true, and missing
                    // amounts default to 0.0. Without an exchange the page finishes with no result
                    // set, which Android reports to the caller as RESULT_CANCELED.
                    if (isExChange) {
                        Intent intent = new Intent();
                        intent.putExtra("back", false);
                        intent.putExtra("TrigerMoney", data.getDoubleExtra("TrigerMoney", 0.0));
                        intent.putExtra("TicketValue", data.getDoubleExtra("TicketValue", 0.0));
                        intent.putExtra("TicketId", data.getStringExtra("TicketId"));
                        intent.putExtra("isBackForExChange", true);

                        setResult(RESULT_OK, intent);
                        UserMemberActivity.this.finish();
                    } else {
                        finish();
                    }
                }
            }
        }
    }
}
