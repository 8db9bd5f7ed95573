/*
 * A themed slider that draws its state theme clipped to a fill rectangle, sized by where its value
 * falls between min and max. setValues either sets the value at once or, given a step count, sets
 * a target. updateScratch moves the value toward that target by one increment on each call made
 * while painting. The range and value are read from the header stream and copied by copyFrom.
 */
package com.segment.parallel.ui;

import com.segment.display.ActionState;
import com.segment.display.Control;
import com.segment.geometry.Rectangle;
import com.segment.parallel.pack.Animation;
import com.segment.platform.graphics.Canvas;

import java.io.DataInputStream;

public final class SliderControl
    extends ThemedControl
{

    /**
     * Shared by every slider and rewritten by each updateScratch call, so it only holds this
     * slider's fill right after that call.
     */
    private static final Rectangle scratch = new Rectangle();

    private byte orientation;

    private float value;

    private int min;

    private int max = 100;

    private int target;

    private float delta = 0.0F, increment = 0.0F;

    /**
     * Raises min to at least 0 and max to at least 1, clamps the value, and cancels any animation;
     * e.g. (-5, 200, 250) gives min 0, max 200 and value 200.
     */
    final public void setValues(int nn, int nx, int dd) {
        min = nn;
        if (min < 0)
            min = 0;
        max = nx;
        if (max <= 0)
            max = 1;
        value = dd;
        if (value < min)
            value = min;
        else if (value > max)
            value = max;
        target = (int) value;
        delta = 0;
        increment = 0;
    }

    /**
     * If the range is unchanged, the value is animated rather than set: value 20, dd 50 and dp 10
     * give increment 3. A changed range sets the value at once.
     */
    final public void setValues(int nn, int nx, int dd, int dp) {
        if (nn < 0)
            nn = 0;
        if (nx <= 0)
            nx = 1;

        if (nn != min || nx != max) {
            setValues(nn, nx, dd);
            return;
        }

        if (dd < min)
            dd = min;
        else if (dd > max)
            dd = max;

        // Asking for the current target again leaves a running animation untouched.
        if (target != dd) {
            delta = dd - value;
            increment = delta / dp;
            target = dd;
        }
    }

    @Override
    protected final void paintAll(Canvas g) {
        paintHoverTheme(g);
        // The hover theme is painted without the clip; the state theme is clipped to the fill, and
        // the previous clip is saved and restored afterwards.
        if (updateScratch(g)) {
            int prevW = g.getClipX();
            int prevH = g.getClipY();
            int preX = g.getClipWidth();
            int preY = g.getClipHeight();
            g.setClip(scratch.x, scratch.y, scratch.width, scratch.height);
            paintStateTheme(g);
            g.resetClip();
            g.restoreClip(prevW, prevH, preX, preY);
        }
    }

    @Override
    protected final void drawAction(Canvas g, ActionState state,
        Animation animation, int i, int aCase, boolean bMirror, float x,
        float y, boolean bFirstFrame) {
        // Only the first frame is clipped to the fill; later frames, or a slider with no valid
        // fill, are drawn without it. Each updateScratch call here also moves the animation one
        // step.
        if (!bFirstFrame || !updateScratch(g)) {
            super.drawAction(g, state, animation, i, aCase, bMirror, x, y,
                bFirstFrame);
            return;
        }
        int prevW = g.getClipX();
        int prevH = g.getClipY();
        int preX = g.getClipWidth();
        int preY = g.getClipHeight();
        g.setClip(scratch.x, scratch.y, scratch.width, scratch.height);
        super.drawAction(g, state, animation, i, aCase, bMirror, x, y,
            bFirstFrame);
        g.resetClip();
        g.restoreClip(prevW, prevH, preX, preY);
    }

    @Override
    public final Object clone() {
        SliderControl z = new SliderControl();
        z.copyFrom(this);
        return z;
    }

    @Override
    public final void copyFrom(Control lst) {
        SliderControl other = (SliderControl) lst;
        super.copyFrom(lst);
        orientation = other.orientation;
        value = other.value;
        min = other.min;
        max = other.max;
        target = other.target;
        delta = other.delta;
        increment = other.increment;
    }

    @Override
    protected final void readHeader(DataInputStream in) throws Exception {
        super.readHeader(in);
        orientation = in.readByte();
        min = in.readInt();
        max = in.readInt();
        // The loaded value is not clamped, and target is set equal to it so that no animation
        // runs.
        value = in.readInt();
        target = (int) value;
    }

    @Override
    final public boolean isContainer() {
        return false;
    }

    // Steps the animated value and computes the filled area into scratch.
    // Orientation 0/1 fills vertically (1 from the bottom), 2/3 horizontally
    // (3 from the right).
    private boolean updateScratch(Canvas g) {
        boolean valid = false;
        // readHeader can load any max; at 0 or below nothing is computed and false is returned.
        if (max > 0) {
            // A step that passes the target is snapped back to it: value 47, increment 3 and
            // target 48 give 48.
            if (delta != 0 && target != value) {
                value += increment;
                if (increment > 0) {
                    if (value >= target)
                        value = target;
                }
                else if (value <= target)
                    value = target;
            }
            int x = g.getWidth() - g.getOriginX();
            int y = g.getHeight() - g.getOriginY();
            int w = 0;
            int h = 0;
            // Any other orientation leaves w and h at 0, which gives an empty fill.
            switch (orientation) {
                case 0:
                    w = g.getAvailableWidth();
                    // Height 200 with min 0, max 100 and value 25 gives a fill height of 50.
                    h = (int) (getHeight() * (value - min) / (max - min));
                    break;

                case 1:
                    w = g.getAvailableWidth();
                    h = (int) (getHeight() * (value - min) / (max - min));
                    // With height 200 and h 50, the fill starts 150 below y, so it ends at the
                    // bottom edge.
                    y += (getHeight() - h);
                    break;

                case 2:
                    w = (int) (getWidth() * (value - min) / (max - min));
                    h = g.getAvailableHeight();
                    break;

                case 3:
                    w = (int) (getWidth() * (value - min) / (max - min));
                    h = g.getAvailableHeight();
                    x += (getWidth() - w);
            }
            scratch.x = x;
            scratch.y = y;
            scratch.width = w;
            scratch.height = h;
            valid = true;
        }
        return valid;
    }

}
