/*
 * Paint handler that draws one animation for a control on each paint, choosing a path by
 * ActionState.getLastIndex(). Two cases draw directly at the unscaled left and top: zero with a
 * positive first index, or a positive value once state.index has counted down to zero. Those cases
 * advance the frame and dispatch touch actions first; every other case falls through to
 * control.drawAction with scaled offsets and the repeating flag. When the control's flipX is set,
 * the mirrored flag is inverted.
 */
package com.segment.display;

import com.segment.parallel.pack.Animation;

final class FrameDrawAction extends PaintHandler {
	final Control control;
	final int left;
	final int top;
	final int baseWidth;
	final int baseHeight;
	final ActionState state;
	final Animation target;
	final boolean mirrored;
	final boolean repeating;

	FrameDrawAction(Control control, int left, int top, int baseWidth, int baseHeight,
			ActionState state, Animation target, boolean mirrored, boolean repeating) {
		this.control = control;
		this.left = left;
		this.top = top;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		this.state = state;
		this.target = target;
		this.mirrored = mirrored;
		this.repeating = repeating;
	}

	@Override
	public final void handlePaint(Object sender, RenderContext renderContext) {
		int intTranslateX = left;
		int intTranslateY = top;
		// Size is the base times the scale divided by 100, so baseWidth 200 with scaleX 50 gives
		// floatW 100.
		float floatW = baseWidth * control.scaleX / 100;
		float floatH = baseHeight * control.scaleY / 100;

		// Compound assignment truncates back to int, so left 15 with scaleX 1.5 gives 22; only the
		// drawAction fallback uses these scaled offsets.
		if (control.scaleX != 1.0f || control.scaleY != 1.0f) {
			intTranslateX *= control.scaleX;
			intTranslateY *= control.scaleY;
		}
		int curer = state.getLastIndex();
		if (curer == 0) {
			if (state.getIndices()[0] > 0) {
				state.frameAt(target);
				control.dispatchTouchActions(state, target);
				state.drawAnimation(renderContext.getGraphics(), target, left, top,
						control.flipX ? !mirrored : mirrored, floatW, floatH);
				return;
			}
		} else if (curer > 0) {
			// Once finished, state.index drops by one per paint until it reaches zero, firing
			// action finished at each step when an action is set.
			if (state.isFinished()) {
				if (state.index > 0) {
					state.index--;
					if (state.getAction() != null) {
						control.fireActionFinished(Sentinel.NULL);
					}
				}
			}
			if (state.index == 0) {
				state.frameAt(target);
				control.dispatchTouchActions(state, target);
				state.drawAnimation(renderContext.getGraphics(), target, left, top,
						control.flipX ? !mirrored : mirrored, floatW, floatH);
				// A flagged state has its animation removed from the control after this direct
				// draw.
				if (state.isFlagged()) {
					control.removeUIAction(target);
				}
				return;
			}
		} else {
			// Here action finished fires only when the state is finished, and the paint still goes
			// through drawAction below.
			if (curer < 0) {
				if (state.isFinished()) {
					if (state.getAction() != null) {
						control.fireActionFinished(Sentinel.NULL);
					}
				}
			}
		}
		control.drawAction(renderContext.getGraphics(), state, target, intTranslateX,
				intTranslateY, control.flipX ? !mirrored : mirrored, floatW, floatH,
				repeating);
	}
}
