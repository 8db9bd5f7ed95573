package com.segment.parallel.animation2.entry;

import com.segment.graphics.anim.base.Animation;
import com.segment.graphics.anim.base.Layer;
import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws two lists of animations, active and idle, and reports finished ones to their end listeners
 * after each pass.
 */
public final class EntryGroup implements Disposable {

	protected Layer owner;
	private List<Animation> pendingRemoval;
	/** 有效 */
	private List<Animation> activeItems;
	/** 无效 */
	private List<Animation> idleItems;

	public boolean addItem(Animation entry, Layer parent, int x, int y, boolean isStatic, boolean active, boolean usePosp, Animation.EndListener listener) {
		List<Animation> items;
		if (active) {
			if (activeItems == null) {
				activeItems = new ArrayList<Animation>();
			}
			items = activeItems;
		} else {
			if (idleItems == null) {
				idleItems = new ArrayList<Animation>();
			}
			items = idleItems;
		}
		// The owner is the parent of the most recent add and is passed to every end listener.
		owner = parent;
		// With usePosp the offset becomes absolute: parent at (100, 40) and offset (5, 5) gives
		// (105, 45).
		if (usePosp) {
			x += parent.getX();
			y += parent.getY();
		}
		entry.setPosition(x, y);
		entry.setListener(listener);
		entry.setLayer(parent);
		entry.setStatic(isStatic);
		entry.setRelative(usePosp);
		entry.start();
		items.add(entry);
		return true;
	}

	/**
	 * Matching uses matches(), not identity; the active list is searched first and only the first
	 * match is removed.
	 */
	public void removeItem(Animation entry) {
		int index;
		if (activeItems != null) {
			index = indexOf(activeItems, entry);
			if (index >= 0) {
				activeItems.get(index).detach();
				activeItems.remove(index);
				return;
		 	}
		}
		if (idleItems != null) {
			index = indexOf(idleItems, entry);
			if (index >= 0) {
				idleItems.get(index).detach();
				idleItems.remove(index);
		 	}
		}
	}

	public void dispatchActive(Canvas g) {
		dispatch(activeItems, g);
	}

	public void dispatchIdle(Canvas g) {
		dispatch(idleItems, g);
	}

	private void dispatch(List<Animation> items, Canvas g) {
		if (items != null) {
			Animation entry;
			Animation.EndListener listener;
			// Size is read once, so items added during drawing wait for the next pass.
			for (int i = 0, len = items.size(); i < len; ++i) {
				entry = items.get(i);
				if (entry.isFinished()) {
					// Looping entries restart but still notify their listener each time they
					// finish; finished entries without a listener stay and keep drawing.
					if (entry.isLooping()) {
						entry.start();
					}
					listener = entry.getListener();
					if (listener != null) {
						scheduleRemoval(entry);
					}
				}
				entry.draw(g);
			}
			// Listeners run after the draw loop so they can add or remove items without disturbing
			// the index walk.
			if (pendingRemoval != null) {
				for ( Iterator<Animation> itr = pendingRemoval.iterator(); itr.hasNext(); ) {
					entry = itr.next();
					entry.getListener().onEnd(owner, entry);
				}
				pendingRemoval.clear();
			}
		}
	}

	@Override
	public void release() {
		pendingRemoval = null;
		releaseAll(activeItems);
		releaseAll(idleItems);
		activeItems = null;
		idleItems = null;
	}

	private static void releaseAll(List<Animation> cs) {
		if (cs != null) {
			Animation entry;
			for ( Iterator<Animation> itr = cs.iterator(); itr.hasNext(); ) {
				entry = itr.next();
				if (entry != null) {
					entry.detach();
				}
			}
			cs.clear();
		}
	}

	private void scheduleRemoval(Animation entry) {
		if (pendingRemoval == null) {
			pendingRemoval = new ArrayList<Animation>();
		}
		pendingRemoval.add(entry);
	}

	private static int indexOf(List<Animation> items, Animation item) {
		for (int i = 0, len = items.size(); i < len; ++i) {
			if (items.get(i).matches(item)) {
				return i;
			}
		}
		return -1;
	}
}
