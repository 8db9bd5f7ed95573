/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx.effects;

import com.segment.radial.postfx.PostEffect;

public final class ParticleEffect extends PostEffect {
    private float intensity;
    private float x, y;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
