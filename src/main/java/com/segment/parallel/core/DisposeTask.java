/*
 * When run, steps the loading callback once and then exits the game; it does nothing if no loading
 * callback is set.
 */
package com.segment.parallel.core;

final class DisposeTask implements Runnable
{
	final GameEngine cb;
	
	DisposeTask(GameEngine cb2)
	{
		this.cb = cb2;
	}

	@Override
	public final void run()
	{
		if (this.cb.gameLoadCallback != null)
		{
			this.cb.gameLoadCallback.step();
			this.cb.exitGame();
		}
	}
}
