/*
 * Adapts a BoolStringListener callback to a script call. onResult passes the flag and then the
 * message to the named function and discards its return value.
 */
package com.segment.parallel.script.proxy;

import com.segment.api.events.BoolStringListener;
import com.segment.parallel.script.ScriptHost;

public final class BoolStringProxy extends ProxyBase implements BoolStringListener
{

	public BoolStringProxy(ScriptHost host, String methodName)
	{
		super(host, methodName);
	}

	@Override
	public void onResult(boolean flag, String message)
	{
		super.invoke(flag, message);
	}

}
