/*
 * Listener adapter for list item clicks: args[0] is the sender, and args[1] must be a
 * ListItemClickInfo, which is passed to handle.
 */
package com.segment.display;

import com.segment.ui.base.Listener;

public abstract class ListItemClickDispatcher implements Listener {

	@Override
	public final void dispatch(Object... objs) {
		handle(objs[0], (ListItemClickInfo) objs[1]);
	}

	public abstract void handle(Object sender, ListItemClickInfo info);
}
