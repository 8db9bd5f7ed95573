package com.segment.platform.graphics;

import com.segment.engine.api.Image;

/**
 * What the game draws on each frame: colours, shapes, text and pictures, with translation,
 * clipping, alpha and a draw mode. Colours are ARGB ints.
 */
public interface Canvas {
    void setColor(int argb);

    int getColor();

    void setAlpha(int alpha);

    /** A draw mode for what follows; -1 turns it off. */
    void setShader(int mode);

    /** A second draw-mode value set with setShader; -1 turns it off. */
    void setOrder(int order);

    void clear(int argb);

    void fillRect(int x, int y, int width, int height);

    void drawRect(int x, int y, int width, int height);

    void drawLine(int x1, int y1, int x2, int y2, int lineWidth);

    void drawArc(int cx, int cy, short sourceId, int imageIndex, int angle, boolean reversed);

    void drawRegion(Image image, float x, float y, short srcX, short srcY, short srcWidth,
            short srcHeight, int mirror, float scaleX, float scaleY, float rotation, float pivotX,
            float pivotY, byte overlayLevel);

    void setFont(Font font);

    Font getFont();

    void drawString(String text, int x, int y, int anchor);

    void drawString(String text, int x, int y, int width, int align);

    void drawString(String text, int x, int y, int anchor, int height, int width);

    void drawText(String text, int x, int y, int anchor);

    void drawText(String text, int x, int y, int width, int height, int align);

    void drawOutlinedString(String text, int x, int y, int align, int borderColor, int color);

    void translate(int dx, int dy);

    int getTranslateX();

    int getTranslateY();

    int getOriginX();

    int getOriginY();

    void setClip(int x, int y, int width, int height);

    void clipRect(int x, int y, int width, int height);

    void resetClip();

    void restoreClip(int x, int y, int width, int height);

    int getClipX();

    int getClipY();

    int getClipWidth();

    int getClipHeight();

    int getWidth();

    int getHeight();

    int getAvailableWidth();

    int getAvailableHeight();

    void save();

    void restore();

    void flush();
}
