/*
 * Drives the alarm screens through Robolectric: adding an alarm from a preset, editing, deleting,
 * ring and song picking, the AI call switch and the alarm rows in the tools tab. Each test stores
 * alarms through the DBOperateDao singleton and reads them back through it, so the database is the
 * shared state between the screens and the assertions. setUp empties it and resets preferences so
 * counts such as one saved alarm hold in every test. nextRingRules calls
 * AlarmUtil.calculateNextTime directly against the current clock, so its expected values are
 * ranges or fields, not fixed instants.
 */
package com.fendalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.bean.AlarmClockBean;
import com.fendalin.db.DBOperateDao;
import com.jalbedor.batterymanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class})
public class AlarmsTest {
    // Shared DAO for the application context, used both to seed alarms and to check what the
    // screens saved.
    private DBOperateDao dao;

    @Before
    public void setUp() {
        // After the clear, the three flags the screens read are set again, so every test starts
        // from the same preferences.
        SPStaticUtils.clear();
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
        SPStaticUtils.put("showAlarmGuide", true);
        dao = DBOperateDao.getInstance(RuntimeEnvironment.getApplication());
        // Removes every stored alarm one id at a time, since the tests count rows and read get(0).
        for (AlarmClockBean a : dao.getAllAlarmData()) {
            dao.deleteAlarmData(a.getId());
        }
    }

