/*
 * Reads a short property id and then an int value. When executed, it forwards both to updateEffect
 * on the owning actor's map and returns 0 without checking the result.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

public class PropertyAction extends ScriptAction {

	private int propertyValue;

	private short propertyId;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		propertyId = reader.readShort();
		propertyValue = reader.readInt();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		((GameActor) owner).getMap().updateEffect(propertyId, propertyValue);
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
