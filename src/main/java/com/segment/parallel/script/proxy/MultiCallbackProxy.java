/*
 * Backs three SpriteRenderer callbacks with three separately named script functions. drawText
 * calls name with x, y, width, height and text; render calls voidName with no arguments; showText
 * calls stringName with the text. Each call prints and swallows exceptions. After release the host
 * is null, so any callback only prints a NullPointerException.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.animation.SpriteRenderer;
import com.segment.parallel.script.ScriptHost;

public final class MultiCallbackProxy extends SpriteRenderer
{
	private ScriptHost host;
	public String name, voidName, stringName;

	public MultiCallbackProxy(ScriptHost host, String methodName, String voidName, String stringName)
	{
		this.host = host;
		this.name = methodName;
		this.voidName = voidName;
		this.stringName = stringName;
	}

	@Override
	public void drawText(int x, int y, int width, int height, String text)
	{
		try
		{
			host.callFunction(name, x, y, width, height, text);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void render()
	{
		try
		{
			host.callFunction(voidName);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void showText(String text)
	{
		try
		{
			host.callFunction(stringName, text);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void release()
	{
		this.host = null;
		this.name = null;
		this.voidName = null;
		this.stringName = null;
	}

}
