package com.segment.core.module;

/**
 * Receives a signal sent to a hosted module.
 */
public interface SignalListener {
	void onSignal(Object signal);
}
