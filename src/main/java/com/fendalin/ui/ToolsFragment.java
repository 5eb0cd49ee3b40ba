/*
 * Lists the stored alarms and turns each preset view into a shortcut that opens AlarmSetActivity
 * in add mode with that preset's key. The list is reloaded from DBOperateDao on every onResume, so
 * an alarm added or changed on another screen shows up on return.
 */
package com.fendalin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalin.adapter.AlarmClockAdapter;
import com.fendalin.db.DBOperateDao;
import com.jalbedor.batterymanager.R;

/**
 * The tools tab: the saved alarms, and the presets that open the alarm screen to add one.
 */
public class ToolsFragment extends Fragment {
    /**
     * Parallel to PRESETS: index i pairs a view with its key, so both arrays must keep the same
     * length and order, or the loop below reads past the end of this one.
     */
    private static final int[] PRESET_VIEWS = {R.id.preset_default, R.id.preset_wake, R.id.preset_start, R.id.preset_body,
            R.id.preset_sleep, R.id.preset_drink, R.id.preset_eye};
    private static final String[] PRESETS = {"request_alarm_default", "request_alarm_wake", "request_alarm_start", "request_alarm_body",
            "request_alarm_sleep", "request_alarm_drink", "request_alarm_eye"};
    /**
     * The adapter is created with the fragment, so it outlives a recreated view and is attached to
     * the new list in onViewCreated.
     */
    private final AlarmClockAdapter adapter = new AlarmClockAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tools, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecyclerView) view.findViewById(R.id.alarm_list)).setAdapter(adapter);
        for (int i = 0; i < PRESETS.length; i++) {
            // Copied to a local so that each click listener keeps its own key.
            String preset = PRESETS[i];
            view.findViewById(PRESET_VIEWS[i]).setOnClickListener(v -> startActivity(new Intent(getContext(), AlarmSetActivity.class)
                    .putExtra("clockType", "add").putExtra("ADD_TYPE", preset)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setList(DBOperateDao.getInstance(requireContext()).getAllAlarmData());
    }
}
