/*
 * Reads the device clock in epoch milliseconds and hands it, boxed as a Long, to the listener
 * given at construction.
 */
package com.segment.parallel.core;

import com.segment.platform.script.ObjectListener;

final class LocalMillisTask implements Runnable
{
	final PlatformBridge instance;
	final ObjectListener callback;
	
	LocalMillisTask(PlatformBridge bridge, ObjectListener cb)
	{
		this.instance = bridge;
		this.callback = cb;
	}

	@Override
	public final void run()
	{
		long ms = System.currentTimeMillis();
		this.callback.onResult(Long.valueOf(ms));
	}
}
