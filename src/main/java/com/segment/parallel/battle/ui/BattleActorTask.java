/*
 * Attaches a batch of actor actions to the matching actors and, while any remain pending, runs a
 * frame for every visible actor and then refreshes the stage.
 */
package com.segment.parallel.battle.ui;

import com.segment.parallel.actor.BaseState;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.ObjectArrayList;
import com.segment.parallel.action.base.ActorAction;

public abstract class BattleActorTask extends BaseGameScreen {

	private ActorAction.Listener actorListener;
	/**
	 * Count of actions attached by loadActions; runTurn does nothing once it is zero or less.
	 */
	int pendingCount;

	public BattleActorTask() {
		// One shared listener is passed to every attached action.
		actorListener = new CounterDecrementCallback(this);
	}

	public final void loadActions(ActorAction[] tasks) {
		pendingCount = tasks.length;
		ActorAction[] actions = tasks;
		for (ActorAction task : actions) {
			GameActor actor = delegate.getSprite(
					controller.getReplaceActorID(task.order));
			// Each task's actor is found through the controller's replacement id for its order;
			// actors without flag 8 get no action and are taken off the count, so 3 tasks with one
			// such actor leave pendingCount at 2.
			if (actor.checkFlag(8)) {
				task.attach(actor, actorListener);
				continue;
			}
			pendingCount--;
		}
	}

	public final boolean runTurn() {
        boolean ran = false;
		if ((pendingCount > 0) && !delegate.isDisposed()) {
			delegate.rebuildVisibleList();
			int count = delegate.getVisibleCount();
			ObjectArrayList<GameActor> actors = delegate.getVisibleList();
			for (int i = 0; i < count; i++) {
				GameActor actor = actors.get(i);
                boolean omitPlay = (actor instanceof BaseState)
                        || !actor.checkFlag(16)
                        || (!actor.checkFlag(8192) && actor.hasStateMask(32));

				if (!omitPlay) {
					actor.playCurrentAnim();
				}
				// The callback fires for every visible actor, even those whose animation is
				// skipped.
				actor.triggerCallback();
			}
			delegate.refreshStage();
			delegate.applySelection();
			delegate.updateVisibleSprites();
            ran = true;
		}
        return ran;
	}

	@Override
	public final void dispose() {
		super.dispose();
		actorListener = null;
	}
}
