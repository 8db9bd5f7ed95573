/*
 * Passes each DirectionEvent, with its sender first, to a named script function. Exceptions raised
 * by the script are printed and swallowed, and the function's return value is unused.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.script.ScriptHost;
import com.segment.parallel.ui.DirectionEvent;
import com.segment.parallel.ui.TypedEventHandler;

public final class ResultCallbackProxy extends TypedEventHandler
{

	private ScriptHost host;
	private String name;

	public ResultCallbackProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handle(Object sender, DirectionEvent event)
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
