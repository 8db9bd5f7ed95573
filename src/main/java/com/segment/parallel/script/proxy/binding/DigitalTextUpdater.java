/*
 * Writes the computed value into a Control through setDigitalText, together with a text id that
 * BindingRegistry can later change through setTextId.
 */
package com.segment.parallel.script.proxy.binding;

import com.segment.display.Control;
import com.segment.parallel.actor.GameActor;

public final class DigitalTextUpdater extends BaseUpdater {
	private short textId;
	public DigitalTextUpdater(Control text,short textId) {
		super(text);
		this.textId = textId;
	}
	public void setTextId(short textId){
		this.textId = textId;
	}
	@Override
	public void update(GameActor actor,byte type,int slot) {
		Control txt = getTarget();
		// A null target skips the update.
		if(txt!=null){
			txt.setDigitalText(super.computeValue(actor,type,slot),textId);
		}
	}

}
