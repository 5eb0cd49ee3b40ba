/*
 * Custom dialog that shows the dialog_rec_content layout on a transparent, untitled window.
 * Tapping its confirm text just dismisses it, and no result is reported to the caller.
 */
package com.jalbedor.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalbedor.lib.R;

public class ContentRecDialog extends Dialog {

    private Context context;
    TextView affirmButton;

    public ContentRecDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, since Android refuses feature
        // requests after content is added.
        super.onCreate(savedInstanceState);
        //去掉Dialog标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置Dialog的背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //加载自定义布局
        setContentView(R.layout.dialog_rec_content);

        // tv_affirm must be in dialog_rec_content, or the listener call below throws.
        affirmButton = findViewById(R.id.tv_affirm);

        affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentRecDialog.this.dismiss();
            }
        });
    }
}
