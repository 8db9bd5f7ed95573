/*
 * Lets a script function serve as a ScriptPredicate, unboxing its result as the test answer.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.game.sequence.ScriptPredicate;
import com.segment.parallel.script.ScriptHost;

public final class VarargsProxy extends ProxyBase implements ScriptPredicate
{

	public VarargsProxy(ScriptHost host, String methodName)
	{
		super(host, methodName);
	}

	@Override
	public boolean test(Object ... args)
	{
		// The Object[] is passed as invoke's varargs array rather than wrapped, so invoke receives
		// the same elements, not a one-element array.
		return (Boolean) super.invoke(args);
	}

}
