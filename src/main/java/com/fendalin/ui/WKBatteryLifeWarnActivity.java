/*
 * Shows the battery readings that the battery tab left in MyApplication's static fields, plus one
 * line of advice chosen from them. Without a change event, onCreate shows a prompt to visit the
 * home tab and stops; a missing connect event counts as not charging. healthText turns a
 * BatteryManager health constant into a label. warning picks the first matching rule among health,
 * heat, full charge and low charge.
 */
package com.fendalin.ui;

import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.app.MyApplication;
import com.fendalin.bean.WKBatteryChangeEvent;
import com.fendalin.bean.WKBatteryConnectEvent;
import com.jalbedor.batterymanager.R;

/**
 * Battery-life warning: the battery's health, temperature and charge as the battery tab last read
 * them, with a warning when the battery is unhealthy or hot.
 */
public final class WKBatteryLifeWarnActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.zh_activity_battery_life_warn);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WKBatteryChangeEvent change = MyApplication.batteryChangeEvent;
        WKBatteryConnectEvent connect = MyApplication.batteryConnectEvent;
        TextView content = findViewById(R.id.tv_content);
        TextView tip = findViewById(R.id.tv_tip);
        if (change == null) {
            content.setText("暂无电池信息，请先在首页查看电池状态");
            tip.setText("");
            return;
        }
        boolean charging = connect != null && connect.isConnected();
        content.setText("电池健康：" + healthText(change.getBatteryHealth())
                + "\n电池温度：" + change.getBatteryTem()
                + "\n电池电压：" + change.getBatteryVoltage()
                + "\n电池类型：" + change.getTechnology()
                + "\n当前电量：" + change.getBatteryPercent()
                + "\n充电状态：" + (charging ? "充电中" : "未充电"));
        // The temperature comes from MyApplication.batteryTem rather than from the change event,
        // so the advice follows the last value written there.
        tip.setText(warning(change.getBatteryHealth(), MyApplication.batteryTem, change.getPercent(), charging));
    }

    static String healthText(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "良好";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "过热";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "损坏";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "电压过高";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "温度过低";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "故障";
            // BATTERY_HEALTH_UNKNOWN and any value not listed above land here.
            default:
                return "未知";
        }
    }

    /**
     * Rules are tried in order and the first match wins. For example, health GOOD at 42.5 °C while
     * charging at 100% gets the heat warning, not the full-charge one.
     */
    static String warning(int health, double temperature, int percent, boolean charging) {
        // UNKNOWN health is treated like GOOD, so a device that cannot report health still reaches
        // the later rules.
        if (health != BatteryManager.BATTERY_HEALTH_GOOD && health != BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            return "电池状态异常（" + healthText(health) + "），请尽快检查电池";
        }
        if (temperature > 40.0d) {
            return "电池温度过高，请停止使用并让手机降温，以免损伤电池寿命";
        }
        if (charging && percent == 100) {
            return "电池已充满，建议拔下充电器，长时间满电充电会缩短电池寿命";
        }
        // The limit is inclusive: 20% while unplugged warns, while 21% falls through to the good
        // message.
        if (!charging && percent <= 20) {
            return "电量过低，请及时充电，深度放电会缩短电池寿命";
        }
        return "电池状态良好，请继续保持良好的充电习惯";
    }
}
