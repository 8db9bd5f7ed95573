/*
 * Receives named events and can wrap objects for the entry activity.
 */
package com.segment.perigon.entry;

public interface Tracker
{
	/**
	 * Shared zero-length array for events that carry no parameters.
	 */
	static final Object[] EMPTY_ARGS = new Object[0];
	public void track(String eventName, Object ... arg1);

	public abstract Object wrap(Object arg0);
}
