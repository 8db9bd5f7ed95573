/*
 * Forwards each value event to a named script function, passing sender and then event. Script
 * errors are printed and swallowed, so the event source never sees them.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.ui.ScrollDirection;
import com.segment.parallel.ui.ValueHandler;

public final class ActionProxy extends ValueHandler
{
	private ScriptHost host;
	public String name;

	public ActionProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void onValueEvent(Object sender, ScrollDirection event)
	{
		try
		{
			host.callFunction(name, sender, event);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
