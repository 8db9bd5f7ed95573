/*
 * Bridges the consumable comparator to a script function: both ConsumableInfo values go to the
 * inherited invoke.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.actor.ConsumableComparator;
import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.script.ScriptHost;

public final class ValueComparer extends ProxyBase implements ConsumableComparator {
	

	public ValueComparer(ScriptHost scriptHost , String function){
		super(scriptHost , function);
	}
	@Override
	public final boolean comparePairs(ConsumableInfo cosumable1, ConsumableInfo cosumable2) {
		// Only a Boolean TRUE result counts as true; null, FALSE or any non-Boolean return gives
		// false.
		return Boolean.TRUE.equals(super.invoke(cosumable1, cosumable2));
	}
	

}
