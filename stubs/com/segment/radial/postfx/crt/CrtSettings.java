/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx.crt;

/**
 * The screen area the CRT effect covers, in 0..1 of the frame.
 */
public final class CrtSettings {
    private float left, right, top, bottom;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
