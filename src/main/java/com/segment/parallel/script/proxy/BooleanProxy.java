/*
 * Lets a script function act as a StateComparator. compareStates passes both EquipmentData
 * objects, first and then second, and unboxes the function's result as the boolean answer.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.actor.StateComparator;
import com.segment.parallel.gamedata.EquipmentData;
import com.segment.parallel.script.ScriptHost;

public final class BooleanProxy extends ProxyBase implements StateComparator
{

	public BooleanProxy(ScriptHost host, String methodName)
	{
		super(host, methodName);
	}

	@Override
	public boolean compareStates(EquipmentData first, EquipmentData second) 
	{
		return (Boolean) invoke(first, second);
	}

}
