/*
 * Lets the user pick an alarm ring from local audio files and preview it. The choice travels
 * through the RingSelectItem singleton. setupList records the singleton's name and URL on entry,
 * and each tapped row overwrites them and plays the sound through SoundPlayer. Save writes the
 * name, URL and page position to the "extra_weac_shared_preferences_file" preferences and returns
 * RESULT_OK, while Cancel puts the recorded values back. onCreate calls initView before setupList
 * because setupList attaches its listener to the list view that initView finds.
 */
package com.fendalin.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.adapter.SongAdapter;
import com.fendalin.bean.RingSelectItem;
import com.fendalin.bean.Song;
import com.fendalin.utils.MusicScanner;
import com.fendalin.utils.SoundPlayer;
import com.jalbedor.batterymanager.R;

import java.util.ArrayList;
import java.util.List;

//选择铃声页面
public class SongSelectActivity extends AppCompatActivity implements View.OnClickListener {
    //listView
    private ListView songList;

    // 选择音乐序号
    private int selectedIndex = 0;
    //音乐适配器
    SongAdapter songAdapter;
    /**
     * Values on entry, kept static, so they are shared by every instance and overwritten each time
     * a new screen opens.
     */
    public static String initialName;
    public static String initialUrl;
    //歌曲列表
    private List<Song> songs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_select);

        initView();
        setupList();
    }

    // 初始化
    protected void initView() {
        songList = findViewById(R.id.lv_song);
        findViewById(R.id.song_select_cancel).setOnClickListener(this);
        findViewById(R.id.song_select_save).setOnClickListener(this);
    }


    /**
     * 获取音乐文件列表并设置适配器
     */
    private void setupList() {
        //listView点击事件
        songList.setOnItemClickListener(itemClickListener);
        initialName = RingSelectItem.getInstance().getName();
        initialUrl = RingSelectItem.getInstance().getUrl();
        songs = MusicScanner.loadLocalSongs(this);
        // The adapter gets the current name to mark it; taps later change the mark through
        // setSelectedName.
        songAdapter = new SongAdapter(this, songs, initialName);
        songList.setAdapter(songAdapter);
    }

    @Override
    public void onClick(View view) {

        SharedPreferences preferences;
        SharedPreferences.Editor edit;
        // 返回
        switch (view.getId()) {
            case R.id.song_select_cancel:
                // A song tapped but not saved gives the ring back as it was on entry.
                RingSelectItem.getInstance().setName(initialName);
                RingSelectItem.getInstance().setUrl(initialUrl);
                finish();
                break;
            case R.id.song_select_save:
                //关闭震动
                SoundPlayer.getInstance(this).cancelVibration();
                String ringRingName = RingSelectItem.getInstance().getName();
                String ringRingUrl = RingSelectItem.getInstance().getUrl();
                // After a tap this is 0; with no tap it is whatever the singleton already held.
                int ringRingPager = RingSelectItem.getInstance().getRingPager();

                // 保存数据
                preferences = getSharedPreferences("extra_weac_shared_preferences_file", MODE_PRIVATE);
                edit = preferences.edit();
                edit.putString("ring_name", ringRingName);
                edit.putString("ring_url", ringRingUrl);
                edit.putInt("ring_pager_position", ringRingPager);
                // apply writes in the background, and finish does not wait for it.
                edit.apply();

                Intent data = new Intent();
                // The result carries no extras; the choice is held in the preferences and the
                // singleton.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SoundPlayer's cancelVibration also runs when the screen is left, as it does on Save and
        // for the no-ring row.
        SoundPlayer.getInstance(this).cancelVibration();
    }

    //listView点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //获取铃声名称及路径
            Song song = songAdapter.getItem(position);
            String ringName = song.getSong();
            String ringUrl = song.getPath();

            Log.e("闹钟地址", "ringName=" + ringName);
            Log.e("闹钟地址", "ringUrl=" + ringUrl);
            songAdapter.setSelectedName(ringName);
            songAdapter.notifyDataSetChanged();
            RingSelectItem.getInstance().setName(ringName);
            RingSelectItem.getInstance().setUrl(ringUrl);
            // Songs from this list always carry page position 0.
            RingSelectItem.getInstance().setRingPager(0);

            //播放铃声
            switch (ringUrl) {
                case "default_ring_url":
                    SoundPlayer.getInstance(SongSelectActivity.this).playResource(R.raw.ring_weac_alarm_clock_default, false);
                    break;
                case "no_ring_url":
                    SoundPlayer.getInstance(SongSelectActivity.this).cancelVibration();
                    break;
                //播放来源存储的音频文件
                default:
                    SoundPlayer.getInstance(SongSelectActivity.this).playFromPath(ringUrl, false);
                    break;
            }

        }
    };
}