    // Runs only the tasks already due on the paused main looper, without advancing its clock.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPresetAlarmIsSavedAndListedInTheToolsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tools).performClick();
        idle();
        main.findViewById(R.id.preset_start).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        // Other activities started by the main screen may come first, so the queue is drained
        // until the AlarmSetActivity intent appears. If none does, add is null and the next line
        // throws.
        while (add != null && !AlarmSetActivity.class.getName().equals(add.getComponent() == null ? null : add.getComponent().getClassName())) {
            add = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("request_alarm_start", add.getStringExtra("ADD_TYPE"));

        AlarmSetActivity set = Robolectric.buildActivity(AlarmSetActivity.class, add).setup().get();
        assertEquals("起床", ((TextView) set.findViewById(R.id.user_phone_menu)).getText().toString());
        // The first save press opens AttentionActivity and saves nothing. Once that notice is
        // confirmed first_attention is false, and the second press on the same button saves.
        set.findViewById(R.id.iv_text1).performClick();
        Intent attention = shadowOf(set).getNextStartedActivity();
        assertEquals(AttentionActivity.class.getName(), attention.getComponent().getClassName());
        AttentionActivity notice = Robolectric.buildActivity(AttentionActivity.class, attention).setup().get();
        notice.findViewById(R.id.attention_ok).performClick();
        assertFalse(SPStaticUtils.getBoolean("first_attention", true));

        set.findViewById(R.id.iv_text1).performClick();
        assertTrue(set.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("后开始响铃"));
        List<AlarmClockBean> saved = dao.getAllAlarmData();
        assertEquals(1, saved.size());
        // The start preset saves an alarm at 7:30.
        assertEquals(7, saved.get(0).getHour());
        assertEquals(30, saved.get(0).getMinute());

        // Switching away and back makes the tools tab reload its list, which then shows the newly
        // saved alarm.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_tools).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.alarm_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anAlarmIsEditedFromItsRowAndDeletedAfterTheConfirm() {
        // With first_attention already false, saving goes straight through without the notice
        // screen.
        SPStaticUtils.put("first_attention", false);
        AlarmClockBean bean = new AlarmClockBean();
        bean.setHour(6);
        bean.setMinute(15);
        bean.setTag("晨跑");
        bean.setOnOff(true);
        bean.setRepeat("每天");
        bean.setWeeks("2,3,4,5,6,7,1");
        int id = (int) dao.addAlarmData(bean);

        org.robolectric.android.controller.ActivityController<AlarmSetActivity> edit =
                Robolectric.buildActivity(AlarmSetActivity.class, new Intent().putExtra("alarm_id", id)).setup();
        ((TextView) edit.get().findViewById(R.id.user_phone_menu)).setText("晨练");
        // Leaving through iv_tip discards the edited tag, so the stored tag stays as seeded.
        edit.get().findViewById(R.id.iv_tip).performClick();
        edit.pause().stop().destroy();
        assertEquals("晨跑", dao.alterAlarmData(id).getTag());

        org.robolectric.android.controller.ActivityController<AlarmSetActivity> save =
                Robolectric.buildActivity(AlarmSetActivity.class, new Intent().putExtra("alarm_id", id)).setup();
        ((TextView) save.get().findViewById(R.id.user_phone_menu)).setText("晨练");
        save.get().findViewById(R.id.iv_text1).performClick();
        save.pause().stop().destroy();
        assertEquals("晨练", dao.alterAlarmData(id).getTag());

        org.robolectric.android.controller.ActivityController<AlarmSetActivity> delete =
                Robolectric.buildActivity(AlarmSetActivity.class, new Intent().putExtra("alarm_id", id)).setup();
        // Deleting asks for confirmation, and only the dialog's right button removes the row and
        // finishes the screen.
        delete.get().findViewById(R.id.alpay_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertTrue(delete.get().isFinishing());
        delete.pause().stop().destroy();
        // The lookup by id answers null once the row is gone.
        assertNull(dao.alterAlarmData(id));
    }

    @Test
    public void theEditScreenSavesWhatItShows() {
        SPStaticUtils.put("first_attention", false);
        // A stored number lets the seeded alarm keep its call switch on when the screen loads.
        SPStaticUtils.put("aiPhoneNumber", "13812345678");
        AlarmClockBean bean = new AlarmClockBean();
        bean.setHour(8);
        bean.setOnOff(true);
        bean.setRepeat("3日");
        bean.setCall(true);
        bean.setRingName(RuntimeEnvironment.getApplication().getString(R.string.select_music));
        int id = (int) dao.addAlarmData(bean);
        AlarmSetActivity set = Robolectric.buildActivity(AlarmSetActivity.class, new Intent().putExtra("alarm_id", id)).setup().get();
        assertTrue(((android.widget.Switch) set.findViewById(R.id.call_switch)).isChecked());

        // 0 in the day dialog goes back to weekdays, none of them chosen
        set.findViewById(R.id.animateToStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_remind_clean).performClick();
        // a new ring turns the call off
        set.findViewById(R.id.tag_accessibility_pane_title).performClick();
        // peek leaves the intent queued. The same intent is handed back so the result reaches the
        // activity's result handling as if the picker had answered.
        Intent pick = shadowOf(set).peekNextStartedActivityForResult().intent;
        shadowOf(set).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("ring_name", "无铃声").putExtra("ring_url", "no_ring_url"));
        set.findViewById(R.id.iv_text1).performClick();
        AlarmClockBean saved = dao.alterAlarmData(id);
        // "3日" was cleared in the day dialog with nothing chosen, so the saved repeat is "只响一次".
        // Picking a new ring also turned the call flag off.
        assertEquals("只响一次", saved.getRepeat());
        assertFalse(saved.isCall());
    }

