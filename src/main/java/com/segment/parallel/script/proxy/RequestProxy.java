/*
 * Forwards RwHandler callbacks to a named script function, passing sender and then the Marker
 * event. Exceptions are printed and swallowed.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.Marker;
import com.segment.display.RwHandler;
import com.segment.parallel.script.ScriptHost;

public final class RequestProxy extends RwHandler
{
	private ScriptHost host;
	private String name;

	public RequestProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handleRw(Object sender, Marker event)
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
