/*
 * A dialog that lists seven delay options ("关闭" followed by six minute values from 3 to 30) and
 * remembers the label of the row last tapped. setDelaydefultTime fills the list, so it must be
 * called before the dialog is shown. Callers attach their own confirm and cancel listeners through
 * the two chaining setters, and read getSelectItem inside those listeners.
 */
package com.fendalin.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fendalin.R;
import com.fendalin.adapter.DelayTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class DelayAlertDialog extends Dialog {


    private Context mContext;
    private Window window;
    private ListView list_view;


    private DelayTimeAdapter delayTimeAdapter;

    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private RelativeLayout cancle_btn;
    private RelativeLayout yes_btn;
    private List<String> delay_text;

    private String select_time;

    /**
     * init runs inside the constructor, so the views exist before any setter is called on a new
     * dialog.
     */
    public DelayAlertDialog ( Context context ) {
        super( context, 2131821465 );
        this.mContext = context;
        init();
    }

    private void init () {
        window = getWindow();
        window.setContentView( R.layout.dialog_delay_time );

        // Both width and height wrap their content, so the window's size follows the layout.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WRAP_CONTENT;//设置dialog宽度
        params.height = WRAP_CONTENT;
        window.setAttributes( params );

        list_view = findViewById( R.id.mtrl_anchor_parent );

        yes_btn = findViewById( R.id.error_message );
        cancle_btn = findViewById( R.id.contiguous );

        // The position of each label here is the adapter position passed to the row click
        // listener.
        delay_text = new ArrayList<>();
        delay_text.add( "关闭" );
        delay_text.add( "3 分钟" );
        delay_text.add( "5 分钟" );
        delay_text.add( "10 分钟" );
        delay_text.add( "15 分钟" );
        delay_text.add( "20 分钟" );
        delay_text.add( "30 分钟" );

    }


    /**
     * Returns null until a row is tapped on this dialog, even when a default time was given to
     * setDelaydefultTime.
     */
    public String getSelectItem () {
        return select_time;
    }


    /**
     * Each call builds a new adapter from the labels and the given time, and replaces the list's
     * adapter. A tap at position 2, for example, sets select_time to "5 分钟".
     */
    public void setDelaydefultTime ( String time ) {
        Log.d( "mrs", "==========time===========" + time );
        delayTimeAdapter = new DelayTimeAdapter( mContext, delay_text, time );
        list_view.setAdapter( delayTimeAdapter );
        delayTimeAdapter.setOnClickListener( ( position ) -> {
            select_time = delay_text.get( position );
            String delay_time_type = "delay_time_type" + position + "";
        } );
    }

    /**
     * Returns this so the setters can be chained. This class does not dismiss on click, so the
     * listener passed here must do it.
     */
    public DelayAlertDialog setTimeCancleBtn ( View.OnClickListener onClickListener ) {
        cancle_btn.setOnClickListener( onClickListener );
        return this;
    }

    public DelayAlertDialog setTimeYesBtn ( View.OnClickListener onClickListener ) {
        yes_btn.setOnClickListener( onClickListener );
        return this;
    }


}
