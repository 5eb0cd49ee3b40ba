/*
 * Shows the alarm history stored in ObjectBox, newest first, under a header that counts the days
 * since the first save. The clean button asks for confirmation, then deletes every record and
 * reloads the list. onCreate must keep its order: the box and the views are set up before the
 * click handlers and the adapter, and the adapter exists before loadData fills it.
 */
package com.fendalin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalin.R;
import com.fendalin.adapter.HistoryAdapter;
import com.fendalin.app.MyApplication;
import com.fendalin.bean.AlarmClockHistoryBean;
import com.fendalin.bean.AlarmClockHistoryBean_;
import com.fendalin.utils.SharedPrefsHelper;
import com.fendalin.view.YNDialog;

import io.objectbox.Box;

import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    /**
     * All Database Operations
     */
    Box<AlarmClockHistoryBean> alarmClockHistoryBeanBox = null;
    /**
     * Action Bar View
     */
    View action_back, action_clean;
    /**
     * History List View
     */
    RecyclerView history_list;
    /**
     * RecyclerView Adapter
     */
    HistoryAdapter mAdapter = null;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_register_sdk );
        initDb();
        findView();
        initClick();
        setList();
        loadData();
    }


    /**
     * All Click Tigger
     */
    private void initClick () {
        // Goes straight to the superclass back handling.
        action_back.setOnClickListener( ( v ) -> super.onBackPressed() );
        action_clean.setOnClickListener( ( v ) -> {
            // With nothing to delete, a toast is shown and no confirmation dialog opens.
            if (mAdapter.getData().isEmpty()) {
                Toast.makeText( this, "数据为空", Toast.LENGTH_SHORT ).show();
                return;
            }
            YNDialog ynDialog = new YNDialog( HistoryActivity.this, new YNDialog.DialogCallBack() {
                @Override
                public void ok () {
                    // The list is reloaded after removeAll so that it shows the now-empty box.
                    alarmClockHistoryBeanBox.removeAll();
                    loadData();
                }

                @Override
                public void cancel () {
                }
            } );
            ynDialog.setMsg( "确定要清空所有历史记录吗?" );
            ynDialog.setTitle( "清空确认" );
            ynDialog.show();
        } );
    }

    /**
     * Load All Data
     */
    final void loadData () {
        // Records are sorted by their time field in descending order, so the newest is at the top.
        List<AlarmClockHistoryBean> list = alarmClockHistoryBeanBox.query().orderDesc( AlarmClockHistoryBean_.time ).build().find();
        mAdapter.setNewData( list );
    }

    /**
     * Init Database Operations
     */
    private void initDb () {
        alarmClockHistoryBeanBox = MyApplication.getBoxStore().boxFor( AlarmClockHistoryBean.class );
    }

    private void setList () {
        mAdapter = new HistoryAdapter( this );
        history_list.setAdapter( mAdapter );

        // If "first_save_time" is missing, the current time is used, so mDays is 0 and the header
        // shows 1. After 36 hours, for example, 129,600,000 ms divided down to whole days gives 1
        // by integer division, and the header shows 2.
        Long mFirstSaveTime = (Long) SharedPrefsHelper.getSharedValue( this, "first_save_time", System.currentTimeMillis() );
        long mDays = ( System.currentTimeMillis() - mFirstSaveTime ) / 1000 / 60 / 60 / 24;
        TextView mTitleTxt = mAdapter.getHeaderLayout().findViewById( R.id.iv_back_loginsdk );
        // The day count is inserted into the string resource and the result is parsed as HTML, so
        // the markup in the resource is rendered rather than shown as text.
        mTitleTxt.setText( HtmlCompat.fromHtml( String.format( getString( R.string.mtrl_picker_cancel ), ( mDays + 1 ) ), HtmlCompat.FROM_HTML_MODE_LEGACY ) );
    }

    /**
     * Find All View
     */
    private void findView () {
        action_back = findViewById( R.id.action_bar_root );
        action_clean = findViewById( R.id.action_image );
        history_list = findViewById( R.id.iv_content );
    }
}
