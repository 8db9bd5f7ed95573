/*
 * Runs each command in the secondary layer list of its walker's moveData, passing the acting owner
 * and the target, and does nothing when that list is null.
 */
package com.segment.parallel.effect;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.GameActor.ActionListener;
import com.segment.parallel.actor.ValueAdjuster;
import com.segment.parallel.scene.actor.command.ActorCommand;

final class ChildRenderer implements ActionListener
{
	final Walker owner;

	ChildRenderer(Walker owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onAction(GameActor owner, ValueAdjuster item, GameActor target) 
	{
		// The list is fetched again on every action instead of being cached.
		ActorCommand secondaryLayer[] = this.owner.moveData.getSecondaryLayers();
		if(secondaryLayer != null)
		{
			for(ActorCommand X : secondaryLayer)
			{
				X.apply(owner, target);
			}
		}
	}
}
