/*
 * Runs each command in the tertiary layer list of its walker's moveData against the acting owner
 * and the target, and does nothing when that list is null.
 */
package com.segment.parallel.effect;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.GameActor.ActionListener;
import com.segment.parallel.actor.ValueAdjuster;
import com.segment.parallel.scene.actor.command.ActorCommand;

final class LayerVisitor implements ActionListener
{
	final Walker node;

	LayerVisitor(Walker node)
	{
		super();
		this.node = node;
	}

	@Override
	public void onAction(GameActor owner, 
						 ValueAdjuster item, 
						 GameActor target)
	{
		ActorCommand tertiaryLayer[] = this.node.moveData.getTertiaryLayers();
		if(tertiaryLayer != null)
		{
			for(ActorCommand X : tertiaryLayer)
			{
				X.apply(owner, target);
			}
		}
	}
}
