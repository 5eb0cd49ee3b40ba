/*
 * Drives a verification-code button. While counting, it shows the remaining whole seconds, colours
 * the first two characters red and makes the view unclickable. On finish it restores the original
 * label and makes it clickable again. The two longs are the total duration and tick interval in
 * milliseconds, passed to CountDownTimer.
 */
package com.jalbedor.login.ui.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalbedor.lib.R;

public class CodeCountDownTimer extends CountDownTimer {

    private TextView textView;
    private Context context;

    public CodeCountDownTimer(TextView textView, long clip, long step, Context context) {
        super(clip, step);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onFinish() {
        textView.setText("获得验证码");
        textView.setClickable(true);
        textView.setBackground(context.getResources().getDrawable(R.drawable.update_code_btn_background_sdk));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division floors the remaining time. For example, 59800 ms shows "59秒", and
        // anything under one second shows "0秒".
        textView.setText((millisUntilFinished / 1000) + "秒");
        textView.setBackground(context.getResources().getDrawable(R.drawable.update_code_btn_background_sdk));
        SpannableString string = new SpannableString(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The span covers characters 0 to 2. For "59秒" only the digits turn red, while for a
        // one-digit count such as "5秒" the suffix is coloured too.
        string.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(string);
    }


}
