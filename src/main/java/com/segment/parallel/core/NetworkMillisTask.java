/*
 * Reads the time from NetworkClock in epoch milliseconds and hands it, boxed as a Long, to the
 * listener given at construction.
 */
package com.segment.parallel.core;

import com.segment.platform.net.NetworkClock;
import com.segment.platform.script.ObjectListener;

final class NetworkMillisTask implements Runnable
{
	final PlatformBridge instance;
	final ObjectListener callback;
	
	NetworkMillisTask(PlatformBridge bridge, ObjectListener cb)
	{
		this.instance = bridge;
		this.callback = cb;
	}

	@Override
	public final void run()
	{
		long ms = NetworkClock.currentTime();
		this.callback.onResult(Long.valueOf(ms));
	}
}
