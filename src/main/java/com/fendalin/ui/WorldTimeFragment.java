/*
 * Shows the user's chosen cities with each one's local time, refreshed on the minute while the tab
 * is visible. onResume loads the selection from WorldTimeStore and starts a tick aligned to the
 * next minute boundary, and onPause stops it. The tick just rebinds every row, and each bind reads
 * the current clock. The add button opens the city picker for a result, and on success the list is
 * reloaded from the store.
 */
package com.fendalin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fendalin.bean.WorldTime;
import com.fendalin.data.WorldTimeStore;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ui.fragment.OpenFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The world clock tab: the cities the user chose, each with its local time, redrawn each minute
 * while the tab is shown; the add action picks another city on the city select screen.
 */
public class WorldTimeFragment extends Fragment {
    /**
     * Lets onActivityResult recognise the city picker's answer.
     */
    private static final int REQUEST_CITY = 1;
    /**
     * Shared by the row binding, the tick and the lifecycle methods, and created once for each
     * fragment instance.
     */
    private final BaseQuickAdapter<WorldTime, BaseViewHolder> adapter =
            new BaseQuickAdapter<WorldTime, BaseViewHolder>(R.layout.item_world_time) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, WorldTime item) {
                    // Each row has its own zone, so a new formatter is built for every bind.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    // item.getTime() is read as a time zone ID; TimeZone.getTimeZone returns GMT
                    // for an ID it does not know.
                    format.setTimeZone(TimeZone.getTimeZone(item.getTime()));
                    holder.setText(R.id.tv_city, item.getCity());
                    // The time is read at bind, so a row shows the minute it was last bound until
                    // the tick rebinds it.
                    holder.setText(R.id.tv_time, format.format(System.currentTimeMillis()));
                }
            };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            // Waits until the next whole minute: at 45,000 ms past a minute, 60,000 - 45,000 =
            // 15,000 ms.
            handler.postDelayed(this, 60_000 - System.currentTimeMillis() % 60_000);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_world_time, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecyclerView) view.findViewById(R.id.world_time_list)).setAdapter(adapter);
        // Hosts CitySelectFragment inside the generic activity named by the "class" extra; its
        // result arrives in onActivityResult with REQUEST_CITY.
        view.findViewById(R.id.world_time_add).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), OpenFragmentActivity.class)
                        .putExtra("class", CitySelectFragment.class), REQUEST_CITY));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the tab is shown, so changes made elsewhere appear.
        adapter.setList(WorldTimeStore.get().selected());
        // The first tick lands on the minute boundary rather than firing at once, because setList
        // has just bound the rows.
        handler.postDelayed(tick, 60_000 - System.currentTimeMillis() % 60_000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this keeps at most one tick chain pending.
        handler.removeCallbacks(tick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the list as it was.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
            adapter.setList(WorldTimeStore.get().selected());
        }
    }
}
