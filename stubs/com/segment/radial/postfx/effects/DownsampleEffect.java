/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx.effects;

import com.segment.radial.postfx.PostEffect;

public final class DownsampleEffect extends PostEffect {
    private final int width, height;

    public DownsampleEffect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void flush() {
    }
}
