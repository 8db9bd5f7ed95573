/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx;

/**
 * Told by the post-processor around its frame.
 */
public interface UpdateListener {
    void beginFrame();

    void endFrame();
}
