/*
 * Adapts ResultCallback to a script call that passes code, delta and arg, in that order, to the
 * named function.
 */
package com.segment.parallel.script.proxy;

import com.segment.api.result.ResultCallback;
import com.segment.parallel.input.InputManager;
import com.segment.parallel.script.ScriptHost;

public final class TimerProxy extends ProxyBase implements ResultCallback
{

	public TimerProxy(ScriptHost host, String methodName)
	{
		super(host, methodName);
	}

	@Override
	public void fire(int code, int delta, Object arg)
	{
		super.invoke(code, delta, arg);
		// invoke swallows script exceptions, so this reset runs on every fire, even when the
		// script failed.
		InputManager.resetStates();
	}

}
