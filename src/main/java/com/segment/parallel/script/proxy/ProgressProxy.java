/*
 * Drives an AnimationTask from script. stepFrames calls name with the frame count, stepWith calls
 * withName with the frame count and the actor, and step calls voidName with no arguments. Each
 * call catches, prints and swallows exceptions. After release the host is null, so stepping only
 * prints a NullPointerException.
 */
package com.segment.parallel.script.proxy;

import com.segment.parallel.animation.AnimationTask;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.script.ScriptHost;

public final class ProgressProxy extends AnimationTask
{
	private ScriptHost host;
	public String name, withName, voidName;

	public ProgressProxy(ScriptHost host, String methodName, String withName, String voidName)
	{
		this.host = host;
		this.name = methodName;
		this.withName = withName;
		this.voidName = voidName;
	}


	@Override
	public void stepFrames(int frames)
	{
		try
		{
			host.callFunction(name, frames);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void stepWith(int frames, GameActor actor)
	{
		try
		{
			host.callFunction(withName, frames, actor);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void step()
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
	public void release()
	{
		this.host = null;
		this.name = null;
		this.withName = null;
		this.voidName = null;
	}
}
