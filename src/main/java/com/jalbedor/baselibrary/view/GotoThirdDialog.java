/*
 * Shows a dialog that cannot be cancelled, with two buttons and an optional message, and reports
 * the user's choice through GotoThirdCallback. The constructor stores the context, and onCreate
 * inflates the layout with it. The left button calls onConfirm and the right button calls
 * onCancel. Each button then dismisses the dialog.
 */
package com.jalbedor.baselibrary.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jalbedor.lib.R;

public class GotoThirdDialog extends AppCompatDialog {
    /**
     * Stored by the constructor so that onCreate can inflate the layout with the same context.
     */
    private Context context;
    private String message;

    /**
     * Must be set before either button is tapped, because both click handlers call it with no null
     * check.
     */
    GotoThirdCallback listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = View.inflate(context, R.layout.smbase_dialog_go_to_third, null);
        setContentView(v);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Button btLeft = v.findViewById(R.id.bt_left);
        Button btRight = v.findViewById(R.id.bt_right);
        TextView tvMsg = v.findViewById(R.id.dialog_msg);

        // When message is null or empty, the text view keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }

        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the listener is notified while the dialog
                // is still showing.
                listener.onConfirm();
                GotoThirdDialog.this.dismiss();
            }
        });

        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
                GotoThirdDialog.this.dismiss();
            }
        });
    }

    protected GotoThirdDialog(Context context) {
        // The parent and onCreate's inflation use the same context.
        super(context);
        this.context = context;
    }

    public interface GotoThirdCallback{
        void onConfirm();
        void onCancel();
    }
}
