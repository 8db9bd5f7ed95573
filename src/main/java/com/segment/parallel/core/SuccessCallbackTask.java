/*
 * Reports success by passing true to the result callback held by a ThreadRunTask.
 */
package com.segment.parallel.core;

final class SuccessCallbackTask implements Runnable
{
	final ThreadRunTask cb;
	
	SuccessCallbackTask(ThreadRunTask cb2)
	{
		this.cb = cb2;
	}

	@Override
	public final void run()
	{
		this.cb.callback.onResult(Boolean.valueOf(true));
	}
}
