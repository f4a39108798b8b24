/*
 * Plays audio files through one MediaPlayer kept in static state, with pause, resume and release.
 * playSound creates the player on first use, or resets the existing one, then prepares it
 * synchronously and starts it. pause and resume track the paused state in a flag. release frees
 * the player, so the next playSound builds a fresh one.
 */
package com.github.elleria.zixuetang.utils.RecorderMp3;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class MediaManager {
    private static MediaPlayer mediaPlayer;
    /**
     * Only pause sets this and only resume clears it; release leaves it as it is.
     */
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // 设置发生错误监听
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting returns the player to idle so a later source can be set. Returning
                    // false lets the completion listener run as well.
                    mediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // A reused player must be reset first, because setDataSource works only from the idle
            // state.
            mediaPlayer.reset();
        }

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(filePath);
            // prepare blocks the calling thread until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Failures are only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // Restarts only a player stopped by pause, not one that finished on its own.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