    @Test
    public void nextRingRules() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int h = now.get(java.util.Calendar.HOUR_OF_DAY);
        int m = now.get(java.util.Calendar.MINUTE);
        // At the current hour and minute the seconds already past make today's instant lie in the
        // past, so a one-shot time is expected within the next 24 hours.
        long once = com.fendalin.utils.AlarmUtil.calculateNextTime(h, m, null, "只响一次");
        assertTrue(once > System.currentTimeMillis() && once - System.currentTimeMillis() <= 86_400_000L);
        long later = com.fendalin.utils.AlarmUtil.calculateNextTime(23, 59, null, "只响一次");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(later);
        assertEquals(59, c.get(java.util.Calendar.MINUTE));

        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, the numbering of the weeks strings
        // such as "2,3,4,5,6,7,1" seeded below. Today's weekday at the current minute is expected
        // to land a week ahead, on the same weekday.
        int today = now.get(java.util.Calendar.DAY_OF_WEEK);
        long weekly = com.fendalin.utils.AlarmUtil.calculateNextTime(h, m, String.valueOf(today), "周" + today);
        c.setTimeInMillis(weekly);
        assertEquals(today, c.get(java.util.Calendar.DAY_OF_WEEK));
        // Integer division rounds down. At 10:15:30 with a 10:15 target the gap is seven days less
        // 30 seconds, so days is 6, which is why 6 is allowed.
        long days = (weekly - System.currentTimeMillis()) / 86_400_000L;
        assertTrue(days >= 6 && days <= 7);

        // "31日" is expected on a day 31 at 8:00, so months with fewer days are passed over.
        long monthly = com.fendalin.utils.AlarmUtil.calculateNextTime(8, 0, null, "31日");
        c.setTimeInMillis(monthly);
        assertEquals(31, c.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(8, c.get(java.util.Calendar.HOUR_OF_DAY));
    }

    // Opens the edit screen in add mode with the given preset in ADD_TYPE.
    private AlarmSetActivity addScreen(String preset) {
        return Robolectric.buildActivity(AlarmSetActivity.class,
                new Intent().putExtra("clockType", "add").putExtra("ADD_TYPE", preset)).setup().get();
    }

    @Test
    public void theRingIsPickedThroughTheRingScreen() {
        AlarmSetActivity set = addScreen("request_alarm_default");
        set.findViewById(R.id.tag_accessibility_pane_title).performClick();
        Intent pick = shadowOf(set).peekNextStartedActivityForResult().intent;
        assertEquals(RingSelectActivity.class.getName(), pick.getComponent().getClassName());

        RingSelectActivity ring = Robolectric.buildActivity(RingSelectActivity.class, pick).setup().get();
        // ring_none finishes the picker at once with "无铃声" as its result, which is then handed
        // back to the edit screen.
        ring.findViewById(R.id.ring_none).performClick();
        assertTrue(ring.isFinishing());
        shadowOf(set).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(ring).getResultIntent());
        assertEquals("无铃声", ((TextView) set.findViewById(R.id.tag_accessibility_actions)).getText().toString());

