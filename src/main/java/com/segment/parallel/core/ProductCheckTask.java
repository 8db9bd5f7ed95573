/*
 * Worker task that loads the saved record with the ".product" suffix for the given value, then
 * builds the scene from the loaded state and the current sprite index. On success it posts the
 * engine's resumeTask to the application; if either step fails it posts errorTask instead.
 */
package com.segment.parallel.core;

import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.scene.TransitionManager;

final class ProductCheckTask implements Runnable
{
	final GameEngine cb;
	final int value;
	
	ProductCheckTask(GameEngine cb2, int obj)
	{
		this.cb = cb2;
		this.value = obj;
	}

	@Override
	public final void run()
	{
		TransitionManager sw = (this.cb.sceneAddin).getSceneController();
		if ((this.cb.sceneAddin.getSceneController()).load(this.cb.archiveRecordID, this.value, ".product"))
		{
			// gameLoadCallback must already be set, since it is used here without a null check.
			this.cb.gameLoadCallback.stepFrames(1);
			if (this.cb.loadNewScene(sw.getState(), SpriteMap.getCurrentIndex(), false, this.cb.gameLoadCallback, 2.0F))
			{
				this.cb.application.postRunnable(this.cb.resumeTask);
				return;
			}
		}
		this.cb.application.postRunnable(this.cb.errorTask);
	}
}
