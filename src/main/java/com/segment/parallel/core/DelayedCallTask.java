/*
 * Runnable that keeps a scene index, turn, date and action byte from construction and, when run,
 * passes them unchanged to the engine's switchScene, so the switch can be queued or run on another
 * thread.
 */
package com.segment.parallel.core;

final class DelayedCallTask implements Runnable
{
	final GameEngine game;
	final int sceneIndex;
	final short turn;
	final short date;
	final byte action;
	
	DelayedCallTask(GameEngine game2, int nextIdx, short turn, short date, byte action)
	{
		this.game = game2;
		this.sceneIndex = nextIdx;
		this.turn = turn;
		this.date = date;
		this.action = action;
	}

	@Override
	public final void run()
	{
		this.game.switchScene(this.sceneIndex, this.turn, this.date, this.action);
	}
}
