/*
 * Lets the user create or edit one alarm and save it to the database. initData loads the alarm by
 * its alarm_id extra, or starts a new one preset by the ADD_TYPE extra. The init methods then fill
 * the time wheels, weekday toggles, tag, ring and switches from that bean, and the listeners write
 * the user's changes straight back into the same bean. Repeat is either weekday mode, kept as
 * toggles plus a weeks string with Sunday as 1, or an every-N-days text from RepeatDialog. Saving
 * inserts when ADD_TYPE is set and updates otherwise, stores the chosen time, and finishes with
 * RESULT_OK; an existing alarm whose screen the system destroys is also saved.
 */
package com.fendalin.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.fendalin.R;
import com.fendalin.bean.AlarmClockBean;
import com.fendalin.db.DBOperateDao;
import com.fendalin.dialog.RepeatDialog;
import com.fendalin.utils.AlarmUtil;
import com.fendalin.utils.BackgroundConfig;
import com.fendalin.utils.DateUtil;
import com.fendalin.utils.DpUtils;
import com.fendalin.utils.SharedPrefsHelper;
import com.fendalin.view.YNDialog;
import app.privacy.EventReporter;
import com.jalbedor.lib.ui.splash.SplashActivityLifecycleCallBack;
import com.xuexiang.xui.widget.guidview.FocusShape;
import com.xuexiang.xui.widget.guidview.GuideCaseQueue;
import com.xuexiang.xui.widget.guidview.GuideCaseView;
import com.xuexiang.xui.widget.picker.wheelview.WheelView;
import com.xuexiang.xui.widget.picker.widget.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Serves as the single click and checked-change listener for its own views; both callbacks switch
 * on the view id, so each new control needs a case there.
 */
