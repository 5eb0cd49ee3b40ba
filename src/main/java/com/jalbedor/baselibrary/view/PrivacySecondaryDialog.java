/*
 * Shows a follow-up consent prompt that asks for agreement to the personal-information guidance,
 * with agree and disagree buttons. Each button calls the SecondaryPolicyCallback if one is set,
 * then dismisses the dialog. Only a cancellation goes through onCancel, so a plain dismiss reports
 * nothing by itself. Tapping the linked guidance title opens a new PrivacyPolicyDialog, whose
 * result is reported, stored and forwarded to the same listener. Whether the left button is made
 * visible depends on the distribution channel read from the analytics configuration.
 */
package com.jalbedor.baselibrary.view;

import app.privacy.EventReporter;
import app.privacy.common.util.AppInfo;
import app.privacy.DeviceIdentity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.lib.R;
import com.umeng.analytics.AnalyticsConfig;

public class PrivacySecondaryDialog extends Dialog implements DialogInterface.OnCancelListener {
    private Context context;
    private TextView hintView;
    PrivacySecondaryDialog.SecondaryPolicyCallback listener;
    /**
     * Stays false throughout this class, so any cancel reaches onDisagree whenever a listener is
     * set.
     */
    private boolean agreed = false;

    private String tag = "sm";

    /**
     * Delegates with the default tag "sm".
     */
    public PrivacySecondaryDialog(@NonNull Context context, SecondaryPolicyCallback listener) {
        this(context, "sm", listener);
    }

