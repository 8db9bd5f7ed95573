/*
 * Reports failure by passing false to the result callback held by a ThreadRunTask.
 */
package com.segment.parallel.core;

final class FailureCallbackTask implements Runnable
{
	final ThreadRunTask cb;
	
	FailureCallbackTask(ThreadRunTask cb2)
	{
		this.cb = cb2;
	}

	@Override
	public final void run()
	{
		this.cb.callback.onResult(Boolean.valueOf(false));
	}
}
