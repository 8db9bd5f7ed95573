/*
 * Forwards EventHandler events to a named script function as sender and then the Sentinel event.
 * Exceptions from the script are printed and swallowed rather than reaching the handler's caller.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.EventHandler;
import com.segment.display.Sentinel;
import com.segment.parallel.script.ScriptHost;

public final class ObjectCallbackProxy extends EventHandler
{
	private ScriptHost host;
	public String name;

	public ObjectCallbackProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handle(Object sender, Sentinel event)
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
