package com.segment.platform.graphics;

/**
 * A font that measures and scales text for a Canvas.
 */
public interface Font {
    int stringWidth(CharSequence text);

    /** Line advance in pixels. */
    int getHeight();

    int getAscent();

    void setSize(int textSize);

    void setScale(float x, float y);

    void dispose();
}
