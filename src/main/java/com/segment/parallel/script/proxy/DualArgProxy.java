package com.segment.parallel.script.proxy;

import com.segment.api.args.types.ArgHolder;
import com.segment.api.args.types.ArgTarget;
import com.segment.api.args.types.ArgTarget.DualArgListener;
import com.segment.parallel.script.ScriptHost;

public final class DualArgProxy extends ProxyBase implements DualArgListener
{

	public DualArgProxy(ScriptHost host, String methodName)
	{
		super(host, methodName);
	}

	/**
	 * Passes holder, then target, to the script function. Any return value is ignored.
	 */
	@Override
	public void dispatch(ArgHolder holder, ArgTarget target)
	{
		super.invoke(holder, target);
	}

}
