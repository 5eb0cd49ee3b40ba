/*
 * Lists the user's own coupons with a use button on each row. getItemViewType returns 0 for every
 * position, so onCreateViewHolder inflates the usable coupon layout and onBindViewHolder fills
 * UserCouponViewHolder rows with name, value, threshold text and a date-only expiry. There is no
 * selection state, unlike the order coupon list. The use button reports the row position through
 * UserCouponClickListener, which needs to be set before a button is tapped.
 */
package com.jalbedor.login.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbedor.lib.R;
import com.jalbedor.login.ui.bean.DtCouponBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserDtCouponAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Kept by reference from the constructor and indexed by adapter position.
     */
    private List<DtCouponBean.DtCoupon> coupons = new ArrayList<>();

    private UserCouponClickListener itemClickListener;


    /**
     * Receives the adapter position of the row whose use button was tapped.
     */
    public interface UserCouponClickListener {
        void onItemClick(int position);
    }


    public UserDtCouponAdapter(Context context,List<DtCouponBean.DtCoupon> coupons) {
        this.context = context;
        this.coupons = coupons;

    }


    /**
     * Holds the views of the usable coupon layout, found once per inflated row.
     */
    static class UserCouponViewHolder extends RecyclerView.ViewHolder {

        TextView ticketName,ticketTime,trigerMoney,titleText,memberMjText;

        RelativeLayout monthMenu,recomMenu;

        ImageView selectMember;

        Button useButton;



        public UserCouponViewHolder(@NonNull View itemView) {
            super(itemView);

            ticketName = itemView.findViewById(R.id.ticketName_text);
            ticketTime = itemView.findViewById(R.id.ticketime_text);
            trigerMoney = itemView.findViewById(R.id.trigerMoney_text);
            recomMenu = itemView.findViewById(R.id.recom_menu);

            selectMember = itemView.findViewById(R.id.select_meber_item);
            monthMenu = itemView.findViewById(R.id.month_menu);
            memberMjText = itemView.findViewById(R.id.meber_mj_text);
            useButton = itemView.findViewById(R.id.btn_use_meber_menu);
            titleText = itemView.findViewById(R.id.title_text_menu);
        }

    }
    /**
     * Holds the views of the unusable coupon layout, where the use control is a LinearLayout.
     */
    static  class UserNoCouponViewHolder extends RecyclerView.ViewHolder {

        TextView ticketName,ticketTime,trigerMoney,titleText,memberMjText;

        RelativeLayout monthMenu,recomMenu;

        ImageView selectMember;

        LinearLayout useMenu;



        public UserNoCouponViewHolder(@NonNull View itemView) {
            super(itemView);

            ticketName = itemView.findViewById(R.id.ticketName_text);
            ticketTime = itemView.findViewById(R.id.ticketime_text);
            trigerMoney = itemView.findViewById(R.id.trigerMoney_text);
            recomMenu = itemView.findViewById(R.id.recom_menu);

            selectMember = itemView.findViewById(R.id.select_meber_item);
            monthMenu = itemView.findViewById(R.id.month_menu);
            memberMjText = itemView.findViewById(R.id.meber_mj_text);
            useMenu = itemView.findViewById(R.id.btn_use_meber_menu);
            titleText = itemView.findViewById(R.id.title_text_menu);
        }

    }
    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every row gets type 0, whatever its amount or expiry.
        return 0;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Holders of any other class are left unbound. Bound rows have their selection icon and
        // group title hidden, since this list has no selection or grouping.
        if (holder instanceof UserCouponViewHolder) {
            // The threshold text reads as "usable once spend reaches N yuan": a trigerMoney of 50
            // gives 满50元可用.
            DtCouponBean.DtCoupon uDtCouponItem = coupons.get(position);
            ((UserCouponViewHolder) holder).ticketName.setText(uDtCouponItem.getTicketName());
            ((UserCouponViewHolder) holder).trigerMoney.setText(uDtCouponItem.getTicketValue() + "");
            ((UserCouponViewHolder) holder).memberMjText.setText("满" + uDtCouponItem.getTrigerMoney() + "元可用");

            // An empty validEnd leaves the time text as it was. Otherwise the stored yyyyMMdd
            // HH:mm:ss value is shown as yyyy-MM-dd, and a parse failure is only printed.
            if (!TextUtils.isEmpty(uDtCouponItem.getValidEnd())){
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyyMMdd HH:mm:ss").parse(uDtCouponItem.getValidEnd());

                    String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    ((UserCouponViewHolder) holder).ticketTime.setText("有效期至 " + formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            ((UserCouponViewHolder) holder).selectMember.setVisibility(View.GONE);
            ((UserCouponViewHolder) holder).titleText.setVisibility(View.GONE);

            ((UserCouponViewHolder) holder).useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    itemClickListener.onItemClick(position); // 触发 item 的点击事件
                }
            });

        }
    }


    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 0, the only type getItemViewType returns, gives the usable layout. The other branch
        // inflates the unusable one.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dtcoupin_layout, parent, false);
            return new UserCouponViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_nodtcoupin_layout, parent, false);
            return new UserNoCouponViewHolder(view);
        }
    }





    public void setOnItemClickListener(UserCouponClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
