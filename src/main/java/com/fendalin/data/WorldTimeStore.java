package com.fendalin.data;

import com.fendalin.app.MyApplication;
import com.fendalin.bean.WorldTime;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

/** The world clock's cities in the app's store; a city is kept once. */
public class WorldTimeStore {
    private static final WorldTimeStore INSTANCE = new WorldTimeStore();

    public static WorldTimeStore get() {
        return INSTANCE;
    }

    private Box<WorldTime> box() {
        return MyApplication.getBoxStore().boxFor(WorldTime.class);
    }

    /** Stores the city, over the copy of the same city already stored. */
    public void save(WorldTime item) {
        // Matched by city name; with several stored copies the last one's id is taken.
        for (WorldTime stored : box().getAll()) {
            if (stored.getCity() != null && stored.getCity().equals(item.getCity())) {
                item.setId(stored.getId());
            }
        }
        // With a matched id, put overwrites that entry; with id 0 it adds a new one.
        box().put(item);
    }

    /** The cities the user chose, in the order they were added. */
    public List<WorldTime> selected() {
        List<WorldTime> chosen = new ArrayList<>();
        for (WorldTime w : box().getAll()) {
            if (w.isSelect()) {
                chosen.add(w);
            }
        }
        return chosen;
    }
}
