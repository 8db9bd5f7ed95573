package com.segment.core.signal;

/**
 * Emits signals by key; the subclass delivers each one to the channel's listeners in onEmit.
 */
public abstract class SignalHub {
	private final SignalRegistry registry = new SignalRegistry();

	protected final SignalRegistry registry() {
		return registry;
	}

	// A key with no listener registered emits nothing.
	protected final void emit(Object key, Object... data) {
		SignalRegistry.Channel channel = registry.get(key);
		if (channel != null) {
			onEmit(channel, data);
		}
	}

	public abstract void onEmit(SignalRegistry.Channel channel, Object... data);

	public void dispose() {
		registry.clear();
	}
}
