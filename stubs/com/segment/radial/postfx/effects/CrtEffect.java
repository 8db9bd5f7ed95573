/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx.effects;

import com.segment.radial.postfx.PostEffect;
import com.segment.radial.postfx.crt.CrtSettings;
import com.segment.radial.postfx.crt.CrtShader;

/**
 * The constructor arguments and setters are only stored; update keeps just the latest seconds
 * value, and getSettings returns the same CrtSettings on every call.
 */
public final class CrtEffect extends PostEffect {
    private final int width, height;
    private final CrtShader.Mode mode;
    private final int features;
    private final CrtSettings settings = new CrtSettings();
    private float time;
    private float angle, alpha, scale, depth, offsetX, offsetY;
    private int red, green, blue;

    public CrtEffect(int width, int height, CrtShader.Mode mode, int features) {
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.features = features;
    }

    public CrtSettings getSettings() {
        return settings;
    }

    public void update(float seconds) {
        time = seconds;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
