/*
 * Lets the user pick a coupon for an order and returns the choice to the caller through the
 * activity result. The order amount, user id and token come from the intent. When a user id is
 * present, getCouponByToken posts to the user-coupon endpoint, keeps only unused coupons, splits
 * them into availableCoupons and unavailableCoupons by trigger amount and expiry, and shows them
 * in a RecyclerView. Clicking use on a row, pressing back, or tapping the toolbar back icon ends
 * the screen with extras back, TicketId, TrigerMoney, TicketValue and isBackForExChange. The
 * nonuse text opens ExChangeMemberActivity, whose result may reload the list or forward an
 * exchange ticket.
 */
package com.jalbedor.login.ui.activity;

import okhttp3.Call;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.helper.ReportRequests;
import com.jalbedor.login.ui.adapter.DtCouponAdapter;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.DtCouponBean;
import com.jalbedor.login.ui.bean.UserDtCouponBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DtCouponActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView nonUseText, toolbarTitle;
    private DtCouponAdapter adapter;
    /**
     * Filled only by getTicketListByPkgName from the package ticket list. The coupon screen itself
     * is built from availableCoupons and unavailableCoupons.
     */
    private List<DtCouponBean.DtCoupon> coupons = new ArrayList<>();

    private double goodsMoney;

    /**
     * After a load with any usable coupon, this list holds the usable coupons first and the
     * unusable ones appended after them, and it backs the adapter. So whenever it is non-empty,
     * index 0 is a usable coupon.
     */
    private List<DtCouponBean.DtCoupon> availableCoupons = new ArrayList<>();
    private List<DtCouponBean.DtCoupon> unavailableCoupons = new ArrayList<>();
    private RelativeLayout emptyLayout;

    /**
     * itemSelected records that the user touched any row. selectedChecked keeps the last checked
     * state reported by the adapter. Together they choose which result the back paths send.
     */
    private boolean selectedChecked;
    /**
     * Set only in onUseClicked. A check toggle alone leaves it unchanged, so it may still be null
     * when back is pressed.
     */
    private DtCouponBean.DtCoupon selectedCoupon;

    private boolean itemSelected;

    private String userId,userToken;

    @Override
    protected void initData() {
        // toolbarTitle is bound in initView, so this relies on initView having run first.
        toolbarTitle.setText("选择优惠券");
        // A missing goodsMoney reads as 0, which puts every coupon with a positive trigger amount
        // into the unavailable group. Coupons are fetched only when the userId extra is non-empty.
        goodsMoney = getIntent().getDoubleExtra("goodsMoney",0);
        userId = getIntent().getStringExtra("userId");
        userToken = getIntent().getStringExtra("userToken");

        //加载优惠券
        if (!TextUtils.isEmpty(userId)){
            //获取用户的优惠券
            getCouponByToken();
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        nonUseText = findViewById(R.id.nonuse_dtcoupon_text);
        recyclerView = findViewById(R.id.coipon_recycler_view);
        toolbarTitle = findViewById(R.id.toolbar_title);
        emptyLayout = findViewById(R.id.no_coupontmenu);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        nonUseText.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dtcoupon_layout;
    }


    /**
     * Request code for ExChangeMemberActivity; onActivityResult reacts only to results carrying
     * it.
     */
    private static final int USE_TICKET_SUCCESS = 10088;

    /**
     * Posts the user's token as the form parameter userId and rebuilds both lists from the reply.
     * Errors, empty replies, a null bean or a null detail leave the screen as it is. Otherwise
     * both lists are cleared first, so a repeat call, such as after returning from the exchange
     * page, does not duplicate rows.
     */
    public void getCouponByToken(){
        HashMap<String, String> innerParams = new HashMap<>();
        innerParams.put("userId", userToken);
        // 构造 PostFormBuilder
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(ApiUrls.userCouponUrl)
                .params(innerParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 请求失败时不做处理
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)){
                            UserDtCouponBean userDtCouponBean = GsonUtils.fromJson(response, UserDtCouponBean.class);
                            if (userDtCouponBean != null){
                                if (userDtCouponBean.getDetail() != null){

                                    if (availableCoupons != null){
                                        availableCoupons.clear();
                                    }

                                    if (unavailableCoupons != null){
                                        unavailableCoupons.clear();
                                    }

                                    // The current time, formatted as yyyyMMdd HH:mm:ss, is
                                    // compared with each ValidEnd string by plain string order.
                                    // That order matches time order only while ValidEnd uses the
                                    // same layout.
                                    Date dateNow = new Date();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                                    String nowStr = simpleDateFormat.format(dateNow);

                                    List<UserDtCouponBean.DtCoupon> coupons = userDtCouponBean.getDetail();
                                    if (coupons != null && coupons.size()>0){
                                        for (int i = 0; i < coupons.size(); i++) {
                                            // Used coupons are dropped entirely. Each unused one
                                            // is copied into a DtCouponBean.DtCoupon that also
                                            // carries the current order amount.
                                            if (!coupons.get(i).isUsed()){
                                                DtCouponBean.DtCoupon coupon = new DtCouponBean.DtCoupon();
                                                coupon.setVIPLevelId(coupons.get(i).getTicketInfos().getVIPLevelId());
                                                coupon.setTrigerMoney(coupons.get(i).getTicketInfos().getTrigerMoney());
                                                coupon.setTicketValue(coupons.get(i).getMoney());
                                                coupon.setTicketName(coupons.get(i).getTicketInfos().getTicketName());
                                                coupon.setValidEnd(coupons.get(i).getTicketInfos().getValidEnd());
                                                coupon.setTicketId(coupons.get(i).getTicketInfos().getTicketId());
                                                coupon.setGoodsMoneyNow(goodsMoney);
                                                //按订单金额和优惠券满减金额、有效期过滤（满足满减且未过期为可用）
                                                if (goodsMoney >= coupons.get(i).getTicketInfos().getTrigerMoney() && (nowStr.compareTo(coupons.get(i).getTicketInfos().getValidEnd()) < 0))
                                                {
                                                    // Reached when the order amount reaches the trigger
                                                    // amount and now sorts before ValidEnd. With
                                                    // goodsMoney 50, a trigger of 30 qualifies and a
                                                    // trigger of 80 goes to the unavailable list. A
                                                    // trigger of exactly 50 still qualifies because the
                                                    // test is >=.
                                                    availableCoupons.add(coupon);
                                                }else {
                                                    unavailableCoupons.add(coupon);
                                                }
                                            }
                                        }

                                        // With at least one usable coupon, the unusable ones are
                                        // appended after them. One adapter then shows both groups,
                                        // and a click position indexes straight into this merged
                                        // list.
                                        if (availableCoupons != null && availableCoupons.size() > 0){
                                            emptyLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            //合并不可使用
                                            if (unavailableCoupons != null && unavailableCoupons.size() > 0){
                                                availableCoupons.addAll(unavailableCoupons);
                                            }

                                            adapter = new DtCouponAdapter(DtCouponActivity.this,availableCoupons);
                                            recyclerView.setAdapter(adapter);
                                            adapter.setOnItemClickListener(new DtCouponAdapter.CouponClickListener() {
                                                @Override
                                                public void onCheckedChanged(boolean isChecked) {
                                                    // A toggle marks that a choice was made without
                                                    // picking a coupon; the back paths then decide from
                                                    // selectedChecked.
                                                    itemSelected = true;
                                                    selectedChecked = isChecked;
                                                    Log.d("mrs","=======onSelectItemImg============"+selectedChecked);
                                                }

                                                //点击选择使用按钮
                                                @Override
                                                public void onUseClicked(int position, boolean isChecked) {
                                                    // Picking a row ends the screen at once. The result
                                                    // names this coupon with back false, the use is
                                                    // reported, and the activity finishes with
                                                    // RESULT_OK.
                                                    itemSelected = true;
                                                    selectedChecked = isChecked;
                                                    selectedCoupon = availableCoupons.get(position);

                                                    Intent intent = new Intent();
                                                    intent.putExtra("back",false);
                                                    intent.putExtra("TrigerMoney",selectedCoupon.getTrigerMoney());
                                                    intent.putExtra("TicketValue",selectedCoupon.getTicketValue());
                                                    intent.putExtra("TicketId",selectedCoupon.getTicketId());
                                                    intent.putExtra("isBackForExChange",false);

                                                    ReportRequests.reportCouponUse(String.valueOf(selectedCoupon.getTrigerMoney()),
                                                            String.valueOf(selectedCoupon.getTicketValue()),
                                                            selectedCoupon.getValidEnd(),"点击使用","使用优惠券");

                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                        }else {
                                            //只有不可用的
                                            if (unavailableCoupons != null && unavailableCoupons.size() > 0){
                                                // Only unusable coupons exist: they are still
                                                // listed, and clicks index into unavailableCoupons
                                                // instead. availableCoupons stays empty, so a plain
                                                // back in this state returns the no-coupon result.
                                                emptyLayout.setVisibility(View.GONE);
                                                recyclerView.setVisibility(View.VISIBLE);

                                                adapter = new DtCouponAdapter(DtCouponActivity.this,unavailableCoupons);
                                                recyclerView.setAdapter(adapter);
                                                adapter.setOnItemClickListener(new DtCouponAdapter.CouponClickListener() {
                                                    @Override
                                                    public void onCheckedChanged(boolean isChecked) {
                                                        // As in the usable case, a toggle changes only the
                                                        // selection flags.
                                                        selectedChecked = isChecked;
                                                        itemSelected = true;
                                                    }

                                                    //点击选择使用按钮
                                                    @Override
                                                    public void onUseClicked(int position, boolean isChecked) {
                                                        itemSelected = true;
                                                        selectedChecked = isChecked;
                                                        selectedCoupon = unavailableCoupons.get(position);

                                                        Intent intent = new Intent();
                                                        intent.putExtra("back",false);
                                                        intent.putExtra("TrigerMoney",selectedCoupon.getTrigerMoney());
                                                        intent.putExtra("TicketValue",selectedCoupon.getTicketValue());
                                                        intent.putExtra("TicketId",selectedCoupon.getTicketId());
                                                        intent.putExtra("isBackForExChange",false);

                                                        ReportRequests.reportCouponUse(String.valueOf(selectedCoupon.getTrigerMoney()),
                                                                String.valueOf(selectedCoupon.getTicketValue()),
                                                                selectedCoupon.getValidEnd(),"点击使用","使用优惠券");

                                                        setResult(RESULT_OK, intent);
                                                        finish();
                                                    }
                                                });
                                            }else {
                                                // Unused coupons existed but none was copied into
                                                // either list, so the empty layout is shown.
                                                emptyLayout.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }

                                    }else {
                                        // An empty detail list also shows the empty layout.
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts the app's package name and version to the ticket list endpoint and stores the reply in
     * coupons. A non-empty list triggers getCouponByToken; an empty one shows the empty layout.
     * Failures and empty replies are ignored.
     */
    public void getTicketListByPkgName() {
        HashMap<String, String> innerParams = new HashMap<>();
        innerParams.put("pkgName", AppUtils.getAppPackageName());
        innerParams.put("version", AppUtils.getAppVersionName());

        // 构造 PostFormBuilder
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(ApiUrls.ticketListUrl)
                .params(innerParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 请求失败时不做处理
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)){
                            DtCouponBean couponBean = GsonUtils.fromJson(response, DtCouponBean.class);
                            if (couponBean != null){
                                coupons = couponBean.getDetail();

                                if (coupons != null && coupons.size() > 0){
                                    getCouponByToken();
                                }else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Handles the return from ExChangeMemberActivity. isBack reloads the user's coupons.
     * Otherwise, isSkipMember with isExChangeDt forwards the exchange ticket's values to this
     * screen's caller with isBackForExChange true. isSkipMember alone just closes this screen
     * without setting a result. Any other result, or a null intent, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从优惠券跳转到会员页面，为true需要重新获取会员列表
        if (requestCode == USE_TICKET_SUCCESS && data != null){
            //从兑换会员列表返回
            if (data.getBooleanExtra("isBack",false)){
                getCouponByToken();
            }else if (data.getBooleanExtra("isSkipMember",false)){
                //从兑换会员跳转到金额为0，不再支付，直接返回优惠券
                //true是从兑换返回优惠券的
                if (data.getBooleanExtra("isExChangeDt",false)){
                    Intent intent = new Intent();
                    intent.putExtra("back", false);
                    // Missing amounts default to 0, and a missing TicketId is passed on as null.
                    intent.putExtra("TrigerMoney", data.getDoubleExtra("TrigerMoney",0));
                    intent.putExtra("TicketValue", data.getDoubleExtra("TicketValue",0));
                    intent.putExtra("TicketId", data.getStringExtra("TicketId"));
                    intent.putExtra("isBackForExChange", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    //兑换会员不使用优惠券，如果优惠券页面为true，默认使用优惠券
                    finish();
                }
            }
        }
    }



    /**
     * Chooses the result from itemSelected, then selectedChecked, then selectedCoupon. A checked,
     * picked coupon is returned with back false. Checked with no picked coupon finishes without a
     * result. An unchecked touch returns back true with resultStr false. With no touch, the first
     * usable coupon is returned by default; when there is none, back true with resultStr true.
     * super.onBackPressed is never called, so every branch ends in finish.
     */
    @Override
    public void onBackPressed() {
        //若选择是否
        if (itemSelected){
            //是
            if (selectedChecked){
                if (selectedCoupon != null){
                    //如果选中是DT的
                    Intent intent = new Intent();
                    intent.putExtra("back",false);
                    intent.putExtra("resultStr",false);
                    intent.putExtra("TrigerMoney",selectedCoupon.getTrigerMoney());
                    intent.putExtra("TicketValue",selectedCoupon.getTicketValue());
                    intent.putExtra("TicketId",selectedCoupon.getTicketId());
                    intent.putExtra("isBackForExChange",false);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    finish();
                }
            }else {
                //不使用优惠券的返回
                Intent intent = new Intent();
                intent.putExtra("back",true);
                intent.putExtra("resultStr",false);
                intent.putExtra("isBackForExChange",false);
                setResult(RESULT_OK,intent);
                finish();
            }
        }else {
            //没选择默认
            if (availableCoupons != null && availableCoupons.size() > 0){
                // Index 0 is the first usable coupon, because unusable ones are only ever appended
                // after the usable ones.
                Intent intent = new Intent();
                intent.putExtra("back",false);
                intent.putExtra("resultStr",false);
                intent.putExtra("TrigerMoney",availableCoupons.get(0).getTrigerMoney());
                intent.putExtra("TicketValue",availableCoupons.get(0).getTicketValue());
                intent.putExtra("TicketId",availableCoupons.get(0).getTicketId());
                intent.putExtra("isBackForExChange",false);
                setResult(RESULT_OK,intent);
                finish();
            }else {
                //也没有优惠券的
                Intent intent = new Intent();
                // resultStr is true only on this path: nothing was touched and no usable coupon
                // existed.
                intent.putExtra("back",true);
                intent.putExtra("resultStr",true);
                intent.putExtra("isBackForExChange",false);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back icon repeats onBackPressed's decision tree branch for branch, so the
        // two results stay the same only while both are edited together.
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            //不使用优惠券返回
            if (itemSelected){
                //是
                if (selectedChecked){
                    if (selectedCoupon != null){
                        //如果选中是DT的
                        Intent intent = new Intent();
                        intent.putExtra("back",false);
                        intent.putExtra("resultStr",false);
                        intent.putExtra("TrigerMoney",selectedCoupon.getTrigerMoney());
                        intent.putExtra("TicketValue",selectedCoupon.getTicketValue());
                        intent.putExtra("TicketId",selectedCoupon.getTicketId());
                        intent.putExtra("isBackForExChange",false);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        finish();
                    }
                }else {
                    //不使用优惠券的返回
                    Intent intent = new Intent();
                    intent.putExtra("back",true);
                    intent.putExtra("resultStr",false);
                    intent.putExtra("isBackForExChange",false);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else {
                //没选择默认
                if (availableCoupons != null && availableCoupons.size() > 0){
                    Intent intent = new Intent();
                    intent.putExtra("back",false);
                    intent.putExtra("resultStr",false);
                    intent.putExtra("TrigerMoney",availableCoupons.get(0).getTrigerMoney());
                    intent.putExtra("TicketValue",availableCoupons.get(0).getTicketValue());
                    intent.putExtra("TicketId",availableCoupons.get(0).getTicketId());
                    intent.putExtra("isBackForExChange",false);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    //也没有优惠券的
                    Intent intent = new Intent();
                    intent.putExtra("back",true);
                    intent.putExtra("resultStr",true);
                    intent.putExtra("isBackForExChange",false);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        } else if (viewId == R.id.nonuse_dtcoupon_text) {
            //直接跳转到兑换券
            //兑换券
            Intent intent = new Intent(this, ExChangeMemberActivity.class);
            // Opens the exchange page with the same user id and token. Its result comes back
            // through onActivityResult under USE_TICKET_SUCCESS.
            intent.putExtra("userId",userId);
            intent.putExtra("userToken",userToken);
            intent.putExtra("type","优惠券");
            startActivityForResult(intent,USE_TICKET_SUCCESS);
        }
    }
}
