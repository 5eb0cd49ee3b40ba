/*
 * Lists cities for the user to pick and filters them by the text typed in the search box. Each
 * keystroke and each search-button press writes to the searchKeyword LiveData, and its observer
 * passes the value to the adapter's filter. Picking an item marks it selected, stores it through
 * WorldTimeStore, sets RESULT_OK on the host activity and goes back. Leaving with the back button
 * keeps the RESULT_FIRST_USER set when the view was created. Before the adapter is built, a
 * "worldTime" asset is copied into the app's external data folder if it is not already there.
 */
package com.fendalin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fendalin.data.WorldTimeStore;
import com.fendalin.adapter.CitySelectAdapter;
import com.fendalin.bean.WorldTime;
import com.jalbedor.batterymanager.R;

import java.io.File;

public class CitySelectFragment extends Fragment {

    RecyclerView recyclerView;
    CitySelectAdapter adapter;

    MutableLiveData<String> searchKeyword = new MutableLiveData<>();


    /**
     * The adapter argument is cast without a check; the only adapter that registers this listener
     * is this fragment's CitySelectAdapter.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CitySelectAdapter citySelectAdapter = (CitySelectAdapter) adapter;
        WorldTime item = citySelectAdapter.getItem(position);
        // The item is marked selected before it is saved, so the stored copy carries the
        // selection.
        item.setSelect(true);
        WorldTimeStore.get().save(item);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The result is set before going back so that it is already in place when the activity
            // finishes.
            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        }
    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onSearchClick(View v) {
        if (adapter != null) {
            // Re-posting the current value makes the observer run again, so the same keyword is
            // filtered again; if nothing has been typed yet, the value is null and filterCities
            // does nothing.
            searchKeyword.setValue(searchKeyword.getValue());
        }

    }

    // 根据关键字过滤城市
    private void filterCities(String keyword) {
        // A null keyword is skipped, but an empty string from a cleared box is passed on to the
        // adapter.
        if (adapter != null && keyword != null) {
            adapter.filter(keyword);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_select, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // This is the default result, so leaving without a pick reports this code rather than
            // RESULT_OK.
            getActivity().setResult(Activity.RESULT_FIRST_USER);
        }
        view.findViewById(R.id.select_back).setOnClickListener(this::onBackClick);
        File file = new File(PathUtils.getExternalAppDataPath(), "data/worldTime");
        // The copy happens only once; an existing file is kept as it is on later visits.
        if (!file.exists()) {
            ResourceUtils.copyFileFromAssets("worldTime", file.getAbsolutePath());
        }
        recyclerView = view.findViewById(R.id.select_list);
        adapter = new CitySelectAdapter();
        recyclerView.setAdapter(adapter);
        EditText editText = view.findViewById(R.id.input);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword.setValue(s.toString());
            }
        });
        view.findViewById(R.id.search).setOnClickListener(this::onSearchClick);
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed, and
        // a recreated view adds a fresh observer.
        searchKeyword.observe(getViewLifecycleOwner(), this::filterCities);

        adapter.setOnItemClickListener(this::onItemClick);
    }
}
