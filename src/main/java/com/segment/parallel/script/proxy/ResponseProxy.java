/*
 * Routes list item click callbacks to a named script function, with sender and click info as
 * arguments. Script exceptions are printed and do not escape handle.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.ListItemClickDispatcher;
import com.segment.display.ListItemClickInfo;
import com.segment.parallel.script.ScriptHost;

public final class ResponseProxy extends ListItemClickDispatcher
{

	private ScriptHost host;
	private String name;

	public ResponseProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handle(Object sender, ListItemClickInfo info)
	{
		try
		{
			host.callFunction(name, sender, info);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
