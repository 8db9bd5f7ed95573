package com.segment.parallel.script.proxy;

import com.segment.common.event.ObjectListener;
import com.segment.parallel.script.ScriptHost;

public final class ObjectUpdater extends ProxyBase implements ObjectListener {
	

	public ObjectUpdater(ScriptHost scriptHost , String function){
		super(scriptHost , function);
	}
	@Override
	public final void accept(Object obj) {
		// Passes the object to the script function as its only argument.
		super.invoke(obj);
	}
	

}
