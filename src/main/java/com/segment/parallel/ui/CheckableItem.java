/*
 * A control that keeps a checked flag and registers a ToggleClickHandler for mouse-up when it is
 * constructed. setChecked stores the flag, switches the theme index and then sends an event keyed
 * on a static lock object that every instance shares. copyFrom and clone carry the flag over to
 * the new control.
 */
package com.segment.parallel.ui;

import com.segment.display.Control;
import com.segment.display.Sentinel;

public final class CheckableItem extends ThemedControl {

	//true is checked,false not checked
	boolean checked2;
	/**
	 * Static, so every CheckableItem passes the same object as the first argument to sendEvent.
	 */
	private static final Object lock = new Object();

	public CheckableItem() {
		super();
		ToggleClickHandler handler = new ToggleClickHandler(this);
		this.addMouseUpHandler(handler);
	}

	@Override
	public final void setChecked(boolean check) {
		checked2 = check;
		// The flag and theme index are both updated before sendEvent runs, so event handlers read
		// the new state; checked gives index 3 and unchecked gives 1.
		setThemeIndex(checked2 ? (byte) 3 : (byte) 1);
		super.sendEvent(lock, Sentinel.NULL);
	}

	@Override
	public final boolean isChecked() {
		return checked2;
	}

	@Override
	public final void copyFrom(Control control) {
		// The cast runs before super.copyFrom, so a source that is not a CheckableItem throws
		// ClassCastException before any state is copied.
		CheckableItem cItem = (CheckableItem) control;
		super.copyFrom(control);
		this.checked2 = cItem.checked2;
	}

	@Override
	public final Object clone() {
		CheckableItem copy = new CheckableItem();
		copy.copyFrom(this);
		return copy;
	}

	@Override
	public final boolean isContainer() {
		return false;
	}

}
