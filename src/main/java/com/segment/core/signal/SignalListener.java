package com.segment.core.signal;

/**
 * Receives the data of a signal it was registered for.
 */
public interface SignalListener {
	void handle(Object... args);
}
