/*
 * Runnable that, when run, reads the target scene, turn, date and option from a SwitchSceneHandler
 * and performs that handler's scene switch on the handler's engine.
 */
package com.segment.parallel.core;

final class DelayedRunTask implements Runnable
{
	final SwitchSceneHandler handler;
	
	DelayedRunTask(SwitchSceneHandler cb)
	{
		this.handler = cb;
	}

	@Override
	public final void run()
	{
		this.handler.parent.switchScene(this.handler.value, this.handler.turn, this.handler.date, this.handler.opt);
	}
}
