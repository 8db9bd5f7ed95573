/*
 * Holds one serialized link record made of flag bits, two layer ids and an optional actor id. When
 * applied, it finds the matching actor on the owner's map and calls begin on the stage with the
 * link's layers, the caller's placement and its hit limits.
 */
package com.segment.parallel.effect;

import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class EffectLink implements InputReadable
{
	/** bit flags */
	private short linkKey;
	private short targetLayer;
	private short sourceLayer;
	/** ID of the Actor that is the target, -1 for none */
	private short matchId;
	private Stage owner;
	
	public EffectLink(Stage owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public final void readFields(DataInputStream in) 
								throws Exception 
	{
		this.linkKey = in.readShort();
		this.targetLayer = in.readShort();
		this.sourceLayer = in.readShort();
		// The stored id is one less than the value read, so a written 0 becomes -1 (no target),
		// and a written 5 matches actors whose baseInfo[10] is 4.
		this.matchId = (short)(in.readShort() - 1);
	}
	
	public final void apply(GameActor owner, 
							int offX, 
							int offY, 
							byte targetType, 
							short rate, 
							short maxDistanceY, 
							boolean singleTarget, 
							int maxHits)
	{
		GameActor targetActor;
		if(this.matchId != -1)
		{
			short match = this.matchId;
			targetActor = null;
			// Linear scan of the map's sprites in which the first actor whose baseInfo[10] equals
			// the id wins; if none matches, the target stays null.
			for(GameActor actor : owner.getMap().getSpriteList())
			{
				if(actor.baseInfo[10] == match)
				{
					targetActor = actor;
					break;
				}
			}
		}
		else
		{
			targetActor = null;
		}
		// Bits 0x01 and 0x02 of linkKey become the two flags after maxDistanceY; the remaining
		// flags passed are fixed.
		this.owner.begin(this.targetLayer, 
						 this.sourceLayer, 
						 offX, 
						 offY, 
						 owner, 
						 targetActor, 
						 targetType, 
						 rate, 
						 maxDistanceY, 
						 ScriptOperations.hasBits(this.linkKey, 0x01),
						 ScriptOperations.hasBits(this.linkKey, 0x02),
						 false, 
						 false, 
						 false, 
						 false, 
						 false, 
						 false, 
						 false, 
						 false, 
						 false, 
						 false, 
						 false, 
						 false, 
						 true, 
						 singleTarget, 
						 maxHits);
	}
}
