/*
 * Records each input hook as one line of text in events, in the order the hooks are called, so a
 * test can compare the list against the input it sent; drawFrame only counts frames and draws a
 * fixed rectangle and label.
 */
package com.segment.radial.entry;

import com.segment.platform.graphics.Canvas;
import java.util.ArrayList;
import java.util.List;

/** The libGDX layer's activity base with its hooks recorded, for the layer's tests. */
public class TestApp extends Application {
    /**
     * Entries such as "down 3,4" give the hook then the x and y; the pointer index is never
     * recorded.
     */
    public final List<String> events = new ArrayList<String>();
    public int frames;

    @Override
    public void onTouchDragged(int x, int y, int pointer) {
        events.add("drag " + x + "," + y);
    }

    @Override
    public void onTouchDown(int x, int y, int pointer) {
        events.add("down " + x + "," + y);
    }

    @Override
    public void onKeyUp(int key) {
        events.add("keyUp " + key);
    }

    @Override
    public void onKeyDown(int key) {
        events.add("keyDown " + key);
    }

    @Override
    public void onTouchUp(int x, int y, int pointer) {
        events.add("up " + x + "," + y);
    }

    @Override
    public void onBackKey() {
        events.add("back");
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onGesture(float x, float y, float deltaX, float deltaY) {
        // Only the word is kept; position and deltas are dropped.
        events.add("pan");
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // Counted before any drawing, so a frame counts even if a canvas call fails.
        frames++;
        canvas.setColor(0xff336699);
        canvas.fillRect(0, 0, 10, 10);
        canvas.drawString("frame", 5, 5, 20);
    }

    @Override
    public Object invokeFunctionForThirdparty(String name, Object... args) {
        return null;
    }

    @Override
    public void dispose() {
        events.add("dispose");
    }
}