    public PrivacySecondaryDialog(@NonNull Context context, String tag, SecondaryPolicyCallback listener) {
        super(context, R.style.custom_smSDK_dialog);
        this.context = context;
        this.tag = tag;
        this.listener = listener;
        // Only a cancel listener is registered, so the dismiss calls made by the buttons and by
        // the guidance link never reach onCancel.
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!agreed) {
            if (listener != null) {
                listener.onDisagree();
            }
        }
    }

    private Window window;

    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = this.getWindow();

        View v = View.inflate(context, R.layout.smbase_dialog_privacy_secondary_policy, null);
        setContentView(v);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        // Back presses and outside taps are blocked, so the user normally leaves through the
        // buttons or the guidance link.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // These ids come from the secondary layout, which names its buttons differently from the
        // first dialog's layout.
        Button btLeft = v.findViewById(R.id.bt_lefttwo);
        Button btRight = v.findViewById(R.id.bt_righttwo);

        TextView tvPrivacyContent = v.findViewById(R.id.tv_privacy_content);

        checkBox = v.findViewById(R.id.BBox6);
        hintView = v.findViewById(R.id.tv_hint);

        SpannableString userProtocol = new SpannableString("《用户协议》");
        SpannableString secretProtocol = new SpannableString("《隐私政策》");


        SecondaryPolicyLinkSpan userProtocolSpan = new SecondaryPolicyLinkSpan("《用户协议》",context);
        SecondaryPolicyLinkSpan secretProtocolSpan = new SecondaryPolicyLinkSpan("《隐私政策》",context);

        // Both titles are six characters long, so spans from 0 to 6 cover each whole string.
        userProtocol.setSpan(userProtocolSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        secretProtocol.setSpan(secretProtocolSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        hintView.setText("阅读");
        hintView.append(userProtocol);
        hintView.append("和");
        hintView.append(secretProtocol);

        hintView.setMovementMethod(LinkMovementMethod.getInstance());

        // The channel name is read from the analytics configuration and decides the button layout
        // below.
        String channelName = AnalyticsConfig.getChannel(context);

        // When the channel is null or empty, the switch is skipped and both buttons keep their
        // layout defaults.
        if (!TextUtils.isEmpty(channelName)) {
            switch (channelName) {
                // For this channel the left button is made visible and the right button gets 20 px
                // of left padding. Every other channel only resets the right button's padding to
                // zero and leaves the left button's visibility as the layout sets it.
                case "yingyongbao":
                    btLeft.setVisibility(View.VISIBLE);
                    btRight.setPadding(20, 0, 0, 0);
                    break;
                default:
                    btRight.setPadding(0, 0, 0, 0);
                    break;
            }
        }
        SpannableString blueDialog = new SpannableString("《个人信息保护》");
        SpannableString streamDialog = new SpannableString("《隐私政策》");
        PrivacySecondaryDialog.PrivacyDialogSpan blueDialogSpan = new PrivacySecondaryDialog.PrivacyDialogSpan("《个人信息保护》",context);
        PrivacySecondaryDialog.PrivacyDialogSpan streamDialogSpan = new PrivacySecondaryDialog.PrivacyDialogSpan("《隐私政策》",context);
        // The guidance title is eight characters long, so its span runs from 0 to 8. The policy
        // title has six characters, so its span runs from 0 to 6.
        blueDialog.setSpan(blueDialogSpan,0,8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        streamDialog.setSpan(streamDialogSpan,0,6,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The app name from AppInfo.getAppName is placed in the message, ahead of the linked
        // guidance title.
        tvPrivacyContent.setText("进入"+AppInfo.getAppName(context)+"App前,需先同意");
        tvPrivacyContent.append(blueDialog);
        tvPrivacyContent.append("指引,否则将退出应用");
        //添加滑动
        tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The left button reports a disagreement and then closes the dialog. Because this is a
        // dismiss and not a cancel, onCancel does not report a second disagreement.
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagree();
                }
                dismiss();
            }
        });

        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The right button reports agreement and then closes the dialog.
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
            }
        });
        // Consume long presses on the content text
        tvPrivacyContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Follows the same keyword routing as the first dialog's link span. Text containing neither
     * keyword is only logged, and the link is drawn in blue with no underline.
     */
    public class SecondaryPolicyLinkSpan extends ClickableSpan{
        String  text ;

        Context context;

        public SecondaryPolicyLinkSpan(String text, Context context) {

            this.text = text;
            this.context = context;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (text.contains("用户协议")){
                DeviceIdentity.openAgreement(context,"用户协议");
                Log.i("linktest","privacytest111+"+text);
            } else if (text.contains("隐私政策")){
                DeviceIdentity.openAgreement(context,"隐私政策");
                Log.i("linktest","privacytest222+"+text);
            }else {
                Log.i("linktest","privacytest333+"+text);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#3774F9"));
        }
    }
    /**
     * Unlike the other link spans, this one opens the full PrivacyPolicyDialog instead of an
     * agreement page, for the title it was built with.
     */
    public class PrivacyDialogSpan extends ClickableSpan {
        String text;
        Context context;

        public PrivacyDialogSpan(String text,Context context) {

            this.text = text;
            this.context = context;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#3774F9"));
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The new dialog uses the stored context. On agreement it reports an event, stores a
            // flag and forwards to this dialog's listener; on disagreement it only forwards.
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(context, new PrivacyPolicyDialog.PrivacyPolicyCallback() {
                @Override
                public void onAgree() {
                    Log.d("mrs","=======onRight11111=======");
                    EventReporter.report("PRIVACYPOPUPRAGREE");
                    // Stores true under this key with SPStaticUtils before the listener is told.
                    SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOGISFRIST", true);
                    // Runs after this secondary dialog has already been dismissed, and calls the
                    // listener with no null check.
                    listener.onAgree();
                }

                @Override
                public void onDisagree() {
                    listener.onDisagree();
                }
            });
            privacyPolicyDialog.show();

            // Dismissing here does not trigger onCancel, so no disagreement is reported while the
            // policy dialog is open; the listener hears from the new dialog instead.
            PrivacySecondaryDialog.this.dismiss();
        }
    }

    /**
     * Receives the outcome from the buttons, from onCancel, and from the policy dialog opened by
     * the guidance link.
     */
    public interface SecondaryPolicyCallback {
        void onAgree();

        void onDisagree();
    }
}
