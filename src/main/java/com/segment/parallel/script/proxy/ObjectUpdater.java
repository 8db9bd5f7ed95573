/*
 * Adapts the object listener callback to a script call: each onResult hands its single result
 * object to the inherited invoke.
 */
package com.segment.parallel.script.proxy;

import com.segment.platform.script.ObjectListener;
import com.segment.parallel.script.ScriptHost;

public final class ObjectUpdater extends ProxyBase implements ObjectListener {
	

	public ObjectUpdater(ScriptHost scriptHost , String function){
		super(scriptHost , function);
	}
	@Override
	public final void onResult(Object obj) {
		super.invoke(obj);
	}
	

}
