/*
 * Maps each key, by equals and hashCode, to one Channel, creating it on first registration;
 * SignalHub reads channels with get when it emits, and clear drops every key at once.
 */
package com.segment.core.signal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listeners grouped by key, one channel per key, in the order they were registered.
 */
public final class SignalRegistry {
	private final HashMap<Object, Channel> channels = new HashMap<Object, Channel>();

	public void register(Object key, SignalListener listener) {
		Channel channel = channels.get(key);
		if (channel == null) {
			channel = new Channel();
			channels.put(key, channel);
		}
		if (channel.listeners == null) {
			channel.listeners = new ArrayList<SignalListener>();
		}
		// Nothing checks for duplicates, so a listener registered twice is held twice.
		channel.listeners.add(listener);
	}

	public Channel get(Object key) {
		return channels.get(key);
	}

	public void clear() {
		channels.clear();
	}

	public static final class Channel {
		public List<SignalListener> listeners;

		public int count() {
			return listeners == null ? 0 : listeners.size();
		}
	}
}
