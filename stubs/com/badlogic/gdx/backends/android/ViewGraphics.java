/*
 * Stand-in for libGDX's Android backend, written for this project: Gdx.graphics. It is the headless backend's
 * MockGraphics with the activity's view size (the display size until the view is laid out), the do-nothing
 * GL20 and no GL30, and frame timing taken from the frame loop on the main Looper's clock (SystemClock).
 */
package com.badlogic.gdx.backends.android;

import android.view.View;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

final class ViewGraphics extends MockGraphics {
    private final View view;
    private final GL20 gl;
    private long lastFrameMillis = -1;
    private long frameNumber = -1;
    private float delta;
    private long fpsWindowStart = -1;
    private int fpsFrames;
    private int fpsValue;

    ViewGraphics(View view, GL20 gl) {
        this.view = view;
        this.gl = gl;
    }

    /** The next frame's delta is the nominal frame time, so a pause does not count as one long frame. */
    void restartTiming() {
        lastFrameMillis = -1;
        fpsWindowStart = -1;
        fpsFrames = 0;
    }

    void startFrame(long nowMillis) {
        delta = lastFrameMillis < 0 ? AndroidApplication.FRAME_MILLIS / 1000f : (nowMillis - lastFrameMillis) / 1000f;
        lastFrameMillis = nowMillis;
        frameNumber++;
        if (fpsWindowStart < 0) {
            fpsWindowStart = nowMillis;
        } else if (nowMillis - fpsWindowStart >= 1000) {
            fpsValue = fpsFrames;
            fpsFrames = 0;
            fpsWindowStart = nowMillis;
        }
        fpsFrames++;
    }

    @Override
    public int getWidth() {
        int w = view.getWidth();
        return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        int h = view.getHeight();
        return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getBackBufferWidth() {
        return getWidth();
    }

    @Override
    public int getBackBufferHeight() {
        return getHeight();
    }

    @Override
    public GL20 getGL20() {
        return gl;
    }

    @Override
    public GL30 getGL30() {
        return null;
    }

    @Override
    public boolean isGL30Available() {
        return false;
    }

    @Override
    public long getFrameId() {
        return frameNumber;
    }

    @Override
    public float getDeltaTime() {
        return delta;
    }

    /** Frames counted in the last whole second of frames; 0 during the first second. */
    @Override
    public int getFramesPerSecond() {
        return fpsValue;
    }
}
