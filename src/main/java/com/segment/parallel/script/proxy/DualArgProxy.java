package com.segment.parallel.script.proxy;

import com.segment.core.effect.base.Anchor;
import com.segment.core.effect.base.Effect;
import com.segment.parallel.script.ScriptHost;

public final class DualArgProxy extends ProxyBase implements Effect.Listener
{

	public DualArgProxy(ScriptHost host, String methodName)
	{
		super(host, methodName);
	}

	/**
	 * Passes anchor, then effect, to the script function. Any return value is ignored.
	 */
	@Override
	public void onEnd(Anchor anchor, Effect effect)
	{
		super.invoke(anchor, effect);
	}

}
