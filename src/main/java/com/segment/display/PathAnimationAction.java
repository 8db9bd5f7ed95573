/*
 * Paint handler that moves a control along a polygon path by one point per paint, using
 * control.arcIndex as the shared cursor; after the last point it finishes the animation.
 */
package com.segment.display;

import com.segment.parallel.model.Polygon;
import com.segment.parallel.ui.UIManager;

final class PathAnimationAction extends PaintHandler {

	final Control control;
	final Polygon path;
	final EventHandler onComplete;

	PathAnimationAction(Control control, Polygon path, EventHandler onComplete) {
		this.control = control;
		this.path = path;
		this.onComplete = onComplete;
	}

	@Override
	public final void handlePaint(Object sender, RenderContext renderContext) {
		short[] xs = path.getXs();
		short[] ys = path.getYs();
		control.arcIndex++;
		// Past the last point it snaps top to endTop, detaches itself, clears the path state and
		// posts IterationEndRunnable to fire path finished.
		if (control.arcIndex >= xs.length) {
			control.setTopInternal(control.endTop);
			control.removePaintHandler(this);
			Control.clearPathAnimation(control);
			UIManager.getInstance().postRunnable(new IterationEndRunnable(this));
		} else {
			// Scaled offsets are added to the current position, so left 10, xs entry 4 and scaleX
			// 2 give 18.
			int x = (int) (control.getLeft() + xs[control.arcIndex] * control.scaleX);
			int y = (int) (control.getTop() + ys[control.arcIndex] * control.scaleY);
			control.setLeftInternal(x);
			control.setTopInternal(y);
		}
	}
}
