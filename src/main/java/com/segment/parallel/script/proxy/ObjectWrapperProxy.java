/*
 * Routes widget callbacks to a named script function, with sender and ControlEvent as arguments.
 * Any exception from the script is printed and dropped, so it does not leave handleWidget.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.ControlEvent;
import com.segment.display.WidgetHandler;
import com.segment.parallel.script.ScriptHost;

public final class ObjectWrapperProxy extends WidgetHandler
{

	private ScriptHost host;
	private String name;

	public ObjectWrapperProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handleWidget(Object sender, ControlEvent event)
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
