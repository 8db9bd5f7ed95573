package com.segment.parallel.battle.ui;

import com.segment.parallel.actor.BaseState;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.ObjectArrayList;
import com.segment.parallel.engine.script.ActorAction;

public abstract class BattleActorTask extends BaseGameScreen {

	private ActorAction.Listener actorListener;
	int pendingCount;

	public BattleActorTask() {
		actorListener = new CounterDecrementCallback(this);
	}

	public final void loadActions(ActorAction[] tasks) {
		// Only actions whose actor has flag 8 are attached. The others are removed from
		// pendingCount immediately, so it counts only attached actions.
		pendingCount = tasks.length;
		ActorAction[] actions = tasks;
		for (ActorAction task : actions) {
			GameActor actor = stage.getActor(
					scriptContext.getReplaceActorID(task.order));
			if (actor.checkFlag(8)) {
				task.attach(actor, actorListener);
				continue;
			}
			pendingCount--;
		}
	}

	public final boolean runTurn() {
        boolean ran = false;
		// Nothing runs while no action is pending or the stage is busy. The return value tells
		// whether a turn ran.
		if ((pendingCount > 0) && !stage.isBusy()) {
			stage.beginUpdate();
			int count = stage.getActorCount();
			ObjectArrayList<GameActor> actors = stage.getActors();
			for (int i = 0; i < count; i++) {
				GameActor actor = actors.get(i);
                boolean omitPlay = (actor instanceof BaseState)
                        || !actor.checkFlag(16)
                        || (!actor.checkFlag(8192) && actor.hasStatus(32));

				if (!omitPlay) {
					actor.playCurrentAnim();
				}
				// Callbacks run for every actor, including those whose animation was skipped.
				actor.triggerCallback();
			}
			stage.endUpdate();
			stage.updateLayers();
			stage.refreshView();
            ran = true;
		}
        return ran;
	}

	@Override
	public final void reset() {
		super.reset();
		actorListener = null;
	}
}
