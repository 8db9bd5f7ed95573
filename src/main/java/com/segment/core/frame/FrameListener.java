package com.segment.core.frame;

/**
 * Told of each frame, with the seconds since the start, and of a resume.
 */
public interface FrameListener {
    void update(float seconds);

    void resumeRendering();
}
