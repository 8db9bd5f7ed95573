/*
 * Drives a SliderControl with two bounds and a current value. The constructor sets the mode, which
 * decides the bounds: mode 0 uses two fixed numbers, mode 1 uses 0 and one looked-up value, and
 * mode 2 uses two looked-up values. The current value always comes from the key passed to update.
 * Actor references, when given, are used directly; otherwise the stored ids are resolved through
 * PlatformBridge on every update.
 */
package com.segment.parallel.script.proxy.binding;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.ui.SliderControl;

public final class ValuesUpdater extends BaseUpdater {
	private short actorId=-1;
	private byte type;
	private int firstSlot;
	
	private short targetId=-1;
	private byte targetType;
	private int targetSlot;
	
	private int time;
	
	/**
	 * Set only by the constructors: 0 for fixed bounds, 1 for a single source, 2 for two sources.
	 */
	private byte mode;
	private SliderControl target;
	
	private int firstValue;
	private int secondValue;
	
	private GameActor firstActor;
	public ValuesUpdater(SliderControl slider,int firstValue,int secondValue){
		super(slider);
		mode = 0;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		target = slider;
	}
	/**
	 * Declared here but used by both the mode 1 and mode 2 constructors as the second source.
	 */
	private GameActor targetActor;
	public ValuesUpdater(SliderControl slider,GameActor actor,byte type,int slot){
		super(slider);
		mode = 1;
		this.targetActor = actor;
		this.targetType = type;
		this.targetSlot = slot;
		target = slider;
	}
	public ValuesUpdater(SliderControl slider,GameActor first,byte type,int slot,GameActor second,byte type2,int slot2){
		super(slider);
		mode = 2;
		this.firstActor = first;
		this.type = type;
		this.firstSlot = slot;
		
		this.targetActor = second;
		this.targetType = type2;
		this.targetSlot = slot2;
		target = slider;
	}
	public ValuesUpdater(SliderControl slider,short actorId2,byte type,int slot,short actorId3,byte type2,int slot2){
		super(slider);
		mode = 2;
		this.actorId = actorId2;
		this.type = type;
		this.firstSlot = slot;
		
		this.targetId = actorId3;
		this.targetType = type2;
		this.targetSlot = slot2;
		target = slider;
	}
	public ValuesUpdater(SliderControl slider,short actorId3,byte type2,int slot2){
		super(slider);
		mode = 1;
		this.targetId = actorId3;
		this.targetType = type2;
		this.targetSlot = slot2;
		target = slider;
	}
	/**
	 * Returns this so it can be chained after construction; a positive time selects the timed
	 * setValues overload.
	 */
	public ValuesUpdater setTime(int time){
		this.time = time;
		return this;
	}
	@Override
	public void update(GameActor actor, byte type, int slot) {

		if(target!=null){
			int value1;
			int value2;
			switch(mode){
			case 0:
				value1 = firstValue;
				value2 = secondValue;
				break;
			case 1:
				value1 = 0;
				// With no actor, the target id is resolved on each update, so a replaced actor is
				// picked up; for example, targetId 3 looks up actor 3 every time.
				value2 = super.computeValue(targetActor == null ? PlatformBridge.getInstance().getActor(targetId) : targetActor,targetType,targetSlot);
			break;
			case 2:
			{
				GameActor first;
				if(firstActor == null){
					first = PlatformBridge.getInstance().getActor(actorId);
				}else{
					first = firstActor;
				}
				GameActor second;
				if(targetActor == null){
					// When both ids are equal and not -1, the first lookup is reused instead of
					// fetching the same actor twice.
					if(actorId == targetId && actorId != -1){
						second = first;
					}else{
						second = PlatformBridge.getInstance().getActor(targetId);
					}
					
				}else{
					second = targetActor;
				}
				
				value1 = super.computeValue(first,this.type,firstSlot);
				value2 = super.computeValue(second,targetType,targetSlot);
			break;
			}
			default:
				value1 = 0;
				value2 = 0;
			break;
			}
			// The third value comes from the notifying watcher's key, not from the stored sources.
			int value = super.computeValue(actor,type,slot);
			// A zero or negative time uses the untimed call.
			if(time > 0){
				target.setValues(value1,value2,value,time);
			}else{
				target.setValues(value1,value2,value);
			}
		}
	}

}
