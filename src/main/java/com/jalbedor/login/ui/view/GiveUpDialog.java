/*
 * Builds a popup that lists prerogatives in a RecyclerView, with coupon texts and buttons the
 * caller fills in. show(Activity) creates a separate Dialog, inflates its layout, looks up its
 * views and shows it. The setters and dismissDialog use those views and that dialog, so they work
 * only after show has run; before it, those fields are null. Each setter returns this so calls can
 * be chained.
 */
package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbedor.lib.R;
import com.jalbedor.login.ui.adapter.PrerogativeVipAdapter;
import com.jalbedor.login.ui.bean.PrerogativeBean;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * 功能说明: 放弃弹窗
 ******************************************/
public class GiveUpDialog extends Dialog {

    private View contentView;
    private Dialog dialog;
    private Activity activity;
    private Button qqButton,wechatButton,phoneButton,buyVipButton,leaveButton;
    private ImageView closeImage;
    private TextView couponMoneyText,couponTicketMoneyText;
    private TextView couponTimeText;
    private TextView titleText;
    private FrameLayout adMenu;
    private List<PrerogativeBean.Prerogative> defaultPrerogatives = new ArrayList<>();
    private List<PrerogativeBean.Prerogative> prerogatives = new ArrayList<>();
    private RecyclerView recyclerView;
    private RelativeLayout upLayout;
    /**
     * Stores the caller's list reference, and show hands this same list to PrerogativeVipAdapter.
     */
    public GiveUpDialog(@NonNull Context context, List<PrerogativeBean.Prerogative> prerogativeList) {
        super(context);
        prerogatives = prerogativeList;
    }

    /**
     * Closes the inner dialog built by show; calling it before show finds dialog still null.
     */
    public void dismissDialog(){
        dialog.dismiss();
    }

    /**
     * Typical use: call show(activity), then
     * setCouponMoneyText(a).setCouponTimeText(b).setLeaveListener(l). Because show returns void,
     * the chain starts on the dialog reference after that call.
     */
    public GiveUpDialog setCouponMoneyText(CharSequence charSequence){
        couponMoneyText.setText(charSequence);
        return this;
    }

    public GiveUpDialog setCouponTimeText(CharSequence charSequence){
        couponTimeText.setText(charSequence);
       return this;
    }

    /**
     * Replaces any listener the leave button had. Nothing here closes the popup on leave, so the
     * listener must call dismissDialog if it should close.
     */
    public GiveUpDialog setLeaveListener(View.OnClickListener onClickListener){
        leaveButton.setOnClickListener(onClickListener);
       return this;
    }

    public GiveUpDialog setCouponTicketMoneyText(CharSequence charSequence){
        couponTicketMoneyText.setText(charSequence);
       return this;
    }

    public GiveUpDialog setBuyVipListener(View.OnClickListener onClickListener){
        buyVipButton.setOnClickListener(onClickListener);
        return this;
    }




    /**
     * Each call builds a new Dialog and new views, so anything set through the setters before a
     * later call is lost and must be set again.
     */
    public void show(Activity activity) {
        this.activity = activity;
        dialog  = new Dialog(activity, R.style.custom_dialog);
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_giveup_layout_sdk, null);
        upLayout = contentView.findViewById(R.id.ll_up);
        dialog.setContentView(contentView);
        // Tapping outside or pressing back cancels the popup.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        closeImage = dialog.findViewById(R.id.colse_img);
        qqButton = dialog.findViewById(R.id.fzqq_btn);
        wechatButton = dialog.findViewById(R.id.fzwechat_btn);
        couponMoneyText=dialog.findViewById(R.id.dtcoupon_money);
        couponTimeText=dialog.findViewById(R.id.dtcoupon_time);
        adMenu = dialog.findViewById(R.id.message_ad_menu);
        couponTicketMoneyText=dialog.findViewById(R.id.dtcoupon_tickemoney);
        phoneButton = dialog.findViewById(R.id.phone_btn);
        titleText = dialog.findViewById(R.id.title_text);
        leaveButton = dialog.findViewById(R.id.leave_btn);
        buyVipButton =  dialog.findViewById(R.id.buy_vip_dialog_btn);
        recyclerView = dialog.findViewById(R.id.recycler_prerogativeview);
        // The list needs a layout manager before it can lay out items; LinearLayoutManager stacks
        // them vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new PrerogativeVipAdapter(activity, prerogatives));

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        // The close icon dismisses the inner dialog directly, the same as dismissDialog.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
}
