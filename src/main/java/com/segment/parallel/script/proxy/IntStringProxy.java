/*
 * Adapts AdEventListener to a script call. onResult passes the int and then the string to the
 * named function and ignores its result.
 */
package com.segment.parallel.script.proxy;

import com.segment.api.ads.AdEvents.AdEventListener;
import com.segment.parallel.script.ScriptHost;

public final class IntStringProxy extends ProxyBase implements AdEventListener
{

	public IntStringProxy(ScriptHost host, String methodName)
	{
		super(host, methodName);
	}

	@Override
	public void onResult(int delta, String arg) 
	{
		super.invoke(delta, arg);
	}

}
