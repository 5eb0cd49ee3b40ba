package com.fendalin.adapter;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fendalin.bean.WorldTime;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.batterymanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cities to choose from, read from the city file the select screen copies out of the assets
 * (or from the assets while no copy exists), filtered by a keyword.
 */
public class CitySelectAdapter extends BaseQuickAdapter<WorldTime, BaseViewHolder> {
    private final List<WorldTime> allCities;

    public CitySelectAdapter() {
        super(R.layout.item_city_select);
        // A copy under the external app data path is preferred over the bundled asset.
        File file = new File(PathUtils.getExternalAppDataPath(), "data/worldTime");
        String json = file.exists() ? FileIOUtils.readFile2String(file) : ResourceUtils.readAssets2String("worldTime");
        List<WorldTime> cities = GsonUtils.fromJson(json, new TypeToken<List<WorldTime>>() {
        }.getType());
        // A null parse result leaves an empty list, so filter never meets null.
        allCities = cities == null ? new ArrayList<>() : cities;
        // A copy is shown, so later setList calls never change allCities.
        setList(new ArrayList<>(allCities));
    }

    /** Shows the cities whose name, country or pinyin contains the keyword; all for an empty one. */
    public void filter(String keyword) {
        // A null keyword is not accepted; surrounding spaces are dropped before matching.
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<WorldTime> shown = new ArrayList<>();
        for (WorldTime w : allCities) {
            // City and country are matched as stored, case-sensitively; only the pinyin is
            // lower-cased too.
            if (key.isEmpty() || w.getCity().contains(key) || w.getCountry().contains(key)
                    || w.getPinyin().toLowerCase(Locale.ROOT).contains(key)) {
                shown.add(w);
            }
        }
        setList(shown);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorldTime item) {
        holder.setText(R.id.tv_city, item.getCity());
        holder.setText(R.id.tv_country, item.getCountry());
    }
}
