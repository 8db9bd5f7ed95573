/*
 * Common base for single-function proxies: it stores the host and the function name, and invoke
 * forwards any arguments to that function.
 */
package com.segment.parallel.script.proxy;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.script.ScriptHost;

public abstract class ProxyBase implements Disposable
{
	private ScriptHost host;

	protected String name;

	public ProxyBase(ScriptHost host, String methodName)
	{
		this.host = host;
		this.name = methodName;
	}

	/**
	 * Returns the script result, or null when the call throws; the exception is printed, not
	 * rethrown. After release the host is null, so this also yields null.
	 */
	public Object invoke(Object ... args)
	{
		Object result = null;

		try
		{
			result = host.callFunction(name, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Compares against the stored name. After release name is null, so this call throws.
	 */
	public boolean isNamed(String methodName)
	{
		return this.name.equals(methodName);
	}

	@Override
	public void release()
	{
		this.host = null;
		this.name = null;
	}
}
