/*
 * Shows the first privacy consent dialog: it builds the agreement text with tappable links and
 * turns the outcome into onAgree or onDisagree. The constructor registers the dialog as its own
 * dismiss and cancel listener. The agreed flag is set by either button before it dismisses the
 * dialog, and that flag stops onDismiss and onCancel from reporting a refusal. The right button
 * agrees directly. The left button hands off to a PrivacySecondaryDialog, whose answer goes to the
 * same listener. The link spans open agreement pages through DeviceIdentity.openAgreement.
 */
package com.jalbedor.baselibrary.view;

import app.privacy.DeviceIdentity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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

import com.jalbedor.lib.R;

public class PrivacyPolicyDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    private Context context;
    private TextView titleView;
    private Window window;
    private CheckBox checkBox;
    private PrivacySecondaryDialog secondaryDialog;
    private TextView hintView;

    /**
     * Delegates with the default tag "sm".
     */
    public PrivacyPolicyDialog(@NonNull Context context, PrivacyPolicyCallback listener) {
        this(context, listener, "sm");
    }

    PrivacyPolicyCallback listener;

    private String tag = "sm";

    /**
     * Becomes true when either button is pressed. It guards onCancel and onDismiss, so a dismiss
     * that follows a button choice is not reported as a disagreement.
     */
    private boolean agreed = false;

    public PrivacyPolicyDialog(@NonNull Context context, PrivacyPolicyCallback listener, String tag) {
        super(context, R.style.custom_smSDK_dialog);
        this.context = context;
        this.listener = listener;
        this.tag = tag;
        // Because this instance is the dismiss listener, every dismiss passes through onDismiss,
        // including the dismisses called by the buttons.
        setOnDismissListener(this);
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is null-checked here because the constructor accepts any value.
        if (!agreed) {
            if (listener != null) {
                listener.onDisagree();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = this.getWindow();

        View v = View.inflate(context, R.layout.smbase_dialog_privacy_policy, null);
        setContentView(v);

        // The width is set to MATCH_PARENT after setContentView, so the dialog spans the screen
        // width while its height follows the content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        // Back presses and outside taps do not close the dialog, so the user normally leaves
        // through the buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Button btLeft = v.findViewById(R.id.bt_left);
        Button btRight = v.findViewById(R.id.bt_right);

        TextView tvPrivacyContent = v.findViewById(R.id.tv_privacy_content);
        titleView = v.findViewById(R.id.title_name);
        titleView.setText("个人信息保护指引");
        checkBox = v.findViewById(R.id.BBox6);
        hintView = v.findViewById(R.id.tv_hint);

        SpannableString userProtocol = new SpannableString("《用户协议》");
        SpannableString secretProtocol = new SpannableString("《隐私政策》");


        PolicyLinkSpan userProtocolSpan = new PolicyLinkSpan("《用户协议》",context);
        PolicyLinkSpan secretProtocolSpan = new PolicyLinkSpan("《隐私政策》",context);

        // Each bracketed title is six characters long, so a span from 0 to 6 covers the whole
        // string, brackets included.
        userProtocol.setSpan(userProtocolSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        secretProtocol.setSpan(secretProtocolSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvPrivacyContent.setText("欢迎使用本产品！我们将通过");
        tvPrivacyContent.append(userProtocol);
        tvPrivacyContent.append("和");
        tvPrivacyContent.append(secretProtocol);
        tvPrivacyContent.append("，帮助你了解我们为你提供的服务，及收集、处理个人信息的方式。如果您同意隐私政策，可通过阅读我们的《用户协议》和《隐私政策》详细了解相关条款，点击“同意”按钮代表你已同意前述协议及以下约定。\n" +
                "1、在您同意我们的隐私政策后，我们会将您的IMEI、IMSI、OAID、设备MAC地址、软件列表、设备序列号、android ID和手机安装列表等信息通过网络发送到服务端 ，完成app产品的数据备份功能，方便您今后在使用过程中不小心误删数据，可以恢复，该功能仅在您使用我们app设备过程中产生效果，若您退出app或者后台杀死进程，则不会做任何信息收集。\n" +
                "2、我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
                "3、如果您想要注销本产品中的账号等相关个人信息，可以直接通过APP自助操作或者发送邮件到support@mail.example,我们会在规定时间内完成处理，详情请查看《隐私政策》 。\n" +
                "4、在您同意我们的隐私政策后，为实现信息分享、第三方登录、参加相关活动、综合统计分析等目的所必需，我们可能会向其他应用或服务器发送、共享用户个人信息。\n" +
                "5、为了保证您的账户安全，在获得您的同意后，不论APP在前台还是后台，我们会获取您的手机相关信息，包括但不限于IMEI、IMSI、OAID、设备MAC地址、软件列表、设备序列号、android ID和手机安装列表等信息，并聚合了例如com.qq.e.ads com.tencent  com.qq.e.comm com.alipay.sdk等第三方sdk插件服务。");

        //添加滑动
        tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());

        hintView.setText("阅读");
        // The same SpannableString objects are appended again here, carrying the same span
        // instances, so the hint links open the same pages as the links in the content text.
        hintView.append(userProtocol);
        hintView.append("和");
        hintView.append(secretProtocol);

        hintView.setMovementMethod(LinkMovementMethod.getInstance());

        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dismiss below so that onDismiss stays silent and the secondary
                // dialog's answer is the one that gets reported.
                agreed = true;
                // The secondary dialog's callbacks forward to this dialog's listener and then
                // dismiss the secondary dialog through the secondaryDialog field, which is
                // assigned before show is called.
                secondaryDialog = new PrivacySecondaryDialog(context, new PrivacySecondaryDialog.SecondaryPolicyCallback() {
                    @Override
                    public void onAgree() {
                        listener.onAgree();
                        secondaryDialog.dismiss();
                    }

                    @Override
                    public void onDisagree() {
                        listener.onDisagree();
                        secondaryDialog.dismiss();
                    }
                });
                secondaryDialog.show();
                // This dialog closes right after the secondary dialog is shown.
                dismiss();
            }
        });

        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks agreement before the dismiss, so the listener receives onAgree alone.
                agreed = true;
                listener.onAgree();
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismiss with no earlier button press, such as one called from code, is reported as a
        // disagreement.
        if (!agreed) {
            if (listener != null) {
                listener.onDisagree();
            }
        }
    }

    /**
     * A clickable span that chooses an agreement page from the keyword its text contains and draws
     * itself in a fixed blue.
     */
    public class PolicyLinkSpan extends ClickableSpan{
        String  text ;

        Context context;

        public PolicyLinkSpan(String text, Context context) {

            this.text = text;
            this.context = context;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Matching with contains lets the bracketed labels still select a page. Text that
            // contains neither keyword is only logged.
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
            // The color is the only setting made here, without calling super, so the link gets no
            // underline.
            ds.setColor(Color.parseColor("#3774F9"));
        }
    }
    /**
     * Receives this dialog's outcome and, through the left button, the secondary dialog's outcome
     * as well.
     */
    public interface PrivacyPolicyCallback {
        void onAgree();

        void onDisagree();
    }
}
