/*
 * While the walker's lastPhase is 0 and its phase is not 1, applies the primary link of its
 * moveData. On every action it then adds getTime to the target property at getPropertyIndex and
 * runs the primary layer commands.
 */
package com.segment.parallel.effect;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.GameActor.ActionListener;
import com.segment.parallel.actor.ValueAdjuster;
import com.segment.parallel.scene.actor.command.ActorCommand;

final class ParticleUpdater implements ActionListener
{
	final Walker particle;

	ParticleUpdater(Walker particle)
	{
		super();
		this.particle = particle;
	}
	
	@Override
	public void onAction(GameActor owner, 
						 ValueAdjuster item, 
						 GameActor target) 
	{
		byte target_property_index;
		if(this.particle.lastPhase == 0 && this.particle.phase != 1)
		{
			// Phase moves to 1 unless flag 8 is set and the target lacks the Integer.MIN_VALUE
			// flag; in that case the link is still applied and the check repeats on later actions.
			if(this.particle.moveData.hasFlag(8) == false || target.checkFlag(Integer.MIN_VALUE))
			{
				this.particle.phase = 1;
			}
			this.particle.applyTo(this.particle.moveData.getPrimaryLink());
		}
		target_property_index = this.particle.moveData.getPropertyIndex();
		target.setProperty(target_property_index, 
						   target.props[target_property_index] + this.particle.moveData.getTime(), 
						   true);
		ActorCommand layer[] = this.particle.moveData.getPrimaryLayers();
		if(layer != null)
		{
			for(ActorCommand X : layer)
			{
				X.apply(owner, target);
			}
		}
	}
}
