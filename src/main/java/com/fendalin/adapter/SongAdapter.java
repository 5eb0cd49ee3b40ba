/*
 * Shows each song as one text row: the title, followed by " - singer" when the singer is known.
 * The row whose title equals the selected name is marked. choiceRow builds these rows and is
 * shared with DelayTimeAdapter.
 */
package com.fendalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendalin.bean.Song;

import java.util.List;

/** The local songs, the chosen one marked. */
public class SongAdapter extends BaseAdapter {
    private final Context context;
    private final List<Song> songs;
    private String selectedName;

    public SongAdapter(Context context, List<Song> songs, String selectedName) {
        this.context = context;
        this.songs = songs;
        this.selectedName = selectedName;
    }

    /**
     * Only stores the name; the caller must call notifyDataSetChanged for the mark to move.
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Song song = songs.get(position);
        // A song with no title is never marked, even when selectedName is null as well.
        return choiceRow(context, convertView, song.getSong() + (song.singer == null ? "" : " - " + song.singer),
                song.getSong() != null && song.getSong().equals(selectedName));
    }

    /** A list row of a choice, marked and coloured when it is the chosen one. */
    static TextView choiceRow(Context context, View convertView, String text, boolean chosen) {
        // Reuses the recycled row only when it is a TextView; otherwise a new one is built.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is given in pixels, so it does not scale with screen density.
        row.setPadding(32, 24, 32, 24);
        row.setText(text + (chosen ? "  ✓" : ""));
        row.setTextColor(chosen ? Color.rgb(30, 136, 229) : Color.DKGRAY);
        return row;
    }
}
