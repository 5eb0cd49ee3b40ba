/*
 * Plays one sound at a time, from an app resource or a file path, through a single MediaPlayer
 * held by one shared instance. Each play call first releases any current player, and a finished
 * non-looping player releases itself. recordStopPlaying is a static flag that is true while
 * R.raw.record_stop plays. Looping sounds keep running until stop or cancelVibration is called.
 */
package com.fendalin.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.Toast;

import com.jalbedor.batterymanager.R;

import java.io.IOException;

public class SoundPlayer {
    private MediaPlayer player;
    private Vibrator vibrator;
    /**
     * Created lazily by getInstance with the application context, so no activity context is held.
     */
    private static SoundPlayer instance;
    private final Context context;
    /**
     * Set when the record_stop resource starts playing and cleared when it completes.
     */
    public static boolean recordStopPlaying = false;

    private SoundPlayer(Context context) {
        this.context = context;
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context.getApplicationContext());
        }
        return instance;
    }

    // 释放播放器资源
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 播放资源文件中的音频
     */
    public void playResource(int resId, boolean loop) {
        // 先停止可能正在播放的音频
        stop();
        // MediaPlayer.create prepares synchronously and returns null on failure; in that case
        // nothing plays and the flag is left unchanged.
        player = MediaPlayer.create(context, resId);
        if (player == null) return;

        // 开始播放
        if (loop) {
            player.setLooping(true);
            player.start();
        } else {
            player.start();
        }
        if (resId == R.raw.record_stop) {
            recordStopPlaying = true;
        }
        // 播放完成后释放资源
        player.setOnCompletionListener(mp -> {
            // A looping player never completes on its own, so this release covers only one-shot
            // playback.
            if (!player.isLooping()) {
                releasePlayer();
            }
            if (resId == R.raw.record_stop) {
                recordStopPlaying = false;
            }
        });

        // 错误处理
        player.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(context, context.getResources().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
            // Returning false makes MediaPlayer call the completion listener after the error, so
            // the player is released and recordStopPlaying is cleared there.
            return false;
        });
    }

    /**
     * 播放本地文件系统中的音频
     */
    public void playFromPath(String path, boolean loop) {
        // 先停止可能正在播放的音频
        stop();

        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Playback starts in the prepared listener below; until that listener runs, the player
            // is still preparing.
            player.prepareAsync(); // 异步准备
        } catch (IllegalArgumentException | SecurityException |
                 IllegalStateException | IOException e) {
            // On a bad path the toast is shown and the listeners are still attached, but
            // preparation never started, so start is never reached.
            Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
        }

        player.setOnPreparedListener(mp -> {
            if (loop) {
                player.setLooping(true);
                player.start();
            } else {
                player.start();
            }
        });

        player.setOnCompletionListener(mp -> {
            if (!player.isLooping()) {
                releasePlayer();
            }
        });

        player.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
            return false;
        });
    }
    /**
     * 取消振动器和铃声
     */
    public void cancelVibration() {
        // Stops the sound first, then cancels the vibrator only if one has been assigned.
        stop();
        if (vibrator != null) {
            vibrator.cancel();
        }

    }
}
