/*
 * Sentinel event payload that carries a single Control, set and read through plain accessors.
 */
package com.segment.display;

public final class ControlEvent extends Sentinel {
	private Control control;

	public final Control getControl() {
		return control;
	}

	public final void setControl(Control control) {
		this.control = control;
	}
}
