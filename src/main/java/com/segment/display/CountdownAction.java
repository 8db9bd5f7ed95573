/*
 * Paint handler that counts paint calls in a CountdownState. When the count equals token, it
 * detaches the state's owner handler, resets the state, drops handler from the control's
 * countdowns and posts a DeferredRemoveRunnable.
 */
package com.segment.display;

import com.segment.parallel.ui.UIManager;

final class CountdownAction extends PaintHandler {
	final Control control;
	final CountdownState state;
	final int token;
	final EventHandler handler;

	CountdownAction(Control control, CountdownState state, int token, EventHandler handler) {
		this.control = control;
		this.state = state;
		this.token = token;
		this.handler = handler;
	}

	@Override
	public final void handlePaint(Object sender, RenderContext renderContext) {
		if (state.count == token) {
			control.removePaintHandler(state.owner);
			state.dispose();
			control.countdowns.remove(handler);
			UIManager.getInstance().postRunnable(new DeferredRemoveRunnable(this));
		}
		// The increment also runs after a match, so a state just reset to 0 by dispose leaves this
		// call holding 1.
		state.count++;
	}
}
