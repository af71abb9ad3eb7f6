/*
 * Wraps one MediaPlayer per URL and reports its state to a listener. open prepares a player
 * asynchronously, and play may be called early because the start is deferred to onPrepared.
 * Completion, errors and opening a new URL all end in release, which resets every field.
 * setListener must be called before open, since the callbacks call the listener without a null
 * check.
 */
package com.lanravio.datefeeling.media;

import android.media.MediaPlayer;

public class PlayerEngineImpl {
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean prepared;
    private boolean playWhenPrepared;
    private PlayerEngineListener listener;

    public void setListener(PlayerEngineListener listener) {
        this.listener = listener;
    }

    public void open(String url) {
        // Reopening the current URL does nothing. release clears url, so after stop or an error
        // the same URL opens afresh.
        if (url.equals(this.url)) {
            return;
        }
        stop();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Duration is reported in whole seconds, so 90500 ms becomes 90.
                listener.onPlayerPrepared(mp.getDuration() / 1000);
                if (playWhenPrepared) {
                    play();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                listener.onPlayerStreamError();
                // Returning true marks the error as handled, so the platform does not also call
                // the completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            listener.onPlayerStreamError();
        }
    }

    public void play() {
        // The intent is recorded first so that onPrepared can start playback later if the player
        // is not prepared yet.
        playWhenPrepared = true;
        if (prepared) {
            mediaPlayer.start();
            listener.onPlayerStart();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        listener.onPlayerPause();
    }

    public void stop() {
        if (mediaPlayer != null) {
            release();
            listener.onPlayerStop();
        }
    }

    public boolean isPlaying() {
        // Reflects the requested state rather than the platform's isPlaying, so it is true while a
        // requested start is still preparing.
        return mediaPlayer != null && playWhenPrepared;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        url = null;
        prepared = false;
        playWhenPrepared = false;
    }
}
