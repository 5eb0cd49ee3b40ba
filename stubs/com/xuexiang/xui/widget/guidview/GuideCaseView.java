// Stand-in for XUI's GuideCaseView (not served here): a guide step shown as a dialog with its title
// text over the given background colour; the focused view is not cut out.
package com.xuexiang.xui.widget.guidview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * The title is shown as white, padded text in a dialog that a tap on the text closes, and closing
 * it runs the queue's next step.
 */
public class GuideCaseView {
    private final Builder b;

    private GuideCaseView(Builder b) {
        this.b = b;
    }

    void show(Runnable onDismiss) {
        Dialog dialog = new Dialog(b.activity);
        TextView text = new TextView(b.activity);
        text.setText(b.title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(b.titleSize);
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(b.backgroundColor));
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private String title = "";
        private int titleSize = 17;
        private int backgroundColor = Color.GRAY;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * The unit is ignored, because setTextSize reads the size as scaled pixels.
         */
        public Builder titleSize(int size, int unit) {
            this.titleSize = size;
            return this;
        }

        public Builder titleStyle(int style, int gravity) {
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public GuideCaseView build() {
            return new GuideCaseView(this);
        }
    }
}
