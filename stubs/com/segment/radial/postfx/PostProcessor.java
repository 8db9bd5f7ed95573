/*
 * Stand-in for the post-processing library (GPU shader effects): it reports itself supported,
 * keeps what it is given and draws nothing.
 */
package com.segment.radial.postfx;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a chain of effects over the captured frame. Here nothing is captured or drawn.
 */
public final class PostProcessor {
    public static boolean trackStates = true;

    private static boolean capturing;
    private static boolean redraw;

    private final boolean scaled;
    private final List<PostEffect> effects = new ArrayList<PostEffect>();
    private UpdateListener listener;
    private boolean running;

    public PostProcessor(boolean scaled) {
        this.scaled = scaled;
    }

    public static boolean isSupported() {
        return true;
    }

    public static void beginCapture(boolean redraw) {
        PostProcessor.redraw = redraw;
        capturing = true;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void addEffect(PostEffect effect) {
        effects.add(effect);
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void render() {
        capturing = false;
    }

    public void resume() {
        running = true;
    }

    public void release() {
        effects.clear();
        listener = null;
        running = false;
        capturing = false;
    }
}
