/*
 * Reads a sprite id, two coordinate slots and a flag word. On apply it acquires that sprite from
 * the pool and passes it to tryBindField, together with the coordinates held in the bound actor's
 * unifiedData slots.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.module.entry.EntryPool;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.calc.ScriptOperations;

public class SpriteDraw extends ScriptIterationValue implements InputReadable {

	private short spriteId;
	private short xIndex;
	private short yIndex;
	private short flags;
	
	
	/**
	 * The pool is looked up once per instance, when the instance is constructed.
	 */
	private EntryPool sprite = (EntryPool) PlatformBridge.getInstance().getAddin(12);

	@Override
	public final void readFields(DataInputStream arg0) throws Exception {
		super.valueId = arg0.readShort();
		this.spriteId = arg0.readShort();
		this.xIndex = arg0.readShort();
		this.yIndex = arg0.readShort();
		this.flags = arg0.readShort();
	}

	@Override
	protected final void applyTo(GameActor tmpActor, GameActor boundActor) {
		// Flag bit 1 is passed inverted, while bits 2 and 4 pass as they are, so flags 0 give
		// true, false, false and flags 5 give false, false, true.
		boundActor.tryBindField(this.sprite.acquire(this.spriteId),
				boundActor.unifiedData[this.xIndex],
				boundActor.unifiedData[this.yIndex],
				!ScriptOperations.hasBits(this.flags, 1),
				ScriptOperations.hasBits(this.flags, 2),
				ScriptOperations.hasBits(this.flags, 4));
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
