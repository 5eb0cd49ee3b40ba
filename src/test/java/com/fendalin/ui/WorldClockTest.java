/*
 * Robolectric tests drive the world-clock tab of MainActivity and the city-selection screen, which
 * opens as an OpenFragmentActivity naming CitySelectFragment in its "class" extra. Before each
 * test, setUp mounts storage, clears shared preferences, sets the privacy and first-permission
 * flags, and empties the WorldTime box of the app's ObjectBox store, so every count starts from
 * zero. Helpers build the select screen, drain the main looper and lay lists out by hand so that
 * view holders exist. One test follows a searched city through the activity result into the clock
 * list and watches its time advance; the other checks filtering and that picking one city twice
 * stores it once.
 */
package com.fendalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.app.MyApplication;
import com.fendalin.bean.WorldTime;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ui.fragment.OpenFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

/**
 * instrumentedPackages has Robolectric instrument the classes of com.fendalin.ui, and the two
 * DefaultRingtone shadows take the place of the ringtone classes they shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class}, instrumentedPackages = "com.fendalin.ui")
public class WorldClockTest {
    @Before
    public void setUp() {
        // Reports external storage as mounted for any code that checks it while the screens start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SPStaticUtils.clear();
        // Both flags are stored as already set before any activity is built, so startup sees them
        // recorded.
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
        // Removes WorldTime rows left by an earlier test, so the first test can expect an empty
        // list and the second can expect exactly one stored row.
        MyApplication.getBoxStore().boxFor(WorldTime.class).removeAll();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the shadowed clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OpenFragmentActivity citySelect(Intent intent) {
        // setup() runs the activity through create, start and resume; the idle afterwards lets
        // posted work such as the first list load finish.
        OpenFragmentActivity select = Robolectric.buildActivity(OpenFragmentActivity.class, intent).setup().get();
        idle();
        return select;
    }

    private static RecyclerView cities(Activity select) {
        RecyclerView list = select.findViewById(R.id.select_list);
        // A RecyclerView binds no view holders until it is measured and laid out; the 2000-pixel
        // height leaves room for many rows, so position 0 and its neighbours exist.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    @Test
    public void addingACityBySearchShowsItWithItsLocalTime() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the world-clock radio button switches tabs; the idle lets the resulting UI
        // work run before the list is read.
        main.findViewById(R.id.rb_shijie).performClick();
        idle();
        RecyclerView chosen = main.findViewById(R.id.world_time_list);
        assertEquals(0, chosen.getAdapter().getItemCount());

        main.findViewById(R.id.world_time_add).performClick();
        // The add button starts the select screen for a result; peeking keeps the intent so it can
        // be built here and later handed back to receiveResult.
        Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(CitySelectFragment.class, open.getSerializableExtra("class"));
        OpenFragmentActivity select = citySelect(open);
        ((EditText) select.findViewById(R.id.input)).setText("dongjing");
        // Draining the looper lets the text change filter the list before it is laid out.
        idle();
        RecyclerView list = cities(select);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row sets RESULT_OK and finishes the select screen.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());

        // Robolectric does not pass the finished screen's result back by itself, so it is
        // delivered by hand with null data; the list still gains the city, which the second test
        // shows is kept in the WorldTime box.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, chosen.getAdapter().getItemCount());
        // The expected text uses the same HH:mm pattern and default locale, with the Tokyo zone,
        // applied to Robolectric's shadowed clock.
        SimpleDateFormat tokyo = new SimpleDateFormat("HH:mm", Locale.getDefault());
        tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(tokyo.format(ShadowSystem.currentTimeMillis()), shownTime(chosen));
        assertEquals("东京", ((TextView) chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_city)).getText().toString());

        // the shown time moves on while the tab stays open
        String before = shownTime(chosen);
        // idleFor moves the shadowed clock a full minute and runs callbacks due meanwhile, so an
        // HH:mm value must change; matching the new time shows the row is refreshed while the tab
        // stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(tokyo.format(ShadowSystem.currentTimeMillis()), shownTime(chosen));
        assertNotEquals(before, shownTime(chosen));
    }

    private static String shownTime(RecyclerView chosen) {
        // Layout is repeated so the list rebinds after its data or time text changed.
        chosen.measure(0, 0);
        chosen.layout(0, 0, 320, 400);
        return ((TextView) chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void aSearchWithNoMatchShowsAnEmptyListAndTheCityIsKeptOnce() {
        // Builds the same kind of intent the add button sends, so the select screen can be opened
        // without the main screen.
        Intent open = new Intent().putExtra("class", CitySelectFragment.class);
        OpenFragmentActivity select = citySelect(open);
        int all = cities(select).getAdapter().getItemCount();
        // With no search text the full city list shows, more than 20 rows.
        assertTrue(all > 20);
        ((EditText) select.findViewById(R.id.input)).setText("atlantis");
        idle();
        // A term that matches no city leaves the adapter with zero rows rather than the full list.
        assertEquals(0, cities(select).getAdapter().getItemCount());
        ((EditText) select.findViewById(R.id.input)).setText("巴");
        idle();
        RecyclerView list = cities(select);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A second select screen opened with the same intent picks the same first match for the
        // same term, and the store still holds one row, so a repeated city is not added again.
        OpenFragmentActivity again = citySelect(open);
        ((EditText) again.findViewById(R.id.input)).setText("巴");
        idle();
        cities(again).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, MyApplication.getBoxStore().boxFor(WorldTime.class).getAll().size());
    }
}