        // The picker is opened with the current ring name and URL as extras, as the edit screen
        // would pass them.
        RingSelectActivity local = Robolectric.buildActivity(RingSelectActivity.class,
                new Intent().putExtra("ring_name", "默认铃声").putExtra("ring_url", "default_ring_url")).setup().get();
        local.findViewById(R.id.ring_local).performClick();
        Intent songs = shadowOf(local).peekNextStartedActivityForResult().intent;
        // a song tapped and then cancelled leaves the ring as it was
        Robolectric.setupContentProvider(Songs.class, "media");
        SongSelectActivity cancelled = Robolectric.buildActivity(SongSelectActivity.class, songs).setup().get();
        android.widget.ListView list = cancelled.findViewById(R.id.lv_song);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Cancelling after a tap must not carry the tapped song into a later save, checked by
        // saving on a fresh screen from the same intent.
        cancelled.findViewById(R.id.song_select_cancel).performClick();
        SongSelectActivity songScreen = Robolectric.buildActivity(SongSelectActivity.class, songs).setup().get();
        songScreen.findViewById(R.id.song_select_save).performClick();
        shadowOf(local).receiveResult(songs, android.app.Activity.RESULT_OK, shadowOf(songScreen).getResultIntent());
        // Nothing was picked, so the result keeps default_ring_url and pager position "0".
        assertEquals("default_ring_url", shadowOf(local).getResultIntent().getStringExtra("ring_url"));
        assertEquals("0", shadowOf(local).getResultIntent().getStringExtra("ring_pager_position"));
    }

    /** The device's music: one song long enough to be listed. */
    public static class Songs extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor songs = new android.database.MatrixCursor(new String[]{"_display_name", "artist", "_data", "duration", "_size"});
            songs.addRow(new Object[]{"歌手-晨曲.mp3", "歌手", "/sdcard/Music/晨曲.mp3", 180000, 900000L});
            return songs;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAiCallNeedsANumberFirst() {
        AlarmSetActivity set = addScreen("request_alarm_default");
        android.widget.Switch call = set.findViewById(R.id.call_switch);
        // With no stored number the switch stays off and the number guide is started, read from
        // the application, which sees starts from any context.
        call.performClick();
        assertFalse(call.isChecked());
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneSetGuideActivity.class.getName(), guide.getComponent().getClassName());
        PhoneSetGuideActivity numberScreen = Robolectric.buildActivity(PhoneSetGuideActivity.class, guide).setup().get();
        ((android.widget.EditText) numberScreen.findViewById(R.id.phone_number)).setText("13812345678");
        numberScreen.findViewById(R.id.phone_save).performClick();
        assertEquals("13812345678", SPStaticUtils.getString("aiPhoneNumber"));

        // Once the number is saved, the same click turns the switch on and the label shows "开".
        call.performClick();
        assertTrue(call.isChecked());
        assertEquals("开", ((TextView) set.findViewById(R.id.call_text)).getText().toString());
    }

    @Test
    public void savingWithNoDayChosenRingsOnce() {
        SPStaticUtils.put("first_attention", false);
        AlarmSetActivity set = addScreen("request_alarm_default");
        // Unchecking every day switches the label to "只响一次". On saving, the repeat is stored with
        // that text and weeks stays null.
        for (int day : new int[]{R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday}) {
            ((android.widget.ToggleButton) set.findViewById(day)).setChecked(false);
        }
        assertEquals("只响一次", ((TextView) set.findViewById(R.id.startVertical)).getText().toString());
        set.findViewById(R.id.iv_text1).performClick();
        AlarmClockBean saved = dao.getAllAlarmData().get(0);
        assertEquals("只响一次", saved.getRepeat());
        assertNull(saved.getWeeks());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("后开始响铃"));
    }

    @Test
    public void aRowSwitchesOpensAndDeletesItsAlarm() {
        AlarmClockBean bean = new AlarmClockBean();
        bean.setHour(9);
        bean.setOnOff(true);
        bean.setRepeat("每天");
        bean.setWeeks("2,3,4,5,6,7,1");
        int id = (int) dao.addAlarmData(bean);
        AlarmClockBean off = new AlarmClockBean();
        off.setHour(10);
        // This alarm's on flag is never set, so it is a second row that the delete below must
        // leave in place.
        dao.addAlarmData(off);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tools).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.alarm_list);
        // Measuring and laying out the list creates its view holders, without which
        // findViewHolderForAdapterPosition answers null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        // a row bound to another alarm outside a layout pass leaves the first one as it was
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Rebinding the holder to position 1 and back must not change alarm id's stored on flag,
        // which the assertion between the two binds checks.
        list.getAdapter().bindViewHolder(holder, 1);
        assertTrue(dao.alterAlarmData(id).isOnOff());
        list.getAdapter().bindViewHolder(holder, 0);
        android.view.View row = holder.itemView;
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.ll_root).getVisibility());
        // load_more_load_end_view acts as the row's switch and turns the alarm off in the
        // database.
        row.findViewById(R.id.load_more_load_end_view).performClick();
        assertFalse(dao.alterAlarmData(id).isOnOff());

        // ll_login opens the edit screen for a result, passing the row's id as alarm_id.
        row.findViewById(R.id.ll_login).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(id, open.getIntExtra("alarm_id", -1));

        row.findViewById(R.id.ll_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertNull(dao.alterAlarmData(id));
        // After the confirmed delete only the alarm that was off is left.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
