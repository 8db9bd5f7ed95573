/*
 * Reads an animation from a binary stream as an origin, a size and a counted list of ModelNode
 * frames built with the constructor's sprite sheets. Callers keep a two-element short array as the
 * playback cursor, step it with advanceFrame and render the frame it points at with draw.
 */
package com.segment.parallel.scene.model;

import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.sprite.SpriteSheet;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class TileAnimation implements InputReadable, Disposable {
    private SpriteSheet[] sprites;
    private short width;
    private short height;
    private ModelNode[] frames;
    private short originX;
    private short originY;

    public TileAnimation(SpriteSheet[] sprites) {
        this.sprites = sprites;
    }

    /**
     * Stream order is fixed: originX, originY, width, height, frame count, then each frame's own
     * fields; the sprite array must already be set, since every frame is built with it.
     */
    @Override
    public final void readFields(final DataInputStream stream) throws Exception {
        originX = stream.readShort();
        originY = stream.readShort();
        width = stream.readShort();
        height = stream.readShort();
        final int len = stream.readShort();
        frames = new ModelNode[len];

        for (int i = 0; i < len; i++) {
            frames[i] = new ModelNode(sprites);
            frames[i].readFields(stream);
        }
    }

    public final short getOriginX() {
        return originX;
    }

    public final short getOriginY() {
        return originY;
    }

    public final short getWidth() {
        return width;
    }

    public final short getHeight() {
        return height;
    }

    public final ModelNode[] getFrames() {
        return frames;
    }

    /**
     * index[0] is the frame and index[1] a counter within it; a frame whose getNodeId is 2 holds
     * for three calls (0→1, 1→2, then reset and step), and stepping past the last frame wraps to
     * 0.
     */
    public final void advanceFrame(short[] index) {
        final ModelNode frame = frames[index[0]];
        if (index[1] < frame.getNodeId()) {
            index[1]++;
        } else {
            index[1] = 0;
            index[0]++;
            if (index[0] >= frames.length) {
                index[0] = 0;
            }
        }
    }

    public final void draw(Canvas canvas, int x, int y, short[] index) {
        frames[index[0]].render(canvas, x, y);
    }

    /**
     * Leaves frames null, so draw and advanceFrame must not be called afterwards.
     */
    @Override
    public final void release() {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null) {
                frames[i].dispose();
                frames[i] = null;
            }
        }
        frames = null;
    }
}
