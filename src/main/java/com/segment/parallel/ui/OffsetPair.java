package com.segment.parallel.ui;

import com.segment.display.Sentinel;

/**
 * Pair of byte offsets, so each is limited to -128..127.
 */
public final class OffsetPair
    extends Sentinel
{

    private byte offsetX;

    private byte offsetY;

    /**
     * Returns the x offset.
     * 
     * @return x offset
     */
    final public byte getOffsetX() {
        return offsetX;
    }

    /**
     * Sets the x offset; defaults to 0.
     * 
     * @param offsetX x offset
     */
    final public void setOffsetX(byte offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Returns the y offset.
     * 
     * @return y offset
     */
    final public byte getOffsetY() {
        return offsetY;
    }

    /**
     * Sets the y offset; defaults to 0.
     * 
     * @param offsetY y offset
     */
    final public void setOffsetY(byte offsetY) {
        this.offsetY = offsetY;
    }
}
