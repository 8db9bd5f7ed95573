/*
 * Gives the listener the device time floored to the start of its day, in epoch milliseconds.
 */
package com.segment.parallel.core;

import com.segment.platform.script.ObjectListener;

final class LocalDayTask implements Runnable
{
	final PlatformBridge instance;
	final ObjectListener callback;
	
	LocalDayTask(PlatformBridge bridge, ObjectListener cb)
	{
		this.instance = bridge;
		this.callback = cb;
	}

	@Override
	public final void run()
	{
		// Truncate the current time to the start of its day
		long longDay = System.currentTimeMillis() / 1000L / 60L / 60L / 24L * 24L * 60L * 60L * 1000L;
		// Flooring works on epoch time, so days begin at UTC midnight: 90,000,000 ms becomes
		// 86,400,000.
		this.callback.onResult(Long.valueOf(longDay));
	}
}
