/*
 * Turns click callbacks into calls of a named script function with sender and event. Exceptions
 * are printed and swallowed, so a failing script does not interrupt click dispatch.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.ClickHandler;
import com.segment.display.NullEvent;
import com.segment.parallel.script.ScriptHost;

public final class EventProxy extends ClickHandler
{

	private ScriptHost host;
	private String name;

	public EventProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handleClick(Object sender, NullEvent event)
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
