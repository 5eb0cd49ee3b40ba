/*
 * Shows a layout, looks up a container from it, assigns two string fields and logs onCreate and
 * each later lifecycle step under the tag "createsss".
 */
package com.fendalin.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.R;

public class FlsMainActivity extends AppCompatActivity {
    private String FuliShe_APPKEY;
    private String FuliShe_APPSECRET;

    LinearLayout ll_contnet;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_permission );


        Log.d( "createsss", "oncreate" );

        ll_contnet = findViewById( R.id.mtrl_child_content_container );

        FuliShe_APPKEY = "YOUR_APP_KEY";
        FuliShe_APPSECRET = "YOUR_APP_SECRET";


    }

    /**
     * onResume, onPause and onStop each call super first and then log their own name. The log
     * therefore records the order in which the activity moves through these states.
     */
    @Override
    protected void onResume () {
        super.onResume();
        Log.d( "createsss", "onResume" );

    }

    @Override
    protected void onPause () {
        super.onPause();
        Log.d( "createsss", "onPause" );

    }


    @Override
    protected void onStop () {
        super.onStop();
        Log.d( "createsss", "onStop" );
    }
}
