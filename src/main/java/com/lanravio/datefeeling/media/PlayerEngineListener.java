/*
 * Callbacks from the player engine. The engine reports duration in seconds and ignores the return
 * value of onPlayerStart.
 */
package com.lanravio.datefeeling.media;

public interface PlayerEngineListener {
    boolean onPlayerStart();

    void onPlayerProgress(int seconds);

    void onPlayerBuffering(int percent);

    void onPlayerStop();

    void onPlayerPause();

    void onPlayerStreamError();

    void onPlayerPrepared(int duration);
}
