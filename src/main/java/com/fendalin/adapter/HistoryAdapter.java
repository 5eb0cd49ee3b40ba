/*
 * Binds each ring record to a row with the alarm's name and its time as a date plus hour and
 * minute. A single header is inflated when the adapter is constructed and sits above the rows.
 */
package com.fendalin.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fendalin.bean.AlarmClockHistoryBean;
import com.jalbedor.batterymanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/** The ring history: a header with the days of use, then one row per ring. */
public class HistoryAdapter extends BaseQuickAdapter<AlarmClockHistoryBean, BaseViewHolder> {
    /**
     * Each adapter keeps one formatter in the device's locale, so a ring at 7:05 in the evening
     * shows its date followed by "19:05".
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public HistoryAdapter(Context context) {
        super(R.layout.item_history, new ArrayList<>());
        addHeaderView(View.inflate(context, R.layout.item_history_header, null));
    }

    @Override
    protected void convert(BaseViewHolder holder, AlarmClockHistoryBean item) {
        holder.setText(R.id.tv_city, item.clockName);
        // A record without a time shows an empty label instead of failing in the formatter.
        holder.setText(R.id.tv_time, item.time == null ? "" : format.format(item.time));
    }
}
