/*
 * Adapts TimerListener to a script call. When a countdown finishes, the timer and its int value
 * are passed to the named function, whose result is ignored.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.module.timer.CountdownTimer;
import com.segment.parallel.module.timer.TimerListener;

public final class ObjectIntProxy extends ProxyBase implements TimerListener
{

	public ObjectIntProxy(ScriptHost host, String methodName)
	{
		super(host, methodName);
	}

	@Override
	public void onTimerFinished(CountdownTimer timer, int value)
	{
		super.invoke(timer, value);
	}

}
