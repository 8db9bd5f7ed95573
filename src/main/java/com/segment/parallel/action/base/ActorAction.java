/*
 * Base for actions bound to a game actor: attach stores the listener, makes this action the
 * actor's handler and sets a flag on it, and execute does the per-actor work.
 */
package com.segment.parallel.action.base;

import com.segment.parallel.actor.GameActor;
import com.segment.base.lifecycle.Disposable;

public abstract class ActorAction implements Disposable {
	public short order;
	public Listener listener;

	public void attach(GameActor actor, Listener listener) {
		this.listener = listener;
		actor.setActionHandler(this);
		actor.setFlag(8192);
	}
	
	public abstract void execute(GameActor actor);

	@Override
	public final void dispose() {
		listener = null;
	}
	
	public interface Listener {
		void fire();
	}
	
}
