/*
 * Takes the time from NetworkClock instead of the device and gives the listener that time floored
 * to a whole day in milliseconds.
 */
package com.segment.parallel.core;

import com.segment.platform.net.NetworkClock;
import com.segment.platform.script.ObjectListener;

final class NetworkDayTask implements Runnable
{
	final PlatformBridge instance;
	final ObjectListener callback;
	
	NetworkDayTask(PlatformBridge bridge, ObjectListener cb)
	{
		this.instance = bridge;
		this.callback = cb;
	}

	@Override
	public final void run()
	{
		long curMs = NetworkClock.currentTime();
		// Truncate the time to the start of its day
		long longDay = curMs / 1000L / 60L / 60L / 24L * 24L * 60L * 60L * 1000L;
		// Epoch days start at UTC midnight, so 172,800,500 ms is reported as 172,800,000.
		this.callback.onResult(Long.valueOf(longDay));
	}
}
