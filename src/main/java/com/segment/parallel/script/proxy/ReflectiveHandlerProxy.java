/*
 * Handles mouse events either through a Java method on a target object or through a script
 * function of the same name. The constructor looks up a target method taking Object and MouseState
 * once and makes it accessible. handle uses that method when one was found and otherwise calls the
 * script function. Reflection and script errors alike are printed and swallowed.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;
import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.script.ScriptHost;

import java.lang.reflect.Method;

public final class ReflectiveHandlerProxy extends MouseHandler
{
	private ScriptHost host;
	private String name;

	private Object target;
	private Method method;

	public ReflectiveHandlerProxy(ScriptHost host, Object target, String methodName)
	{
		this.host = host;
		this.name = methodName;

		this.target = target;

		// With a null target no lookup happens, so every event goes to the script function.
		if(this.target != null)
		{
			this.method = ComparisonUtil.findMethod(this.target, methodName, Object.class, MouseState.class);

			if(this.method != null)
				this.method.setAccessible(true);
		}
	}

	@Override
	public void handle(Object sender, MouseState event)
	{
		try
		{
			// Prefer the target's own method; otherwise dispatch to the script function
			if(method != null)
				method.invoke(target, sender, event);
			else
				host.callFunction(name, sender, event);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
