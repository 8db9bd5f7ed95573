/*
 * Action factory that also builds an Animation on a canvas from an action state, two ints, two
 * floats and a flag.
 */
package com.segment.parallel.actor;

import com.segment.display.ActionFactory;
import com.segment.display.ActionState;
import com.segment.parallel.pack.Animation;
import com.segment.platform.graphics.Canvas;

public interface EffectFactory extends ActionFactory {
    Animation create(Canvas canvas, ActionState mv, int row, int wc, float dest, float dest2, boolean b);
}