public class AlarmSetActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private TextView action_title;
    private LinearLayout mLl_main_set;
    private ImageView mIc_action_cancel;
    private ImageView mIc_action_add;
    private LinearLayout mLl_week;
    /**
     * Maps checked weekdays, keyed Monday as 1 through Sunday as 7, to their labels; the TreeMap
     * returns them Monday first when setRepeatDescribe builds the repeat text. This keying differs
     * from the weeks string, which numbers Sunday as 1.
     */
    private TreeMap<Integer, String> mMap;
    /**
     * Reused buffer: setRepeatDescribe clears it to build the description, then clears it again to
     * build the weeks string.
     */
    private StringBuilder mRepeatStr;
    /**
     * The one alarm that every control edits in place; it reaches the database only through
     * addAlarmInformation.
     */
    private AlarmClockBean mAlarmClockBean;
    /**
     * Request code for RingSelectActivity, matched in onActivityResult.
     */
    private static final int REQUEST_RING_SELECT = 1;
    private View alarm_delete, alert_repeat;
    private TextView mRepeatDescribe, mRingDescribe;
    private WheelView wheel_hour, wheel_minute;

    private TextView alert_repeat_value;
    private String clockType;
    /**
     * Mirror the seven weekday toggles; onCheckedChanged sets them and setRepeatDescribe reads all
     * of them together to pick the repeat text and weeks string.
     */
    private Boolean isMondayChecked = false;
    private Boolean isTuesdayChecked = false;
    private Boolean isWednesdayChecked = false;
    private Boolean isThursdayChecked = false;
    private Boolean isFridayChecked = false;
    private Boolean isSaturdayChecked = false;
    private Boolean isSundayChecked = false;
    /**
     * ADD_TYPE extra; when non-empty the alarm is preset in initData and saved as a new row,
     * otherwise saving updates the existing row.
     */
    private String mAdd_type;

    private Switch vibrateBtn;
    //震动状态文字
    private TextView mTvVibrate;
    private TextView delay_openStaue;
    /**
     * Created on first use and reused on later opens.
     */
    private DelayAlertDialog delayAlertDialog;
    private RelativeLayout delayselect_menu;
    private LinearLayout ll_ai_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that findViewById works from the moment the
        // base class starts.
        setContentView(R.layout.activity_alarm_set);
        super.onCreate(savedInstanceState);
        // The init steps below read mAlarmClockBean and the views, so they rely on initView and
        // initData having assigned them already. initRing must stay before initToggleButton:
        // checking vibrateBtn can fire onCheckedChanged, which reads mRingDescribe.
        initPermission();
        initBg();
        initTimeSelect();
        initRepeat();
        initTag();
        initRing();
        initToggleButton();
        setSleep();

    }

    private void initBg() {
        // The background resource id comes from shared preferences; any failure, such as a stored
        // value that is not an int, leaves the layout's background as it was.
        try {
            int bg = (int) SharedPrefsHelper.getSharedValue(this, BackgroundConfig.currentBackgroundKey, BackgroundConfig.defaultBackground);
            mLl_main_set.setBackgroundResource(bg);
        } catch (Exception e) {
        }
    }

    private RelativeLayout rl_header;
    private ScrollView scrollView;

    private void initGuide() {
        // Shows the two-step guide, header then scroll area, only while the showAlarmGuide flag is
        // unset, and sets the flag right after queuing it so it appears once.
        if (SPStaticUtils.getBoolean("showAlarmGuide", false) == false) {
            GuideCaseView guide1 = new GuideCaseView.Builder(this)
                    .focusOn(rl_header)
                    .focusShape(FocusShape.ROUNDED_RECTANGLE)
                    .title("上方是操作区，可以保存闹钟设定，删除闹钟，退出页面")
                    .titleSize(25, TypedValue.COMPLEX_UNIT_SP)
                    .titleStyle(Typeface.NORMAL, Gravity.CENTER)
                    .backgroundColor(getResources().getColor(R.color.material_on_surface_disabled))
                    .build();
            GuideCaseView guide2 = new GuideCaseView.Builder(this)
                    .focusOn(scrollView)
                    .focusShape(FocusShape.ROUNDED_RECTANGLE)
                    .title("下方是设置区，可以设置时间，设置频率，设定事件名称，更换铃声等")
                    .titleSize(25, TypedValue.COMPLEX_UNIT_SP)
                    .titleStyle(Typeface.NORMAL, Gravity.BOTTOM)
                    .backgroundColor(getResources().getColor(R.color.material_on_surface_disabled))
                    .build();
            new GuideCaseQueue()
                    .add(guide1)
                    .add(guide2)
                    .show();
            SPStaticUtils.put("showAlarmGuide", true);
        }
    }

    private Switch callSwitch;
    private TextView tv_call;

    @Override
    protected void initView() {
        ll_ai_phone = findViewById(R.id.mtrl_calendar_frame);
        mLl_main_set = findViewById(R.id.native_insert_ad_img);
        mIc_action_cancel = findViewById(R.id.iv_tip);
        mIc_action_add = findViewById(R.id.iv_text1);
        mLl_week = findViewById(R.id.nogive_icon);

        action_title = findViewById(R.id.ad_center_img);
        delay_openStaue = findViewById(R.id.edit_spinner_arrow);
        delayselect_menu = findViewById(R.id.edit_spinner_edit);
        wheel_hour = findViewById(R.id.wheel_hour);
        wheel_minute = findViewById(R.id.wheel_minute);
        alarm_delete = findViewById(R.id.alpay_menu);
        alert_repeat = findViewById(R.id.animateToStart);
        alert_repeat_value = findViewById(R.id.appname_text);

        rl_header = findViewById(R.id.text);
        scrollView = findViewById(R.id.toast_icon);
        callSwitch = findViewById(R.id.call_switch);
        // The activity itself handles call_switch, in onCheckedChanged.
        callSwitch.setOnCheckedChangeListener(this);
        tv_call = findViewById(R.id.call_text);
    }

    @Override
    protected void initData() {

        clockType = getIntent().getStringExtra("clockType");
        // Only the exact extra value add picks the add title; a missing or other value picks the
        // edit title.
        if ("add".equals(clockType)) {
            //添加闹钟
            action_title.setText(getResources().getString(R.string.add_alarm_clock));
        } else {
            //编辑闹钟
            action_title.setText(getResources().getString(R.string.material_timepicker_clock_mode_description));
        }
        Intent intent = getIntent();
        // Without an alarm_id extra the id is -1. Whenever the lookup returns null a fresh bean is
        // used and the delete control is hidden, since there is no row to delete.
        int alarm_id = intent.getIntExtra("alarm_id", -1);
        mAlarmClockBean = DBOperateDao.getInstance(this).alterAlarmData(alarm_id);
        if (mAlarmClockBean == null) {
            //没有，需要新建
            mAlarmClockBean = new AlarmClockBean();
            alarm_delete.setVisibility(View.GONE);
        } else {
            alarm_delete.setVisibility(View.VISIBLE);
        }
        // A delay text may be stored under the alarm id as key. It is cut at the first 钟 and that
        // character put back, so 5 分钟 stays 5 分钟 and anything after it is dropped; the result
        // becomes default_time for the delay dialog. Empty content leaves default_time null.
        String content = (String) SharedPrefsHelper.getSharedValue(this, String.valueOf(alarm_id), "");
        if (!TextUtils.isEmpty(content)) {
            try {
                String[] split = content.split("钟");
                Log.d("mrs", "==============" + split[0]);
                default_time = split[0] + "钟";
                delay_openStaue.setText(split[0] + "钟");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mAdd_type = getIntent().getStringExtra("ADD_TYPE");

        // A preset type fixes tag and time for the new alarm; request_alarm_default also takes the
        // current time and every weekday, and request_alarm_start adds a five-minute delay. An
        // unknown type matches no case but still gets the shared settings below.
        if (!TextUtils.isEmpty(mAdd_type)) {
            String name;
            switch (mAdd_type) {
                case "request_alarm_set":
                    mAlarmClockBean.setTag(getResources().getString(R.string.tt_appdownloader_label_ok));
                    mAlarmClockBean.setMinute(0);
                    mAlarmClockBean.setHour(12);
                    break;
                case "request_alarm_default":
                    Calendar c = Calendar.getInstance();
                    mAlarmClockBean.setTag(getResources().getString(R.string.tt_appdownloader_label_ok));
                    mAlarmClockBean.setMinute(c.get(Calendar.MINUTE));
                    mAlarmClockBean.setHour(c.get(Calendar.HOUR_OF_DAY));
                    mAlarmClockBean.setWeeks("2,3,4,5,6,7,1");
                    mAlarmClockBean.setRepeat(getResources().getString(R.string.tt_appdownloader_label_cancel));
                    break;
                case "request_alarm_wake":
                    name = getResources().getString(R.string.tt_appdownloader_notification_download);
                    mAlarmClockBean.setTag(name);
                    mAlarmClockBean.setMinute(45);
                    mAlarmClockBean.setHour(19);
                    break;
                case "request_alarm_start":
                    name = getResources().getString(R.string.tt_appdownloader_notification_download_complete_open);
                    mAlarmClockBean.setTag(name);
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(7);
                    mAlarmClockBean.setSleep(5);
                    delay_openStaue.setText("5 分钟");
                    break;
                case "request_alarm_body":
                    name = getResources().getString(R.string.tt_appdownloader_duration_seconds);
                    mAlarmClockBean.setTag(name);
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(10);
                    break;
                case "request_alarm_sleep":
                    name = getResources().getString(R.string.tt_appdownloader_label_reserve_wifi);
                    mAlarmClockBean.setTag(name);
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(22);
                    break;
                case "request_alarm_drink":
                    name = getResources().getString(R.string.tt_appdownloader_jump_unknown_source);
                    mAlarmClockBean.setTag(name);
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(13);
                    break;
                case "request_alarm_eye":
                    name = getResources().getString(R.string.tt_appdownloader_label_cancel_directly);
                    mAlarmClockBean.setTag(name);
                    mAlarmClockBean.setMinute(30);
                    mAlarmClockBean.setHour(10);
                    break;
            }
            // Every preset alarm starts switched on, with the default ring name and the ring URL
            // default_ring_url.
            mAlarmClockBean.setOnOff(true);
            mAlarmClockBean.setRingName(getResources().getString(R.string.item_view_role_description));
            mAlarmClockBean.setRingUrl("default_ring_url");
        }
        // Records that the screen was opened and counts openings; the count grows each time
        // initData runs.
        SPStaticUtils.put("intoAlarm", true);
        //增加进入闹钟设置页面的次数
        SPStaticUtils.put("intoAlarmCount", SPStaticUtils.getInt("intoAlarmCount", 0) + 1);
    }

    @Override
    protected void initListener() {
        // Each of these controls routes to onClick, which tells them apart by id; the ring row
        // gets its listener in initRing instead.
        mIc_action_cancel.setOnClickListener(this);
        mIc_action_add.setOnClickListener(this);
        delayselect_menu.setOnClickListener(this);
        alarm_delete.setOnClickListener(this);
        alert_repeat.setOnClickListener(this);
        ll_ai_phone.setOnClickListener(this);
    }

    private void initTimeSelect() {
        // The adapters start at 0, so a wheel index equals the hour or minute value: index 7 on
        // the hour wheel means 7.
        wheel_hour.setAdapter(new NumericWheelAdapter(0, 23));
        wheel_minute.setAdapter(new NumericWheelAdapter(0, 59));
        // Scrolling writes straight into the bean, so the saved time is whatever the wheels last
        // reported.
        wheel_hour.setOnItemSelectedListener(index -> mAlarmClockBean.setHour(index));
        wheel_minute.setOnItemSelectedListener(index -> mAlarmClockBean.setMinute(index));
        wheel_hour.setCurrentItem(mAlarmClockBean.getHour());
        wheel_minute.setCurrentItem(mAlarmClockBean.getMinute());
    }

    private void initRepeat() {
        mRepeatDescribe = findViewById(R.id.startVertical);
        ToggleButton monday = findViewById(R.id.monday);
        ToggleButton tuesday = findViewById(R.id.tuesday);
        ToggleButton wednesday = findViewById(R.id.wednesday);
        ToggleButton thursday = findViewById(R.id.thursday);
        ToggleButton friday = findViewById(R.id.friday);
        ToggleButton saturday = findViewById(R.id.saturday);
        ToggleButton sunday = findViewById(R.id.sunday);
        monday.setOnCheckedChangeListener(this);
        tuesday.setOnCheckedChangeListener(this);
        wednesday.setOnCheckedChangeListener(this);
        thursday.setOnCheckedChangeListener(this);
        friday.setOnCheckedChangeListener(this);
        saturday.setOnCheckedChangeListener(this);
        sunday.setOnCheckedChangeListener(this);

        mRepeatStr = new StringBuilder();

        // mMap and mRepeatStr exist before any toggle is checked below, since each setChecked call
        // runs onCheckedChanged, which fills mMap and calls setRepeatDescribe.
        mMap = new TreeMap<>();
        String repeat = mAlarmClockBean.getRepeat();
        // A repeat such as 3日, made by RepeatDialog, marks every-N-days mode: the text is shown,
        // the weekday row is hidden, and toggles and weeks are left as they are. Any other repeat,
        // including one starting with 周, is weekday mode.
        if (repeat.endsWith("日") && !repeat.startsWith("周")) {
            alert_repeat_value.setText(repeat);
            mLl_week.setVisibility(View.GONE);
        } else {
            alert_repeat_value.setText("关");
            mLl_week.setVisibility(View.VISIBLE);
            String week = mAlarmClockBean.getWeeks();

            // Weeks may be null, empty or the literal text null; all three leave every toggle off.
            if (week != null && !week.isEmpty() && !week.equals("null")) {
                String[] split = week.split(",");
                //星期编号，周日为1
                for (String s : split) {
                    // Codes follow Calendar numbering, Sunday 1 to Saturday 7, so 2,3,4,5,6 checks
                    // Monday to Friday; numbers outside 1 to 7 are ignored, and a non-numeric
                    // entry throws.
                    int i = Integer.parseInt(s);
                    switch (i) {
                        case 1:
                            sunday.setChecked(true);
                            break;
                        case 2:
                            monday.setChecked(true);
                            break;
                        case 3:
                            tuesday.setChecked(true);
                            break;
                        case 4:
                            wednesday.setChecked(true);
                            break;
                        case 5:
                            thursday.setChecked(true);
                            break;
                        case 6:
                            friday.setChecked(true);
                            break;
                        case 7:
                            saturday.setChecked(true);
                            break;
                    }
                }

            }

            // Run once more after restoring because no toggle fires when weeks is empty, and the
            // none-checked text and null weeks must still be set.
            setRepeatDescribe();
        }

    }

    private void initTag() {
        EditText tagName = findViewById(R.id.user_phone_menu);
        String tag = mAlarmClockBean.getTag();
        // The tag is shown unless it is null, empty or the literal text null, which show the
        // default tag text instead.
        if (tag != null && !tag.isEmpty() && !tag.equals("null")) {
            tagName.setText(mAlarmClockBean.getTag());
        } else {
            tagName.setText(getResources().getString(R.string.fab_transformation_sheet_behavior));
        }
        tagName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("alarm_click_tag");
            }
        });
        // Added after the initial setText, so filling the field does not write the default text
        // into the bean; only later edits do.
        tagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field stores the default tag text, so an edited alarm never keeps
                // an empty tag.
                if (!s.toString().equals("")) {
                    mAlarmClockBean.setTag(s.toString());
                } else {
                    mAlarmClockBean.setTag(getResources().getString(R.string.fab_transformation_sheet_behavior));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRing() {
        ViewGroup alarm_select_ring = findViewById(R.id.tag_accessibility_pane_title);
        alarm_select_ring.setOnClickListener(this);
        mRingDescribe = findViewById(R.id.tag_accessibility_actions);
        String ringName = mAlarmClockBean.getRingName();
        // A missing ring name, or the literal text null, shows the default ring name while the
        // bean keeps its own value.
        if (TextUtils.isEmpty(ringName) || ringName == null || ringName.equals("null")) {
            ringName = getResources().getString(R.string.item_view_role_description);
            mRingDescribe.setText(ringName);
        } else {
            mRingDescribe.setText(mAlarmClockBean.getRingName());
        }
    }

    private void initToggleButton() {
        vibrateBtn = findViewById(R.id.vibrate_switch);
        mTvVibrate = findViewById(R.id.vibrate_tv);
        vibrateBtn.setOnCheckedChangeListener(this);
        // When the ring name equals the select_music string, vibration is forced on; otherwise the
        // bean's vibrate flag is restored.
        if (mAlarmClockBean != null &&
                !TextUtils.isEmpty(mAlarmClockBean.getRingName()) && mAlarmClockBean.getRingName().equals(getResources().getString(R.string.select_music))) {
            vibrateBtn.setChecked(true);
            mTvVibrate.setText(getResources().getString(R.string.startAlarm));
        } else {
            vibrateBtn.setChecked(mAlarmClockBean.isVibrate());
        }
        // Checking this to true fires the call_switch branch of onCheckedChanged, which turns it
        // back off and opens the phone setup guide when no aiPhoneNumber is stored.
        callSwitch.setChecked(mAlarmClockBean.isCall());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_accessibility_pane_title:
                EventReporter.report("alarm_click_ring");

                // Quick repeat taps are ignored so only one ring picker is started.
                if (AlarmUtil.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(this, RingSelectActivity.class);
                // Null ring fields are sent as empty strings; the choice comes back through
                // onActivityResult under REQUEST_RING_SELECT.
                intent.putExtra("ring_name", mAlarmClockBean.getRingName() == null ? "" : mAlarmClockBean.getRingName());
                intent.putExtra("ring_url", mAlarmClockBean.getRingUrl() == null ? "" : mAlarmClockBean.getRingUrl());
                intent.putExtra("ring_request_type", 0);
                startActivityForResult(intent, REQUEST_RING_SELECT);
                break;
            case R.id.animateToStart:
                RepeatDialog dialog = new RepeatDialog(this);
                dialog.setListener((select) -> {
                    // Choosing 0 switches back to weekday mode; the bean's repeat is rewritten from
                    // the weekday toggles.
                    if (select == 0) {
                        alert_repeat_value.setText("关");
                        mLl_week.setVisibility(View.VISIBLE);
                        setRepeatDescribe();
                    } else {
                        // Any other choice N becomes the text N日, e.g. 3 gives 3日, which
                        // initRepeat later recognizes by its 日 suffix; weeks is left untouched.
                        String s = String.format("%d日", select);
                        alert_repeat_value.setText(s);
                        mLl_week.setVisibility(View.GONE);
                        mAlarmClockBean.setRepeat(s);
                    }
                });
                dialog.show();
                break;
            case R.id.alpay_menu:
                // Deletion happens only on confirm; finish then makes isFinishing true, so
                // onDestroy does not write the alarm back.
                YNDialog ynDialog = new YNDialog(this, "确认删除", new YNDialog.OnDefClick() {
                    @Override
                    public void onY() {
                        DBOperateDao.getInstance(AlarmSetActivity.this).deleteAlarmData(mAlarmClockBean.getId());
                        finish();
                    }
                });
                ynDialog.show();
                break;
            case R.id.edit_spinner_edit:
                //下拉推迟
                if (delayAlertDialog == null) {
                    delayAlertDialog = new DelayAlertDialog(this);
                }
                // default_time comes from the stored delay text in initData and may be null.
                delayAlertDialog.setDelaydefultTime(default_time);
                //取消
                delayAlertDialog.setTimeCancleBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delayAlertDialog.dismiss();
                    }
                });
                //确定
                delayAlertDialog.setTimeYesBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first space-separated token of the chosen item is read as minutes,
                        // e.g. 10 分钟 gives 10; if parsing fails the delay stays 0, which setSleep
                        // shows as 关闭.
                        int sleep = 0;
                        try {
                            String item = delayAlertDialog.getSelectItem();
                            String[] split = item.split(" ");
                            sleep = Integer.valueOf(split[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mAlarmClockBean.setSleep(sleep);
                        setSleep();
                        delayAlertDialog.dismiss();
                    }
                });
                delayAlertDialog.show();
                break;
            case R.id.iv_text1:
                // Until first_attention is stored as false, save opens AttentionActivity instead
                // and nothing is written.
                if (SPStaticUtils.getBoolean("first_attention", true)) {
                    Intent ac = new Intent(this, AttentionActivity.class);
                    startActivity(ac);
                    return;
                }

                addAlarmInformation();
                break;
            case R.id.iv_tip:
                // Back only finishes, so unsaved edits are dropped, and onDestroy does not save
                // them either.
                EventReporter.report("alarm_click_back");
                finish();
                break;
            case R.id.mtrl_calendar_frame:
                // The deep link opens only when an installed app can handle it; otherwise a toast
                // asks the user to install that app first.
                SplashActivityLifecycleCallBack.pauseLoop();
                EventReporter.report("alarm_set_aiphone");
                //跳转到ai电话
                if (DpUtils.canOpenDeeplink(this, "weixin://dl/business/?t=YOUR_TICKET")) {
                    //进入小程序指定路径
                    DpUtils.openDeeplink(this, "weixin://dl/business/?t=YOUR_TICKET");
                } else {
                    Toast.makeText(this, "请先安装微信软件打开哦~", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Default shown by the delay dialog; set in initData only when a stored delay text exists.
     */
    private String default_time;

    /**
     * Shows the bean's delay: 0 as 关闭 and any other value N as N分钟. The null check lets it run
     * before the view has been found.
     */
    private void setSleep() {
        if (delay_openStaue == null) return;
        if (mAlarmClockBean.getSleep() == 0) {
            delay_openStaue.setText("关闭");
        } else {
            delay_openStaue.setText(mAlarmClockBean.getSleep() + "分钟");
        }
    }

    private void addAlarmInformation() {
        //保存默认的闹钟时间
        saveDefaultAlarmTime();
        // A non-empty ADD_TYPE means a preset new alarm, so it is inserted and the row read back
        // by its returned id to show how long until it rings; otherwise the existing row is
        // updated with no toast.
        if (!TextUtils.isEmpty(mAdd_type)) {
            long id = DBOperateDao.getInstance(this).addAlarmData(mAlarmClockBean);
            AlarmClockBean clockBean = DBOperateDao.getInstance(this).alterAlarmData((int) id);
            showToast(clockBean);
        } else {
            DBOperateDao.getInstance(this).updateAlarmData(mAlarmClockBean);

        }

        // RESULT_OK with an empty Intent tells the caller that a save happened.
        setResult(RESULT_OK, new Intent());
        drawAnimation();
    }

    /**
     * 保存用户设定的默认闹钟时间
     */
    private void saveDefaultAlarmTime() {
        SharedPreferences.Editor edit = getSharedPreferences("extra_weac_shared_preferences_file", MODE_PRIVATE).edit();
        edit.putInt("default_alarm_hour", mAlarmClockBean.getHour());
        edit.putInt("default_alarm_minute", mAlarmClockBean.getMinute());
        edit.apply();
    }

    private void drawAnimation() {
        // The transition override comes after finish so that it applies to this screen's exit.
        finish();
        overridePendingTransition(0, 2130772100);
    }

    /**
     * Called only after an insert, with the row as read back from the database.
     */
    public void showToast(AlarmClockBean clockBean) {
        try {
            // Repeats 每天 and 只响一次 use the plain clock difference; other repeats ask AlarmUtil for
            // the next ring time, and no toast appears when that time is not ahead. Any exception
            // only loses the toast.
            if ("每天".equals(clockBean.getRepeat())
                    || "只响一次".equals(clockBean.getRepeat())) {
                showTimeUntilRing(clockBean);
            } else {
                long l = AlarmUtil.calculateNextTime(clockBean.getHour(), clockBean.getMinute(), clockBean.getWeeks(), clockBean.getRepeat());
                if (l - System.currentTimeMillis() > 0) {
                    Toast toast = Toast.makeText(this,
                            DateUtil.formatSpan(l - System.currentTimeMillis()) + "后开始响铃", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts minutes from now to the alarm's hour and minute, ignoring weeks and repeat, and shows
     * the result in a centered toast.
     */
    public void showTimeUntilRing(AlarmClockBean clock) {
        int hour = clock.getHour();
        int minute = clock.getMinute();
        // Both sides are reduced to hours and minutes; the alarm side is built unpadded, e.g. 7:5.
        int gapMinutes = getGapMinutes(getHMS(System.currentTimeMillis()), (hour + ":" + minute));
        // A gap of 0 or less means the time has passed today, so a day is added: at 08:30 an alarm
        // at 7:15 gives -75, then 1365, shown as 22小时45分钟; an alarm at 08:30 itself gives 24小时0分钟.
        if (gapMinutes <= 0) {
            gapMinutes = 24 * 60 + gapMinutes;
            Toast toast = Toast.makeText(this,
                    (gapMinutes / 60) + "小时" + (gapMinutes % 60) + "分钟" + "后开始响铃", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Above 60 minutes hours are shown too, e.g. 75 gives 1小时15分钟; 60 or less shows
            // minutes only, so exactly 60 gives 60分钟.
            if (gapMinutes > 60) {
                Toast toast = Toast.makeText(this,
                        (gapMinutes / 60) + "小时" + (gapMinutes % 60) + "分钟" + "后开始响铃", Toast.LENGTH_SHORT);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(this,
                        gapMinutes + "分钟" + "后开始响铃", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Parses both HH:mm strings onto the same reference day, so the result is the plain clock
     * difference in whole minutes, from -1439 to 1439. A parse failure ends the try and leaves the
     * unparsed values at 0, so a bad start time gives 0.
     */
    private static int getGapMinutes(String startTime, String endTime) {
        long start = 0;
        long end = 0;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date date = format.parse(startTime);
            start = date.getTime();
            date = format.parse(endTime);
            end = date.getTime();
        } catch (Exception e) {
        }
        return (int) ((end - start) / 60000);
    }

    /**
     * Formats the instant as 24-hour HH:mm in the default time zone, the form getGapMinutes
     * parses.
     */
    public static String getHMS(long tm) {
        String HMS;
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(tm);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        HMS = sdf.format(cd.getTime());
        return HMS;
    }


    /**
     * Handles the weekday toggles, the call switch and the vibrate switch. Each weekday branch
     * updates its flag and mMap entry, then rebuilds the repeat text and weeks through
     * setRepeatDescribe.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.monday:
                if (isChecked) {
                    isMondayChecked = true;
                    // mMap keys run Monday 1 to Sunday 7 so labels come out Monday first; the
                    // weeks string uses its own Sunday-as-1 codes.
                    mMap.put(1, getString(R.string.splash_jump));
                    setRepeatDescribe();
                } else {
                    isMondayChecked = false;
                    mMap.remove(1);
                    setRepeatDescribe();
                }
                break;
            case R.id.tuesday:
                if (isChecked) {
                    isTuesdayChecked = true;
                    mMap.put(2, getString(2131755328));
                    setRepeatDescribe();

                } else {
                    isTuesdayChecked = false;
                    mMap.remove(2);
                    setRepeatDescribe();
                }
                break;
            case R.id.wednesday:
                if (isChecked) {
                    isWednesdayChecked = true;
                    mMap.put(3, getString(R.string.tt_appdownloader_wifi_recommended_title));
                    setRepeatDescribe();

                } else {
                    isWednesdayChecked = false;
                    mMap.remove(3);
                    setRepeatDescribe();
                }

                break;
            case R.id.thursday:
                if (isChecked) {
                    isThursdayChecked = true;
                    mMap.put(4, getString(R.string.mtrl_chip_close_icon_content_description));
                    setRepeatDescribe();
                } else {
                    isThursdayChecked = false;
                    mMap.remove(4);
                    setRepeatDescribe();
                }
                break;
            case R.id.friday:
                if (isChecked) {
                    isFridayChecked = true;
                    mMap.put(5, getString(R.string.mtrl_badge_numberless_content_description));
                    setRepeatDescribe();
                } else {
                    isFridayChecked = false;
                    mMap.remove(5);
                    setRepeatDescribe();
                }
                break;
            case R.id.saturday:
                if (isChecked) {
                    isSaturdayChecked = true;
                    mMap.put(6, getString(R.string.tt_appdownloader_notification_downloading));
                    setRepeatDescribe();
                } else {
                    isSaturdayChecked = false;
                    mMap.remove(6);
                    setRepeatDescribe();
                }
                break;
            case R.id.sunday:
                if (isChecked) {
                    isSundayChecked = true;
                    mMap.put(7, getString(R.string.image_picker_loginsdk));
                    setRepeatDescribe();
                } else {
                    isSundayChecked = false;
                    mMap.remove(7);
                    setRepeatDescribe();
                }
                break;
            case R.id.call_switch:
                if (isChecked) {
                    // Call mode needs a stored aiPhoneNumber; it also sets the bean's ring name to
                    // the select_music string, which keeps vibration forced on, though the ring
                    // text shown is not changed here.
                    if (!StringUtils.isEmpty(SPStaticUtils.getString("aiPhoneNumber"))) {
                        mAlarmClockBean.setRingName(getResources().getString(R.string.select_music));
                        mAlarmClockBean.setCall(true);
                        tv_call.setText("开");
                    } else {
                        // Unchecking here fires this listener again with false, which clears the
                        // bean's call flag before the guide opens.
                        callSwitch.setChecked(false);
                        tv_call.setText("关");
                        ActivityUtils.startActivity(PhoneSetGuideActivity.class);
                    }
                } else {
                    tv_call.setText("关");
                    mAlarmClockBean.setCall(false);
                }

                break;
            case R.id.vibrate_switch:
                // While the shown ring is the select_music string, vibration cannot be turned off:
                // the switch is set back on and the bean's vibrate flag is left unchanged.
                if (mRingDescribe.getText().toString().trim().equals(getResources().getString(R.string.select_music))) {
                    vibrateBtn.setChecked(true);
                    mTvVibrate.setText(getResources().getString(R.string.startAlarm));
                    return;
                }

                if (isChecked) {
                    AlarmUtil.vibrate(AlarmSetActivity.this);
                    mAlarmClockBean.setVibrate(true);
                    mTvVibrate.setText(getResources().getString(R.string.startAlarm));
                    EventReporter.report("alarm_click_zd_open");
                } else {
                    mAlarmClockBean.setVibrate(false);
                    mTvVibrate.setText(getResources().getString(R.string.four_h));
                    EventReporter.report("alarm_click_zd_close");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Turns the seven flags into the bean's repeat text and weeks string. Four patterns get fixed
     * texts: all days, Monday to Friday, Saturday and Sunday only, and none, which clears weeks to
     * null. Any other mix is described from mMap and encoded as codes with Sunday as 1.
     */
    private void setRepeatDescribe() {
        if (isMondayChecked & isTuesdayChecked & isWednesdayChecked & isThursdayChecked &
                isFridayChecked & isSaturdayChecked & isSundayChecked) {
            mRepeatDescribe.setText(getResources().getString(R.string.material_timepicker_pm));
            mAlarmClockBean.setRepeat(getString(R.string.material_timepicker_pm));
            mAlarmClockBean.setWeeks("2,3,4,5,6,7,1");
        } else if (isMondayChecked & isTuesdayChecked & isWednesdayChecked & isThursdayChecked &
                isFridayChecked & !isSaturdayChecked & !isSundayChecked) {
            mRepeatDescribe.setText(getString(2131755334));
            mAlarmClockBean.setRepeat(getString(2131755334));
            mAlarmClockBean.setWeeks("2,3,4,5,6");
        } else if (!isMondayChecked & !isTuesdayChecked & !isWednesdayChecked & !isThursdayChecked &
                !isFridayChecked & isSaturdayChecked & isSundayChecked) {
            mRepeatDescribe.setText(getString(2131755335));
            mAlarmClockBean.setRepeat(getString(2131755335));
            mAlarmClockBean.setWeeks("7,1");
        } else if (!isMondayChecked & !isTuesdayChecked & !isWednesdayChecked & !isThursdayChecked &
                !isFridayChecked & !isSaturdayChecked & !isSundayChecked) {
            mRepeatDescribe.setText(getString(R.string.tt_appdownloader_duration_minutes));
            mAlarmClockBean.setRepeat(getResources().getString(R.string.tt_appdownloader_duration_minutes));
            mAlarmClockBean.setWeeks(null);
        } else {
            // E.g. Monday and Wednesday give the prefix, then each mMap label followed by the
            // separator text; the final setLength drops one trailing character, which removes the
            // last separator when it is one character long.
            mRepeatStr.setLength(0);
            mRepeatStr.append(getString(2131755333));
            for (String s : mMap.values()) {
                mRepeatStr.append(s).append(getResources().getString(R.string.default_ring));
            }
            mRepeatStr.setLength(mRepeatStr.length() - 1);
            mRepeatDescribe.setText(mRepeatStr.toString());
            mAlarmClockBean.setRepeat(mRepeatStr.toString());
            //保存星期编号，周日为1
            mRepeatStr.setLength(0);
            // Codes go in Monday-first order with a trailing comma, e.g. Monday and Wednesday give
            // 2,4, and Wednesday plus Sunday gives 4,1,.
            if (isMondayChecked)
                mRepeatStr.append("2,");
            if (isTuesdayChecked)
                mRepeatStr.append("3,");
            if (isWednesdayChecked)
                mRepeatStr.append("4,");
            if (isThursdayChecked)
                mRepeatStr.append("5,");
            if (isFridayChecked)
                mRepeatStr.append("6,");
            if (isSaturdayChecked)
                mRepeatStr.append("7,");
            if (isSundayChecked)
                mRepeatStr.append("1,");
            mAlarmClockBean.setWeeks(mRepeatStr.toString());

        }

    }

    int resumeCount = 0;

    @Override
    protected void onResume() {
        super.onResume();
        ++resumeCount;
        if (mAlarmClockBean != null && resumeCount == 1) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the ring picker returned RESULT_OK, so cancelling keeps the current ring.
        if (requestCode == REQUEST_RING_SELECT && resultCode == RESULT_OK) {
            String ringName = data.getStringExtra("ring_name");
            String ringUrl = data.getStringExtra("ring_url");
            data.getStringExtra("ring_pager_position");
            mRingDescribe.setText(ringName);
            mAlarmClockBean.setRingName(ringName);
            mAlarmClockBean.setRingUrl(ringUrl);
            // Picking a ring turns call mode off; this fires the call_switch branch, which clears
            // the bean's call flag. Vibration then follows the same rule as in initToggleButton.
            callSwitch.setChecked(false);
            if (mAlarmClockBean != null &&
                    !TextUtils.isEmpty(mAlarmClockBean.getRingName()) && mAlarmClockBean.getRingName().equals(getResources().getString(R.string.select_music))) {
                vibrateBtn.setChecked(true);
            } else {
                vibrateBtn.setChecked(mAlarmClockBean.isVibrate());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An existing alarm, with no ADD_TYPE, is saved on destroy only when the system destroys
        // the screen; leaving it by back, cancel, delete or save writes nothing more here, and a
        // deleted one is not written back.
        if (TextUtils.isEmpty(mAdd_type) && !isFinishing() && DBOperateDao.getInstance(this).alterAlarmData(mAlarmClockBean.getId()) != null) {
            addAlarmInformation();

        }

    }

    /**
     * Permissions checked at start; mPermissionList collects those not yet granted, while the
     * request itself passes the whole array.
     */
    String[] permissions = new String[]{
            Manifest.permission.DISABLE_KEYGUARD
    };
    List<String> mPermissionList = new ArrayList<>();

    private final int mRequestCode = 100;

    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Any missing permission leads to one request with the whole array under request code
            // 100, answered in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied result shows a toast; otherwise, including an empty result array from an
        // interrupted request, initView runs again and looks the views up anew.
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                Toast.makeText(this, ""
                        + getResources().getString(R.string.tt_appdownloader_notification_download_complete_with_install), Toast.LENGTH_SHORT).show();
            } else {
                //全部权限通过，可以进行下一步操作。。。
                initView();
            }

        }
    }
}
