/*
 * Decides whether a script thread, cast to a game actor, passes based on a numeric source code.
 * Code 4 always passes and 0 passes when SpriteMap reports the actor compatible. Code 1 also needs
 * InputManager.isHeld(65536), code 5 passes only when the actor is not compatible, and any other
 * code fails.
 */
package com.segment.parallel.action.dispatch;

import com.segment.parallel.action.base.Condition;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.input.InputManager;

// Evaluates a condition for the given source type against the target actor.
public final class ActionDispatcher implements Condition{
	@Override
	public final boolean test(int source, ScriptThread target) {
		GameActor actor = (GameActor)target;
		switch(source){
		case 4: return true;
			
		case 0:
			return SpriteMap.isCurrentCompatible(actor);
			
		case 1:
			if(!InputManager.isHeld(65536)
					|| !SpriteMap.isCurrentCompatible(actor)
					)
				return false;
			// Breaking out here reaches the final return true, so code 1 passes once both checks
			// hold.
			break;
			
			case 5:
				if( SpriteMap.isCurrentCompatible(actor) )
					return false;
			break;
			
		default: return false;
		}
		return true;
	}

}
