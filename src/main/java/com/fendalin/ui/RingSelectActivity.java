/*
 * Seeds the shared RingSelectItem with the ring passed in, then ends with a result on the first
 * choice made. The default and silent rows answer directly with page 0. The local row waits for
 * the song screen, then reads the choice that screen left in preferences. Every path goes through
 * choose, which also closes this screen.
 */
package com.fendalin.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.bean.RingSelectItem;
import com.jalbedor.batterymanager.R;

/**
 * Picks the alarm's ring: the default ring, no ring, or a local song (chosen on the song screen,
 * which keeps its choice in the ring preferences). The choice goes back as "ring_name", "ring_url"
 * and "ring_pager_position".
 */
public class RingSelectActivity extends AppCompatActivity {
    private static final int REQUEST_SONG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_select);
        // Both extras may be absent, which leaves null in the shared item.
        RingSelectItem.getInstance().setName(getIntent().getStringExtra("ring_name"));
        RingSelectItem.getInstance().setUrl(getIntent().getStringExtra("ring_url"));
        findViewById(R.id.ring_default).setOnClickListener(v ->
                choose(getString(R.string.item_view_role_description), "default_ring_url", 0));
        findViewById(R.id.ring_none).setOnClickListener(v -> choose("无铃声", "no_ring_url", 0));
        findViewById(R.id.ring_local).setOnClickListener(v ->
                startActivityForResult(new Intent(this, SongSelectActivity.class), REQUEST_SONG));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled song screen leaves this screen open with no result set.
        if (requestCode == REQUEST_SONG && resultCode == RESULT_OK) {
            SharedPreferences ring = getSharedPreferences("extra_weac_shared_preferences_file", MODE_PRIVATE);
            // A missing preference yields an empty name and url and page 0.
            choose(ring.getString("ring_name", ""), ring.getString("ring_url", ""), ring.getInt("ring_pager_position", 0));
        }
    }

    private void choose(String name, String url, int page) {
        // The page goes out as a String, so a receiver must read it with getStringExtra.
        setResult(RESULT_OK, new Intent().putExtra("ring_name", name).putExtra("ring_url", url)
                .putExtra("ring_pager_position", String.valueOf(page)));
        finish();
    }
}
