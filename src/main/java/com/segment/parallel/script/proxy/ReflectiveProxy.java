/*
 * Handles paint callbacks either through a Java method on a target object or through a script
 * function of the same name. The constructor looks up a target method taking Object and
 * RenderContext once and makes it accessible. handlePaint invokes that method when one was found
 * and otherwise calls the script function. Errors from either path are printed and swallowed.
 */
package com.segment.parallel.script.proxy;

import com.segment.display.PaintHandler;
import com.segment.display.RenderContext;
import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.script.ScriptHost;

import java.lang.reflect.Method;

public final class ReflectiveProxy extends PaintHandler
{

	private ScriptHost host;
	private String name;

	private Object target;
	private Method method;

	public ReflectiveProxy(ScriptHost host, Object target, String methodName)
	{
		this.host = host;
		this.name = methodName;

		this.target = target;

		// With a null target no lookup happens, so every paint call goes to the script function.
		if(this.target != null)
		{
			this.method = ComparisonUtil.findMethod(this.target, methodName, Object.class, RenderContext.class);

			if(this.method != null)
				this.method.setAccessible(true);
		}
	}

	@Override
	public void handlePaint(Object sender, RenderContext context)
	{
		try
		{
			// Prefer the target's own method; otherwise dispatch to the script function
			if(method != null)
				method.invoke(target, sender, context);
			else
				host.callFunction(name, sender, context);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
