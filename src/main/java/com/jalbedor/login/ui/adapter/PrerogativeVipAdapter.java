/*
 * Shows VIP privileges as rows of icon, title and text. Each item carries its display data as a
 * JSON string in detailDescription. onBindViewHolder parses that string with GsonUtils into a
 * DetailDescription, fills the two text views from it and loads its icon with Glide. Each row is
 * reset before parsing, so a reused view starts empty.
 */
package com.jalbedor.login.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.bean.PrerogativeBean;

import java.util.ArrayList;
import java.util.List;

public class PrerogativeVipAdapter extends RecyclerView.Adapter<PrerogativeVipAdapter.PrerogativeViewHolder> {

    /**
     * Used as the Glide request owner when clearing and loading icons.
     */
    private Context context;




    private List<PrerogativeBean.Prerogative> prerogatives = new ArrayList<>();



    /**
     * The list is kept by reference, so later changes to it appear once the adapter is notified.
     */
    public PrerogativeVipAdapter(Context context,List<PrerogativeBean.Prerogative> prerogatives) {
        this.context = context;
        this.prerogatives = prerogatives;

    }

    static class PrerogativeViewHolder extends RecyclerView.ViewHolder {

        TextView titleText,contentText;

        ImageView leftIcon;




        public PrerogativeViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.pre_title_text);
            contentText = itemView.findViewById(R.id.pre_content_text);
            leftIcon = itemView.findViewById(R.id.pre_left_icon);
        }

    }


    @NonNull
    @Override
    public PrerogativeVipAdapter.PrerogativeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vipprerogative_layout, parent, false);
        return new PrerogativeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrerogativeViewHolder holder, int position) {

        PrerogativeBean.Prerogative preItem = prerogatives.get(position);


        // Cleared first, so a recycled row with empty or unparseable detail keeps nothing of the
        // previous item.
        holder.titleText.setText("");
        holder.contentText.setText("");
        // Cancels any pending icon load on this reused view so an earlier request cannot land on
        // the new row.
        Glide.with(context).clear(holder.leftIcon);
        // A row with no detail JSON stays blank, and a null parse result also leaves it blank.
        if (!TextUtils.isEmpty(preItem.getDetailDescription())) {
            PrerogativeBean.DetailDescription detailDescription = GsonUtils.fromJson(preItem.getDetailDescription(), PrerogativeBean.DetailDescription.class);
            if (detailDescription != null) {
                holder.titleText.setText(detailDescription.getName());
                holder.contentText.setText(detailDescription.getDesc());

                // Center-crops the icon to the view, then rounds its corners with a 10 px radius.
                // DiskCacheStrategy.ALL caches both the source and the transformed image.
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(10)
                        ))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(detailDescription.getIcon())
                        .apply(requestOptions)
                        .into(holder.leftIcon);
                Log.i("snmitest", "response====="+detailDescription.getIcon());
            }
        }

    }



    @Override
    public int getItemCount() {
        return prerogatives.size();
    }


}
