/*
 * Holds one CheckableItem fixed at construction. Each handled event reads the item's checked2
 * field and writes its negation back through setChecked.
 */
package com.segment.parallel.ui;

import com.segment.display.MouseState;
import com.segment.display.MouseHandler;

final class ToggleClickHandler extends MouseHandler{
	ToggleClickHandler(CheckableItem p1){
		item = p1;
	}
	
	// Toggles the item's checked state on mouse type 1.
	@Override
	public final void handle(Object sender, MouseState np) {
		if(np.getMouseType() != 1) return;
		item.setChecked(!item.checked2);
	}
	
	final CheckableItem item;

}
