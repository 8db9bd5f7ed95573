/*
 * Completion callback that moves the held game engine to its game screen once the awaited action
 * finishes.
 */
package com.segment.parallel.core;

import com.segment.parallel.action.base.CompletionCallback;

final class ClosePlatformListener implements CompletionCallback
{
	final GameEngine cb;
	
	ClosePlatformListener(GameEngine cb2)
	{
		this.cb = cb2;
	}

	@Override
	public final void onComplete()
	{
		this.cb.switchToGameScreen();
	}
}
