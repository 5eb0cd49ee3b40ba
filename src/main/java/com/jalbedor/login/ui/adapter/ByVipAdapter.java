/*
 * Shows VIP price plans in a RecyclerView where one plan is selected at a time. The constructor
 * and setPricesDate build selectedFlags in step with prices, with the first entry selected.
 * onBindViewHolder reads each row's flag to choose the card background. A tap on a card, or a call
 * to setItemSelected, rewrites the flags and redraws every row. The click listener has to be set
 * before rows are bound, because binding attaches the card click only when a listener exists.
 */
package com.jalbedor.login.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbedor.lib.R;
import com.jalbedor.login.ui.bean.VipPrices;

import java.util.ArrayList;
import java.util.List;

public class ByVipAdapter  extends RecyclerView.Adapter<ByVipAdapter.ByVipViewHolder> {

    /**
     * Used only to load the two card background drawables.
     */
    private Context context;


    public interface ByVipItemClickListener {
        void onItemClick(int position);
    }
    private List<VipPrices.Prices> prices = new ArrayList<>();
    /**
     * Holds one flag per price, indexed by adapter position. onBindViewHolder reads it by
     * position, so it must have at least as many entries as prices.
     */
    private List<Boolean> selectedFlags;
    private ByVipItemClickListener itemClickListener;


    /**
     * The given list is kept by reference, not copied.
     */
    public ByVipAdapter(Context context,List<VipPrices.Prices> prices) {
        this.context = context;
        this.prices = prices;
        selectedFlags = new ArrayList<>();
        for (int i = 0; i < this.prices.size(); i++) {
            if (i == 0) { // 默认选中第一个item
                selectedFlags.add(true);
            }else{
                selectedFlags.add(false);
            }
        }
    }

    static class ByVipViewHolder extends RecyclerView.ViewHolder {

        TextView discountDescription,textLine1,vipMoneyNumber,vipTitleText;

        RelativeLayout monthMenu,recomMenu;

        public ByVipViewHolder(@NonNull View itemView) {
            super(itemView);

            discountDescription = itemView.findViewById(R.id.discountDescription);
            textLine1 = itemView.findViewById(R.id.text_line_1);
            vipMoneyNumber = itemView.findViewById(R.id.vip_money_number);
            monthMenu = itemView.findViewById(R.id.month_menu);
            vipTitleText = itemView.findViewById(R.id.vip_title_text);
            recomMenu = itemView.findViewById(R.id.recom_menu);
        }

    }


    @NonNull
    @Override
    public ByVipAdapter.ByVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vipselect_layout_sdk, parent, false);
        return new ByVipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ByVipViewHolder holder, int position) {

        VipPrices.Prices priceItem = prices.get(position);
        holder.vipMoneyNumber.setText(String.valueOf(priceItem.getPriceNow()));
        holder.vipTitleText.setText(priceItem.getGoodsDescription());
        holder.textLine1.setText(priceItem.getPrice() + "元");
        // Strikes through the original price so it reads as the pre-discount amount next to the
        // plain priceNow.
        holder.textLine1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Only the first plan carries the recommendation badge. The else branch is needed because
        // a recycled view may have held position 0 before.
        if (position == 0){
            holder.recomMenu.setVisibility(View.VISIBLE);
        }else{
            holder.recomMenu.setVisibility(View.GONE);
        }
        // The selected card gets the highlighted background and the others the white one. Both
        // branches are needed because views are reused.
        if (selectedFlags.get(position)) {
            holder.monthMenu.setBackground(context.getResources().getDrawable(R.drawable.vip_bg_background_sdk));
        } else {
            holder.monthMenu.setBackground(context.getResources().getDrawable(R.drawable.vip_bgwhite_background_sdk));
        }

        // With no listener set at bind time the card gets no click handler, so a listener set
        // later only reaches rows bound after it.
        if (itemClickListener != null) {
            holder.monthMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 将所有 item 的标记设为未选中
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        selectedFlags.set(i, false);
                    }
                    // 设置当前选中的 item 的标记为选中
                    selectedFlags.set(position, true);
                    // Redraws all rows so the previously selected card loses its highlight before
                    // the caller is told of the new choice.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(position); // 触发 item 的点击事件
                }
            });
        }
    }

    /**
     * Clears every flag, then sets only position to isSelected, so passing false leaves no plan
     * selected. For three plans, setItemSelected(true, 2) leaves the flags false, false, true.
     */
    public void setItemSelected(boolean isSelected,int position) {
        Log.d("mrs","======position======"+position);
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i, false);
        }
       selectedFlags.set(position, isSelected);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }


    public void setOnItemClickListener(ByVipItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Replaces the list, sizes selectedFlags to it with the first selected, and redraws.
     */
    public void setPricesDate(List<VipPrices.Prices> prices) {

        this.prices = prices;
        selectedFlags.clear();
        for (int i = 0; i < prices.size(); i++) {
            selectedFlags.add(i == 0);
        }
        notifyDataSetChanged();
    }
}
