/*
 * Lists text labels as rows built by SongAdapter.choiceRow and marks the one equal to the selected
 * label. A tap makes that row's label the selection, redraws the list so the mark moves, and then
 * passes the row's position to the listener if one is set.
 */
package com.fendalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The snooze choices, the chosen one marked; a tap chooses it and tells the listener. */
public class DelayTimeAdapter extends BaseAdapter {
    public interface OnClickListener {
        void onClick(int position);
    }

    private final Context context;
    private final List<String> labels;
    private String selected;
    private OnClickListener listener;

    public DelayTimeAdapter(Context context, List<String> labels, String selected) {
        this.context = context;
        this.labels = labels;
        // A null selection, or one that matches no label, leaves every row unmarked, since
        // label.equals never matches it.
        this.selected = selected;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public String getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String label = labels.get(position);
        TextView row = SongAdapter.choiceRow(context, convertView, label, label.equals(selected));
        // The listener is set again on each bind because rows are recycled between positions, and
        // a kept listener would report a stale label and position.
        row.setOnClickListener(v -> {
            selected = label;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onClick(position);
            }
        });
        return row;
    }
}
