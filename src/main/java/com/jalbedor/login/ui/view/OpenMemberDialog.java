/*
 * Shows a membership offer popup in a separate Dialog that show(Activity) creates. show inflates
 * the layout, looks up the buttons and text views, centers the window and shows it. The setters
 * then fill in the amount and slogans or attach the immediate-use listener, and dismissDialog
 * closes the popup. Because the views and the dialog are assigned only in show, every setter and
 * dismissDialog must come after it. Each setter returns this for chaining.
 */
package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalbedor.lib.R;

public class OpenMemberDialog extends Dialog {

    private View contentView;
    private Dialog dialog;
    private Activity activity;
    private Button immediateUseButton,buyVipButton;
    private ImageView closeImage;
    private FrameLayout adMenu;
    private TextView moneyText,titleText,bottomSloganText;
    private RelativeLayout upLayout;
    public OpenMemberDialog(@NonNull Context context) {
        super(context);
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    public OpenMemberDialog setMoneyText(CharSequence charSequence){
        moneyText.setText(charSequence);
        return this;
    }
    /**
     * The listener replaces any earlier one and does not close the popup by itself; call
     * dismissDialog from it if needed.
     */
    public OpenMemberDialog setImmediateUseListener(View.OnClickListener onClickListener){
        immediateUseButton.setOnClickListener(onClickListener);
        return this;
    }
    /**
     * Despite its name, this writes titleText, the view from title_slogan_text;
     * setBottomSloganText writes the lower slogan.
     */
    public OpenMemberDialog setSloganText(CharSequence charSequence){
        titleText.setText(charSequence);
       return this;
    }

    public OpenMemberDialog setBottomSloganText(CharSequence charSequence){
        bottomSloganText.setText(charSequence);
        return this;
    }

    /**
     * Every call builds a fresh Dialog, so texts and listeners set earlier apply only to the
     * previous one.
     */
    public void show(Activity activity) {
        this.activity = activity;
        dialog  = new Dialog(activity, R.style.custom_dialog);
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_opendismber_layout, null);
        upLayout = contentView.findViewById(R.id.ll_up);
        dialog.setContentView(contentView);
        // Unlike the other popups, tapping outside does not close this one, but back still cancels
        // it because cancelable stays true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        closeImage = dialog.findViewById(R.id.colse_img);
        immediateUseButton =  dialog.findViewById(R.id.immediateuse_btn);
        buyVipButton =  dialog.findViewById(R.id.buy_vip_dialog_btn);
        moneyText = dialog.findViewById(R.id.title_money_text);
        titleText = dialog.findViewById(R.id.title_slogan_text);
        bottomSloganText = dialog.findViewById(R.id.title_slogan_text_bottom);
        adMenu = dialog.findViewById(R.id.message_ad_menu);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
}
