/*
 * Keeps two lists of playing effects attached to an Anchor, one drawn by dispatchActive and one by
 * dispatchIdle, chosen by the active flag given to addItem. Each dispatch pass replays finished
 * effects whose visible flag is set, draws every effect, then calls onEnd for finished effects
 * that carry a listener. Removal and release clear each effect's dirty flag, which is what lets
 * EntryPool.acquire hand the same instance out again.
 */
package com.segment.parallel.module.entry;

import com.segment.core.effect.base.Anchor;
import com.segment.core.effect.base.Effect;
import com.segment.platform.graphics.Canvas;
import com.segment.base.lifecycle.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EntryGroup implements Disposable {

	/**
	 * Overwritten by every addItem, so onEnd receives the parent passed to the most recent
	 * addition, not necessarily the finished entry's own target.
	 */
	protected Anchor owner;
	private List<Effect> pendingRemoval;
	/** 有效 */
	private List<Effect> activeItems;
	/** 无效 */
	private List<Effect> idleItems;

	public boolean addItem(Effect entry, Anchor parent, int x, int y, boolean isStatic, boolean active, boolean usePosp, Effect.Listener listener) {
		List<Effect> items;
		if (active) {
			if (activeItems == null) {
				activeItems = new ArrayList<Effect>();
			}
			items = activeItems;
		} else {
			if (idleItems == null) {
				idleItems = new ArrayList<Effect>();
			}
			items = idleItems;
		}
		owner = parent;
		// With usePosp the offsets are relative to the parent, e.g. x 5 on a parent at x 100
		// becomes 105.
		if (usePosp) {
			x += parent.getX();
			y += parent.getY();
		}
		entry.setOffset(x, y);
		entry.setListener(listener);
		entry.setTarget(parent);
		// isStatic becomes the visible flag, which dispatch reads to decide whether a finished
		// entry is played again.
		entry.setVisible(isStatic);
		entry.setFlipX(usePosp);
		entry.play();
		items.add(entry);
		return true;
	}

	public void removeItem(Effect entry) {
		int index;
		if (activeItems != null) {
			// Matching uses isSameEffect rather than identity, and the active list is searched
			// first; on a hit there, the idle list is left untouched.
			index = indexOf(activeItems, entry);
			if (index >= 0) {
				activeItems.get(index).clearDirty();
				activeItems.remove(index);
				return;
		 	}
		}
		if (idleItems != null) {
			index = indexOf(idleItems, entry);
			if (index >= 0) {
				idleItems.get(index).clearDirty();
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

	private void dispatch(List<Effect> items, Canvas g) {
		if (items != null) {
			Effect entry;
			Effect.Listener listener;
			for (int i = 0, len = items.size(); i < len; ++i) {
				entry = items.get(i);
				// Callbacks are deferred until after this loop because len is cached, and an onEnd
				// that removed items mid-loop would shift the indices under it.
				if (entry.isFinished()) {
					if (entry.isVisible()) {
						entry.play();
					}
					listener = entry.getListener();
					if (listener != null) {
						scheduleRemoval(entry);
					}
				}
				entry.draw(g);
			}
			if (pendingRemoval != null) {
				for ( Iterator<Effect> itr = pendingRemoval.iterator(); itr.hasNext(); ) {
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

	private static void releaseAll(List<Effect> cs) {
		if (cs != null) {
			Effect entry;
			for ( Iterator<Effect> itr = cs.iterator(); itr.hasNext(); ) {
				entry = itr.next();
				if (entry != null) {
					entry.clearDirty();
				}
			}
			cs.clear();
		}
	}

	private void scheduleRemoval(Effect entry) {
		if (pendingRemoval == null) {
			pendingRemoval = new ArrayList<Effect>();
		}
		pendingRemoval.add(entry);
	}

	private static int indexOf(List<Effect> items, Effect item) {
		for (int i = 0, len = items.size(); i < len; ++i) {
			if (items.get(i).isSameEffect(item)) {
				return i;
			}
		}
		return -1;
	}
}
