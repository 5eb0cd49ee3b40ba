/*
 * Shows a dialog with a wheel of the numbers 1 to 31, preset to today's day of the month, and
 * reports the user's choice to a RemindListener before dismissing. The clear button reports 0 and
 * the confirm button reports the number on the wheel. If no listener has been set, both buttons
 * still close the dialog.
 */
package com.fendalin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.jalbedor.batterymanager.R;
import com.xuexiang.xui.widget.picker.wheelview.WheelView;
import com.xuexiang.xui.widget.picker.widget.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class RepeatDialog extends AppCompatDialog implements View.OnClickListener {

    public interface RemindListener {

        void onRemindSelected(int value);
    }

    RemindListener listener;

    WheelView wheelView;

    public RepeatDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // With no top activity the click is ignored and the dialog stays open.
        if (ActivityUtils.getTopActivity() == null) {
            return;
        }
        if (v.getId() == R.id.alert_remind_clean) {
            if (listener != null) {
                listener.onRemindSelected(0);
            }

        } else if (v.getId() == R.id.alert_remind_setting) {
            if (listener != null) {
                // getCurrentItem is a zero-based index into an adapter that starts at 1, so adding
                // 1 gives the shown number; for example, index 4 shows and reports 5.
                listener.onRemindSelected(wheelView.getCurrentItem() + 1);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat);

        wheelView = findViewById(R.id.wheel_view);
        findViewById(R.id.alert_remind_clean).setOnClickListener(this);
        findViewById(R.id.alert_remind_setting).setOnClickListener(this);
        wheelView.setAdapter(new NumericWheelAdapter(1, 31));
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_MONTH is 1-based, so subtracting 1 gives the wheel index; on the 15th this
        // selects index 14, which shows 15.
        wheelView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

    }

    public void setListener(RemindListener listener) {
        this.listener = listener;
    }

}
