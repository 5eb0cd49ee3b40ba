/*
 * Binds each background entry's drawable into the image view of the row layout that the caller
 * supplies.
 */
package com.fendalin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fendalin.bean.BgBean;
import com.jalbedor.batterymanager.R;

import java.util.List;

/** The backgrounds to choose from, one picture each. */
public class BgAdapter extends BaseQuickAdapter<BgBean, BaseViewHolder> {
    /**
     * The layout must contain R.id.bg_image, because convert fills that view.
     */
    public BgAdapter(int layoutResId, List<BgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BgBean item) {
        holder.setImageDrawable(R.id.bg_image, item.getDrawable());
    }
}
