/*
 * Paint listener that, on each paint, asks an EffectFactory for an animation at the control's
 * scaled position and size, passing along the boolean flag given at construction. Any animation it
 * gets back goes to the control's touch-action dispatch with the ActionState. The base values
 * never change, so every paint recomputes the scaled ones.
 */
package com.segment.display;

import com.segment.parallel.actor.EffectFactory;
import com.segment.parallel.pack.Animation;

final class ScaledFrameHandler extends PaintHandler {

  final Control view;
  final int baseX;
  final int baseY;
  final int baseWidth;
  final int baseHeight;
  final ActionState state;
  final boolean flag;
  final EffectFactory source;

  ScaledFrameHandler(Control aView, int bX, int bY, int bW, int bH, EffectFactory effect,
      ActionState actionState, boolean isFS) {
    view = aView;
    baseX = bX;
    baseY = bY;
    baseWidth = bW;
    baseHeight = bH;
    source = effect;
    state = actionState;
    flag = isFS;
  }

  @Override
  public final void handlePaint(Object rPtr, RenderContext g) {
    int drawX = baseX;
    int drawY = baseY;

    // Size is scaled and divided by 100, while position is only multiplied; e.g. baseHeight 300
    // with scaleY 50 gives 150.0F, and baseY 5 with scaleY 3 gives drawY 15.
    float drawW = baseWidth * view.scaleX / 100.0F;
    float drawH = baseHeight * view.scaleY / 100.0F;
    if (view.scaleX != 1 || view.scaleY != 1) {
      drawX *= view.scaleX;
      drawY *= view.scaleY;
    }

    // flag is the one extra argument here; a null result skips the dispatch for this paint.
    Animation adapter = source.create(g.getGraphics(), state, drawX, drawY, drawW, drawH, flag);
    if (adapter != null) {
      view.dispatchTouchActions(state, adapter);
    }
  }
}
