package com.segment.perigon.entry;

import android.util.Log;

import java.util.Arrays;

/**
 * Writes each tracked event and its arguments to the Android log; values are wrapped as they are.
 */
public final class LogTracker implements Tracker {
	public void track(String eventName, Object ... args) {
		Log.i("Tracker", eventName + " " + Arrays.toString(args));
	}

	public Object wrap(Object value) {
		return value;
	}
}
