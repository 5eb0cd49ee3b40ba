/*
 * Lists coupons for an order and splits them into usable and unusable rows with two layouts.
 * getItemViewType decides each row from the order amount, the coupon threshold and its expiry, and
 * onCreateViewHolder picks the holder class from that type. Usable rows use two parallel flag
 * lists: selectedFlags marks the highlighted row that shows the check icon, and checkedFlags marks
 * whether each coupon is ticked. Taps update these flags and report through CouponClickListener,
 * which must be set before a usable row's icon or button is tapped. Unusable rows show only text,
 * plus a group title on the first of them.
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

public class DtCouponAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Indexed by adapter position, as are both flag lists below.
     */
    private List<DtCouponBean.DtCoupon> coupons = new ArrayList<>();
    /**
     * Marks which row is highlighted. A tap on a card clears every entry and sets one.
     */
    private List<Boolean> selectedFlags;
    /**
     * Marks whether the coupon on each row is ticked for use. The check icon toggles it, and both
     * listener methods receive it.
     */
    private List<Boolean> checkedFlags;

    private CouponClickListener couponClickListener;

    /**
     * Starts at -1 and rises by one on each bind of an unusable row.
     */
    private int unusedCount = -1;

    /**
     * onCheckedChanged gets the new ticked state after the icon is toggled. onUseClicked gets the
     * row position and that row's ticked state.
     */
    public interface CouponClickListener {
        void onCheckedChanged(boolean isPayCoupon);
        void onUseClicked(int position,boolean isPayCoupon);
    }


    /**
     * Both flag lists get one entry per coupon with only the first set, so the first row starts
     * highlighted and ticked. An empty coupon list leaves both lists empty.
     */
    public DtCouponAdapter(Context context,List<DtCouponBean.DtCoupon> coupons) {
        this.context = context;
        this.coupons = coupons;
        selectedFlags = new ArrayList<>();
        checkedFlags = new ArrayList<>();

        for (int i = 0; i < this.coupons.size(); i++) {
            if (i == 0) { // 默认选中第一个item
                selectedFlags.add(true);
                checkedFlags.add(true);
            }else{
                selectedFlags.add(false);
                checkedFlags.add(false);
            }
        }
    }


    static class CouponViewHolder extends RecyclerView.ViewHolder {

        TextView ticketName,ticketTime,trigerMoney,titleText,memberMjText;

        RelativeLayout monthMenu,recomMenu;

        ImageView selectMember;

        Button useButton;



        public CouponViewHolder(@NonNull View itemView) {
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
     * Holds an unusable coupon row, where the use control is a LinearLayout rather than a Button.
     */
    static  class NoCouponViewHolder extends RecyclerView.ViewHolder {

        TextView ticketName,ticketTime,trigerMoney,titleText,memberMjText;

        RelativeLayout monthMenu,recomMenu;

        ImageView selectMember;

        LinearLayout useMenu;



        public NoCouponViewHolder(@NonNull View itemView) {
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
        Date now = new Date();
        // A new formatter reads the clock on every call, so the same row can get a different type
        // on a later call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        String currentTime = sdf.format(now);
        // Type 0 needs the order amount to reach the threshold and the current time to fall before
        // validEnd. The current time is written in the same fixed-width yyyyMMdd HH:mm:ss pattern
        // used to parse validEnd, so comparing the strings orders them by time. For example, with
        // goodsMoneyNow 100 and trigerMoney 50 the coupon is usable until its end time. With
        // goodsMoneyNow 30 it is type 1 whatever its expiry.
        if (coupons.get(position).getGoodsMoneyNow() >= coupons.get(position).getTrigerMoney() && currentTime.compareTo(coupons.get(position).getValidEnd()) < 0) {
            return 0; // 可用优惠券
        } else {
            return 1; // 不可用优惠券
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CouponViewHolder) {
            DtCouponBean.DtCoupon dtCouponItem = coupons.get(position);
            ((CouponViewHolder) holder).ticketName.setText(dtCouponItem.getTicketName());
            ((CouponViewHolder) holder).trigerMoney.setText(dtCouponItem.getTicketValue() + "");
            ((CouponViewHolder) holder).memberMjText.setText("满" + dtCouponItem.getTrigerMoney() + "元可用");

            // An empty validEnd leaves ticketTime as it was. If parsing fails, the exception is
            // printed and ticketTime is also left as it was.
            if (!TextUtils.isEmpty(dtCouponItem.getValidEnd())){
                Date date = null;
                try {
                    // validEnd is stored as yyyyMMdd HH:mm:ss and shown as a date only,
                    // yyyy-MM-dd.
                    date = new SimpleDateFormat("yyyyMMdd HH:mm:ss").parse(dtCouponItem.getValidEnd());

                    String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    ((CouponViewHolder) holder).ticketTime.setText("有效期至 " + formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The selection block below overrides the icon visibility set here, so only the title
            // keeps this position-0 rule.
            if (position == 0){
                ((CouponViewHolder) holder).selectMember.setVisibility(View.VISIBLE);
                ((CouponViewHolder) holder).titleText.setVisibility(View.VISIBLE);
            }else{
                ((CouponViewHolder) holder).selectMember.setVisibility(View.GONE);
                ((CouponViewHolder) holder).titleText.setVisibility(View.GONE);
            }

            // The highlight decides whether the check icon is visible, the checked state which
            // image it shows.
            if (selectedFlags.get(position)) {
                ((CouponViewHolder) holder).selectMember.setVisibility(View.VISIBLE);
                ((CouponViewHolder) holder).selectMember.setImageDrawable(context.getResources().getDrawable(checkedFlags.get(position) ? R.mipmap.img_check : R.mipmap.img_check_nor));
            } else {
                ((CouponViewHolder) holder).selectMember.setVisibility(View.GONE);
                ((CouponViewHolder) holder).selectMember.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_check_nor));
            }

            ((CouponViewHolder) holder).selectMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the ticked state and swaps the image in place without notifying the
                    // adapter, then reports the new state.
                    if (checkedFlags.get(position)) {

                        ((CouponViewHolder) holder).selectMember.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_check_nor));
                        checkedFlags.set(position, false);
                    }else{
                        ((CouponViewHolder) holder).selectMember.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_check));
                        checkedFlags.set(position, true);
                    }
                    couponClickListener.onCheckedChanged(checkedFlags.get(position)); // 触发 item 的点击事件
                }
            });

            ((CouponViewHolder) holder).useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports this row's position and whether it is ticked at the moment of the
                    // tap.
                    couponClickListener.onUseClicked(position,checkedFlags.get(position)); // 触发 item 的点击事件
                }
            });

            ((CouponViewHolder) holder).monthMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 将所有 item 的标记设为未选中
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        selectedFlags.set(i, false);
                    }
                    // 设置当前选中的 item 的标记为选中
                    selectedFlags.set(position, true);
                    // Redraws every row so only the newly highlighted one shows its check icon.
                    // checkedFlags is left unchanged, so the icon shows each row's own ticked
                    // state.
                    notifyDataSetChanged();
                }
            });
        } else {
            // Counts binds of unusable rows; the title goes on the first unusable position, which
            // follows the usable ones.
            unusedCount++;

            DtCouponBean.DtCoupon dtCouponItem = coupons.get(position);
            ((NoCouponViewHolder) holder).ticketName.setText(dtCouponItem.getTicketName());
            ((NoCouponViewHolder) holder).trigerMoney.setText(dtCouponItem.getTicketValue() + "");
            ((NoCouponViewHolder) holder).memberMjText.setText("满" + dtCouponItem.getTrigerMoney() + "元可用");

            if (!TextUtils.isEmpty(dtCouponItem.getValidEnd())){
                Date date = null;
                try {
                    date = new SimpleDateFormat("yyyyMMdd HH:mm:ss").parse(dtCouponItem.getValidEnd());

                    String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    ((NoCouponViewHolder) holder).ticketTime.setText("有效期至 " + formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // At position 0 no usable row comes before, so the title also shows on the top row
            // when the list holds no usable coupons.
            if (position == 0 || getItemViewType(position - 1) == 0){
                ((NoCouponViewHolder) holder).titleText.setVisibility(View.VISIBLE);
            }else{
                ((NoCouponViewHolder) holder).titleText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 0 inflates the usable coupon layout, and any other type gets the unusable layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dtcoupin_layout, parent, false);
            return new CouponViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_nodtcoupin_layout, parent, false);
            return new NoCouponViewHolder(view);
        }
    }





    public void setOnItemClickListener(CouponClickListener couponClickListener) {
        this.couponClickListener = couponClickListener;
    }
}
