package com.segment.ui.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the UI controls: handler lists kept under key objects. A list may hold the same handler
 * more than once, and handlers may be added or removed while their list is being sent.
 */
public class ControlBase {

	private Events events = new Events();

	protected ControlBase() {
	}

	/**
	 * The handler lists; null once dispose has run.
	 */
	public final Events getEvents() {
		return events;
	}

	/**
	 * Calls dispatch(sender, args) on every handler listed under key, in the order they were added.
	 * Returns true when the key had any handler.
	 */
	public final boolean sendEvent(Object key, Object sender, Object args) {
		List<Listener> list = events != null ? events.lists.get(key) : null;
		if (list == null || list.isEmpty()) {
			return false;
		}
		for (Listener h : list.toArray(new Listener[list.size()])) {
			h.dispatch(sender, args);
		}
		return true;
	}

	public void dispose() {
		if (events != null) {
			events.lists.clear();
			events = null;
		}
	}

	/**
	 * Handler lists by key.
	 */
	public static final class Events {
		final HashMap<Object, List<Listener>> lists = new HashMap<Object, List<Listener>>();

		public void addHandler(Object key, Listener h) {
			List<Listener> list = lists.get(key);
			if (list == null) {
				list = new ArrayList<Listener>(1);
				lists.put(key, list);
			}
			list.add(h);
		}

		/**
		 * Removes the first entry of h under key, if any.
		 */
		public void removeHandler(Object key, Listener h) {
			List<Listener> list = lists.get(key);
			if (list != null) {
				list.remove(h);
			}
		}

		public void clear(Object key) {
			lists.remove(key);
		}
	}
}
