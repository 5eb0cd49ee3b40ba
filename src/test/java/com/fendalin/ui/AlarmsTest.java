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
    private DBOperateDao dao;

    @Before
    public void setUp() {
        SPStaticUtils.clear();
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
        SPStaticUtils.put("showAlarmGuide", true);
        dao = DBOperateDao.getInstance(RuntimeEnvironment.getApplication());
        for (AlarmClockBean a : dao.getAllAlarmData()) {
            dao.deleteAlarmData(a.getId());
        }
    }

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
        while (add != null && !AlarmSetActivity.class.getName().equals(add.getComponent() == null ? null : add.getComponent().getClassName())) {
            add = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("request_alarm_start", add.getStringExtra("ADD_TYPE"));

        AlarmSetActivity set = Robolectric.buildActivity(AlarmSetActivity.class, add).setup().get();
        assertEquals("起床", ((TextView) set.findViewById(R.id.user_phone_menu)).getText().toString());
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
        assertEquals(7, saved.get(0).getHour());
        assertEquals(30, saved.get(0).getMinute());

        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_tools).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.alarm_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anAlarmIsEditedFromItsRowAndDeletedAfterTheConfirm() {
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
        edit.pause().stop().destroy();
        assertEquals("晨练", dao.alterAlarmData(id).getTag());

        org.robolectric.android.controller.ActivityController<AlarmSetActivity> delete =
                Robolectric.buildActivity(AlarmSetActivity.class, new Intent().putExtra("alarm_id", id)).setup();
        delete.get().findViewById(R.id.alpay_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertTrue(delete.get().isFinishing());
        delete.pause().stop().destroy();
        assertNull(dao.alterAlarmData(id));
    }

    @Test
    public void nextRingRules() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int h = now.get(java.util.Calendar.HOUR_OF_DAY);
        int m = now.get(java.util.Calendar.MINUTE);
        long once = com.fendalin.utils.AlarmUtil.calculateNextTime(h, m, null, "只响一次");
        assertTrue(once > System.currentTimeMillis() && once - System.currentTimeMillis() <= 86_400_000L);
        long later = com.fendalin.utils.AlarmUtil.calculateNextTime(23, 59, null, "只响一次");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(later);
        assertEquals(59, c.get(java.util.Calendar.MINUTE));

        int today = now.get(java.util.Calendar.DAY_OF_WEEK);
        long weekly = com.fendalin.utils.AlarmUtil.calculateNextTime(h, m, String.valueOf(today), "周" + today);
        c.setTimeInMillis(weekly);
        assertEquals(today, c.get(java.util.Calendar.DAY_OF_WEEK));
        long days = (weekly - System.currentTimeMillis()) / 86_400_000L;
        assertTrue(days >= 6 && days <= 7);

        long monthly = com.fendalin.utils.AlarmUtil.calculateNextTime(8, 0, null, "31日");
        c.setTimeInMillis(monthly);
        assertEquals(31, c.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(8, c.get(java.util.Calendar.HOUR_OF_DAY));
    }
}
