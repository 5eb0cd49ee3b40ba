/*
 * Shows a dialog that asks for consent to two agreements, with confirm and cancel buttons.
 * onCreate builds the body text from clickable spans that hand their label to AgreementOpener.
 * Both buttons close the dialog first and then notify an optional ActionListener. show applies a
 * fixed window size once the dialog is showing.
 */
package com.jalbedor.login.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalbedor.lib.R;
import com.jalbedor.login.ui.helper.AgreementOpener;
import com.jalbedor.login.ui.helper.DensityUtils;

import org.jetbrains.annotations.NotNull;

public class PrivacyDialog extends Dialog {
    private TextView sureButton, cancelButton, contentText;
    private ActionListener actionListener;
    private Context context;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside does not close the dialog, so the usual way to close it is through the
        // buttons.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(getContext(), R.layout.dialog_py_remind, null);
        setContentView(view);
        contentText = view.findViewById(R.id.py_content);
        sureButton = view.findViewById(R.id.py_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener can open other
                // screens or dialogs without this one staying on top.
                dismiss();
                // The listener is read at click time, so setPyActionListener can be called before
                // or after show.
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });
        cancelButton = view.findViewById(R.id.py_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        });
        // The bracketed titles are six characters each, so the spans from 0 to 6 cover the whole
        // of each one.
        SpannableString userAgreementText = new SpannableString("《用户协议》");
        SpannableString privacyPolicyText = new SpannableString("《隐私政策》");
        // The display title itself is what gets passed to AgreementOpener as the span's url.
        AgreementSpan userAgreementSpan = new AgreementSpan( "《用户协议》",context);
        AgreementSpan privacyPolicySpan = new AgreementSpan( "《隐私政策》",context);
        userAgreementText.setSpan(userAgreementSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setSpan(privacyPolicySpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText starts the body and each append adds text after it, keeping the spans inside the
        // final text.
        contentText.setText("请先同意");
        contentText.append(userAgreementText);
        contentText.append("、");
        contentText.append(privacyPolicyText);
        contentText.append("。");
        // Without LinkMovementMethod the clickable spans would not receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setPyActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The attributes are changed after super.show(), once the dialog is created, and
        // re-applied so the 300 by 200 dp size takes effect.
        layoutParams.width = DensityUtils.dp2px(getContext(), 300);
        layoutParams.height = DensityUtils.dp2px(getContext(), 200);
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Inner class, so each instance is tied to a PrivacyDialog; it stores its own label and
     * context for opening the agreement.
     */
    public class AgreementSpan extends ClickableSpan {
        String url;
        Context context;

        public AgreementSpan( String url,Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(@NonNull @NotNull View widget) {
            AgreementOpener.openAgreement(context, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the text color is set; because super is not called, the link is not underlined.
            ds.setColor(context.getResources().getColor(R.color.color_6296E8));
        }
    }
}
