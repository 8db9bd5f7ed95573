/*
 * Adapts the float-array listener callback to a script call: each onValues event hands its index
 * and array to the inherited invoke.
 */
package com.segment.parallel.script.proxy;

import com.segment.core.api.FloatArrayListener;
import com.segment.parallel.script.ScriptHost;

public final class ArrayUpdater extends ProxyBase implements FloatArrayListener {
	

	public ArrayUpdater(ScriptHost scriptHost , String function){
		super(scriptHost , function);
	}
	@Override
	public final void onValues(int index,float[] data) {
		super.invoke(index,data);
	}
	

}
