/*
 * Worker task that sets up scene resources and loads the scene of the given type and index with
 * true and 1.0F. It posts startTask to the application on success and errorTask on failure.
 */
package com.segment.parallel.core;

final class ProductTask implements Runnable
{
	final GameEngine cb;
	final int type;
	final int index;
	
	ProductTask(GameEngine cb2, int val1, int val2)
	{
		this.cb = cb2;
		this.type = val1;
		this.index = val2;
	}

	@Override
	public final void run()
	{
		this.cb.sceneAddin.initResources();
		if (this.cb.loadNewScene(this.type, this.index, true, this.cb.gameLoadCallback, 1.0F))
			this.cb.application.postRunnable(this.cb.startTask);
		else
			this.cb.application.postRunnable(this.cb.errorTask);
	}
}
