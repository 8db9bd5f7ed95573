/*
 * Forwards frame callbacks to a named script function as sender and then the FrameToken. Any
 * exception is printed and swallowed, so script errors stay inside handleFrame.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.FrameHandler;
import com.segment.display.FrameToken;
import com.segment.parallel.script.ScriptHost;

public final class ValueProxy extends FrameHandler
{

	private ScriptHost host;
	private String name;

	public ValueProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handleFrame(Object sender, FrameToken event)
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
