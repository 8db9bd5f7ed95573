package com.segment.core.ui;

/**
 * A native view laid over the game screen, placed in screen pixels.
 */
public interface Overlay {
    void setX(int x);

    void setY(int y);

    void setWidth(int width);

    void setHeight(int height);

    void setBounds(int x, int y, int width, int height);

    /** Applies a pending position or size change to the native view. */
    void applyLayout();

    /** Runs pending work: attach, load, layout or removal. */
    void update();

    void dispose();
}
