/*
 * Paint listener that, on each paint, asks its ActionFactory for an effect animation at the
 * control's scaled position and size, and passes any result to the control's touch-action
 * dispatch. Scaled values are computed afresh on every call from the unchanging base fields.
 */
package com.segment.display;

import com.segment.parallel.pack.Animation;

final class EffectHandler extends PaintHandler {

  final Control view;
  final int baseX;
  final int baseY;
  final int baseWidth;
  final int baseHeight;
  final ActionState state;
  final ActionFactory source;

  EffectHandler(Control aView, int bX, int bY, int bW, int bH, ActionFactory effect,
      ActionState actionState) {
    view = aView;
    baseX = bX;
    baseY = bY;
    baseWidth = bW;
    baseHeight = bH;
    source = effect;
    state = actionState;
  }

  @Override
  public final void handlePaint(Object rPtr, RenderContext g) {
    int drawX = baseX;
    int drawY = baseY;

    // Size is scaled and divided by 100, while position below is only multiplied; e.g. baseWidth
    // 200 with scaleX 50 gives 100.0F, and baseX 10 with scaleX 2 gives drawX 20.
    float drawW = baseWidth * view.scaleX / 100.0F;
    float drawH = baseHeight * view.scaleY / 100.0F;
    if (view.scaleX != 1 || view.scaleY != 1) {
      drawX *= view.scaleX;
      drawY *= view.scaleY;
    }

    Animation adapter = source.create(g.getGraphics(), state, drawX, drawY, drawW, drawH);
    // create may return null, in which case this paint dispatches nothing.
    if (adapter != null) {
      view.dispatchTouchActions(state, adapter);
    }
  }
}
