/*
 * Places one animated decoration on the map, read from the same stream as the tile map. Its
 * animation index is resolved against the animation array handed to the constructor, so that array
 * must be filled before readFields runs. Each sprite keeps its own frame cursor, so sprites
 * sharing an animation advance independently.
 */
package com.segment.parallel.scene.model;

import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.battle.unit.PositionedObject;
import com.segment.common.util.ComparisonUtil;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class TileSprite extends PositionedObject implements InputReadable, Disposable {
    public int index = -1;
    private TileAnimation animation;
    private short widthPct;
    private short heightPct;
    private short spriteX;
    private short spriteY;
    private short spriteHeight;
    /**
     * Passed to TileAnimation.advanceFrame and draw as the playback cursor.
     */
    private short[] frameState = new short[2];// [0] current frame, [1] counter within that frame
    private TileAnimation[] animationSet;

    /**
     * Stream order is animation index, x, y, height, then the two percentages; the index must be
     * inside animationSet.
     */
    @Override
    public final void readFields(DataInputStream stream) throws Exception {
        short animIndex = stream.readShort();
        spriteX = stream.readShort();
        spriteY = stream.readShort();
        spriteHeight = stream.readShort();

        widthPct = stream.readShort();
        heightPct = stream.readShort();
        animation = animationSet[animIndex];
    }

    public TileSprite(TileAnimation[] animations) {
        this.animationSet = animations;
    }

    @Override
    public final short getX() {
        return spriteX;
    }

    @Override
    public final short getY() {
        return spriteY;
    }

    public final short getSpriteHeight() {
        return spriteHeight;
    }

    /**
     * Builds a box at the sprite position plus the animation origin, sized by the animation, and
     * passes it to ComparisonUtil.overlaps with a and b scaled by the percentages and with c and
     * d; e.g. widthPct 50 and a 200 give 100.
     */
    public final boolean collides(int a, int b, int c, int d) {
        final short oWidth = animation.getWidth();
        final short oHeight = animation.getHeight();

        return ComparisonUtil.overlaps(
                spriteX + animation.getOriginX(),
                spriteY + animation.getOriginY(),
                oWidth, oHeight, widthPct * a / 100,
                heightPct * b / 100, c, d);
    }

    /**
     * Advances the frame before drawing, once per call. The position shifts by the percentage of a
     * and b with integer division, e.g. widthPct 50 and a 100 move it 50 px left.
     */
    public final void draw(Canvas canvas, int a, int b) {
        animation.advanceFrame(frameState);
        animation.draw(canvas, spriteX - widthPct * a / 100, spriteY - heightPct
                * b / 100, frameState);
    }

    /**
     * Leaves the cursor and animation null, so draw and collides must not run afterwards.
     */
    @Override
    public final void release() {
        frameState = null;
        animation = null;
        animationSet = null;
    }

}
