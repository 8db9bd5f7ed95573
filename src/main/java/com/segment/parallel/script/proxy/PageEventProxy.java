/*
 * Relays page events carrying a MouseState to a named script function, passing sender and then the
 * event. Exceptions are printed and swallowed, so they do not propagate out of handle.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.MouseState;
import com.segment.display.PageEventDispatcher;
import com.segment.parallel.script.ScriptHost;

public final class PageEventProxy extends PageEventDispatcher
{
	private ScriptHost host;
	private String name;

	public PageEventProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handle(Object sender, MouseState event)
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
