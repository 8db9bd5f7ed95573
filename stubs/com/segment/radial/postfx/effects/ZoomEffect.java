/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx.effects;

import com.segment.radial.postfx.PostEffect;

public final class ZoomEffect extends PostEffect {
    private final int width, height;
    private byte quality;
    private float zoom = 1f;
    private float strength;
    private int originX, originY;

    public ZoomEffect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ZoomEffect(int width, int height, byte quality) {
        this.width = width;
        this.height = height;
        this.quality = quality;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }
}
