/*
 * Routes ListenerRegistry handle calls to a named script function, with sender and binding as
 * arguments. Any exception from the script is printed rather than rethrown, and nothing is
 * returned.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.FrameBinding;
import com.segment.display.ListenerRegistry;
import com.segment.parallel.script.ScriptHost;

public final class DescriptorProxy extends ListenerRegistry
{
	private ScriptHost host;
	private String name;

	public DescriptorProxy(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	@Override
	public void handle(Object sender, FrameBinding binding)
	{
		try
		{
			host.callFunction(name, sender, binding);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
