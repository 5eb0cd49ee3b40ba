/*
 * Builds the guide texts at runtime with the app's display name and sends every button tap through
 * one onClick switch. The overlay rows are shown only on API 29 and higher. The overlay settings
 * page is opened with request code 1. onActivityResult then checks the permission again and closes
 * the guide if it is still missing. The battery section opens the system ignore-optimizations
 * request for this package. The underlined help text opens PermissionWebViewActivity without
 * reporting an event.
 */
package com.fendalin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.fendalin.R;
import com.fendalin.utils.MobileInfoUtils;
import app.privacy.EventReporter;

import java.lang.reflect.Field;

/**
 * Guide screen that opens system settings for overlay, auto-start and battery optimization, and
 * reports each tap to EventReporter.
 */
public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ic_back;
    private Button xfc_btn;
    private Button zqd_btn;
    private TextView qx_text;
    private LinearLayout xfc_menu;
    private View xfc_line;
    private Button dcyh_btn;
    private TextView dcyh_textline;
    private TextView dcyh_textline1;
    private TextView titleline_text;
    private TextView titleline1_text;
    private TextView titleline2_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        ic_back = findViewById(R.id.iv_title_loginsdk);
        xfc_btn = findViewById(R.id.system_menu);
        zqd_btn = findViewById(R.id.subscroll_menu);
        qx_text = findViewById(R.id.spacer);
        xfc_menu = findViewById(R.id.ItemIcon);
        xfc_line = findViewById(R.id.ll_menu_item);
        dcyh_btn = findViewById(R.id.dt_coupon_menu);
        dcyh_textline = findViewById(R.id.dtcoupon_money);
        dcyh_textline1 = findViewById(R.id.dtcoupon_tickemoney);
        titleline_text = findViewById(R.id.zsvip_title_text);
        titleline1_text = findViewById(R.id.zsvip_bottom_menu);
        titleline2_text = findViewById(R.id.zsvip_title_menu);


        // Reads the app name once and uses it in all five guide texts, so they follow the app name
        // without separate string resources.
        String appName = AppUtils.getAppName();
        titleline_text.setText("如何使" + appName + "稳定运行");
        titleline1_text.setText("闹钟核心服务的持续运行需要允许" + appName + "的自动启动");
        titleline2_text.setText("请点击『去设置』,在弹出的『应用自启动管理』中将" + appName + "的开关设置为手动管理");
        dcyh_textline.setText(appName + "的准确运行需要把 " + appName + " 加入到电池优化的忽略名单当中。");
        dcyh_textline1.setText("请点击『去设置』,在弹出的『忽略电池优化』菜单中,将最上面的条目由 允许 改为所有应用,再点击 " + appName + ", 选择『允许』。");

        ic_back.setOnClickListener(this);
        xfc_btn.setOnClickListener(this);
        zqd_btn.setOnClickListener(this);
        qx_text.setOnClickListener(this);
        dcyh_btn.setOnClickListener(this);
        qx_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        qx_text.getPaint().setAntiAlias(true);//抗锯齿
        // The overlay menu and its divider are made visible only on API 29 (Q) and higher; below
        // that they keep their layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            xfc_menu.setVisibility(View.VISIBLE);
            xfc_line.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_loginsdk:
                EventReporter.report("guide_page_back");
                this.finish();
                break;
            case R.id.system_menu:
                EventReporter.report("guide_page_set_xfc");
                openOverlayShow();
                break;
            // MobileInfoUtils picks an auto-start settings page from the device type; the toast
            // then tells the user which switch to turn on.
            case R.id.subscroll_menu:
                EventReporter.report("guide_page_set_zqd");
                MobileInfoUtils.onViewClicked(MobileInfoUtils.getDeviceType(),PermissionActivity.this);
                Toast.makeText(PermissionActivity.this, "请打开 " + AppUtils.getAppName() + " 对应的开关", Toast.LENGTH_LONG).show();
                break;
            case R.id.spacer:
                Intent intent = new Intent(PermissionActivity.this, PermissionWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.dt_coupon_menu:
                EventReporter.report("guide_page_set_dcyh");
                isIgnoreBatteryOption();
                break;
        }
    }

    /**
     * Does nothing below API 23, where the battery-optimization API does not exist. If the app is
     * already exempt, only a toast is shown. Otherwise the system request screen opens for this
     * package's "package:" URI, and any exception is printed instead of being thrown.
     */
    public void isIgnoreBatteryOption() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                boolean isIgnoring = pm.isIgnoringBatteryOptimizations(getPackageName());
                if (isIgnoring) {
                    Toast.makeText(PermissionActivity.this, "已经开启成功了哦~", Toast.LENGTH_LONG).show();
                } else {
                    @SuppressLint("BatteryLife")
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches openOverlayShow; if the overlay permission is still missing after
        // returning, the guide closes.
        if (requestCode == 1) {
            if (PermissionUtils.checkPermission(this)) {
                System.out.println("悬浮窗权限申请成功...");
            } else {
                System.out.println("悬浮窗权限申请失败...");
                finish();
            }
        }
    }

    /**
     * When the permission is missing, the settings action is read from the Settings field by
     * reflection and the screen is opened for this package with code 1. A failed lookup or start
     * is only logged. If the permission is already held, only a toast is shown.
     */
    public void openOverlayShow() {
        if (!PermissionUtils.checkPermission(this)) {
            try {
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent intent = new Intent(field.get(null).toString());
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                Log.e("mrs", Log.getStackTraceString(e));
            }
        } else {
            Toast.makeText(PermissionActivity.this, "当前权限已经获取~", Toast.LENGTH_LONG).show();
        }
    }
}
