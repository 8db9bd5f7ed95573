/*
 * Event handler that stores a scene switch request. When the event fires, the handler ignores the
 * event and sentinel and runs the switch on a new thread through DelayedRunTask, so it returns
 * before the switch happens.
 */
package com.segment.parallel.core;

import com.segment.display.EventHandler;
import com.segment.display.Sentinel;

final class SwitchSceneHandler extends EventHandler
{
	final GameEngine parent;
	final int value;
	final short turn;
	final short date;
	final byte opt;
	
	SwitchSceneHandler(GameEngine obj, int nextIdx, short turn, short date, byte action)
	{
		this.parent = obj;
		this.value = nextIdx;
		this.turn = turn;
		this.date = date;
		this.opt = action;
	}
	
	@Override
	public final void handle(Object event, Sentinel e)
	{
		(new Thread(new DelayedRunTask(this))).start();
	}
}
