/*
 * Saves a phone number to preferences under aiPhoneNumber once it passes a format check, then
 * closes.
 */
package com.fendalin.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.batterymanager.R;

/** Sets the number the AI wake-up call rings. */
public class PhoneSetGuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_set_guide);
        EditText number = findViewById(R.id.phone_number);
        findViewById(R.id.phone_save).setOnClickListener(v -> {
            // The input is trimmed first, so spaces around the number do not fail the check.
            String phone = number.getText().toString().trim();
            // matches tests the whole string: 11 digits starting with 1 pass, while ten digits or
            // a leading 2 fail. On failure a toast appears and the screen stays open.
            if (!phone.matches("1\\d{10}")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            SPStaticUtils.put("aiPhoneNumber", phone);
            finish();
        });
    }
}
