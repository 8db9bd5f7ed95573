/*
 * Mutable payload for a list item click, pairing the clicked ListItem with the clicked Control;
 * both stay null until set.
 */
package com.segment.display;

import com.segment.parallel.ui.ListItem;

public final class ListItemClickInfo {

	private ListItem listItem;

	private Control clickedControl;

	
	public final ListItem getListItem() {
		return listItem;
	}

	public final void setListItem(ListItem listItem) {
		this.listItem = listItem;
	}

	public final Control getClickedControl() {
		return clickedControl;
	}

	public final void setClickedControl(Control clickedControl) {
		this.clickedControl = clickedControl;
	}

}
