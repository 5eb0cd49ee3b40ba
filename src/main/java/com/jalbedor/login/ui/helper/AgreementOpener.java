/*
 * Opens LoginWebViewActivity with a "type" extra picked by matching keywords in the agreement
 * title. A null context returns without starting anything.
 */
package com.jalbedor.login.ui.helper;

import android.content.Context;
import android.content.Intent;

import com.jalbedor.login.ui.activity.LoginWebViewActivity;

public class AgreementOpener {

    public static void openAgreement(Context ctx, String title) {
        if (ctx == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(ctx, LoginWebViewActivity.class);
        // The checks run in order, so a title containing both keywords opens the user agreement. A
        // title matching neither falls through to the privacy value.
        if (title.contains("用户协议")) {
            intent.putExtra("type", "useryagreement");
        } else if (title.contains("会员协议")) {
            intent.putExtra("type", "vipagreement");
        } else {
            intent.putExtra("type", "privacyagreement");
        }

        ctx.startActivity(intent);

    }
}
