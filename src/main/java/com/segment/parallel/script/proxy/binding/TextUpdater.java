/*
 * Writes the computed value into a Control as plain decimal text, so 42 becomes "42"; a null
 * target is skipped.
 */
package com.segment.parallel.script.proxy.binding;

import com.segment.display.Control;
import com.segment.parallel.actor.GameActor;

public final class TextUpdater extends BaseUpdater {

	public TextUpdater(Control text) {
		super(text);
	}

	@Override
	public void update(GameActor actor,byte type,int slot) {
		Control txt = getTarget();
		if(txt!=null){
			txt.setText(String.valueOf(super.computeValue(actor,type,slot)));
		}
	}

}
