/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx.effects;

import com.segment.radial.postfx.PostEffect;

/**
 * Setters only store values that nothing here reads, and reset changes no field.
 */
public final class BloomEffect extends PostEffect {
    private final int width, height;
    private float positionX, positionY, scaleY, rotation, skew, alpha;
    private int color;

    public BloomEffect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void reset() {
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setSkew(float skew) {
        this.skew = skew;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
