package com.segment.media.audio;

/**
 * A sound or music track that can be played, paused and closed.
 */
public interface Sound {
    void setVolume(float value);

    void setLoopCount(int loopCount);

    boolean isPlaying();

    void start();

    void pause();

    void resume();

    void stop();

    void close();
}
