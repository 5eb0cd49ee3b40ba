/*
 * A clickable text span that forwards clicks to a listener set after construction, and can
 * override the text colour. With no listener set, a click does nothing.
 */
package com.jalbedor.login.ui.helper;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ClickableAgreementSpan extends ClickableSpan {
    private String text;
    private Context context;
    private SpanClickListener clickListener;
    private int spanTextColor;

    public ClickableAgreementSpan(Context context, String t) {
        this.text = t;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View view) {
        if (clickListener != null) {
            clickListener.onSpanClicked();
        }
    }

    public interface SpanClickListener {
        void onSpanClicked();
    }

    public void setSpanClickListener(SpanClickListener listener) {
        this.clickListener = listener;
    }


    public void setSpanTextColor(int textColor) {
        this.spanTextColor = textColor;
    }

    /** 0, the unset value, keeps the text's own colour; any set colour, white too, is applied. */
    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so ClickableSpan's default link colour and
        // underline are never applied.
        if (spanTextColor != 0) {
            ds.setColor(spanTextColor);
        }
    }
}
