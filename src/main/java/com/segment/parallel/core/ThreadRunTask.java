/*
 * Calls the script listener with a null argument on a worker thread. It then posts a success or
 * failure task to the UI addin, so the result callback gets true or false on that side.
 */
package com.segment.parallel.core;

import com.segment.platform.script.ObjectListener;

final class ThreadRunTask implements Runnable
{
	final PlatformBridge instance;
	final ObjectListener call;
	final ObjectListener callback;
	
	ThreadRunTask(PlatformBridge bridge, ObjectListener obj1, ObjectListener obj2)
	{
		this.instance = bridge;
		this.call = obj1;
		this.callback = obj2;
	}

	@Override
	public final void run()
	{
		try
		{
			this.call.onResult(null);
			// Success is posted only after the call returns normally; an exception skips this
			// line.
			this.instance.getUIAddin().postRunnable(new SuccessCallbackTask(this));
		}
		catch (Exception e)
		{
			this.instance.getUIAddin().postRunnable(new FailureCallbackTask(this));
		}
	}
}
