/*
 * Queries the device's external audio store and turns each row larger than 800000 bytes into a
 * Song. A display name holding a dash is split into singer and title. Returns an empty list when
 * the query yields no cursor or throws a SecurityException, for instance without permission to
 * read storage.
 */
package com.fendalin.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fendalin.bean.Song;

import java.util.ArrayList;
import java.util.List;

public class MusicScanner {

    /**
     * 扫描本地音乐文件
     */
    public static List<Song> loadLocalSongs(Context context) {
        List<Song> list = new ArrayList<>();
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.IS_MUSIC);
            if (null != cursor) {
                Song song;
                // Each row becomes a fresh Song: DISPLAY_NAME goes into song and ARTIST into
                // singer, until the name split below may replace both.
                while (cursor.moveToNext()) {
                    song = new Song();
                    song.song = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    song.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    song.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    // Files of 800000 bytes or less are skipped and never added to the list.
                    if (song.size > 800000L) {
                        // For a name such as "Artist-Title.mp3", the text before the first dash
                        // ("Artist") becomes singer and the next piece ("Title.mp3") becomes song,
                        // overriding the ARTIST column.
                        if (!TextUtils.isEmpty(song.song) && song.song.contains("-")) {
                            String[] split = song.song.split("-");
                            song.singer = split[0];
                            song.song = split[1];
                        }
                        list.add(song);
                    }
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return list;
    }
}
