/*
 * Reads a sprite id, a mode, timing values and two value descriptors, each made of a value, a
 * source type and a base. execute resolves both descriptors against the owning actor's map through
 * getSourceValue and merges them with ComparisonUtil.combine using blendMode. It then passes the
 * result, with mode, duration and easing, to ScriptOperations.applyCommand.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.common.util.ComparisonUtil;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;

public class SpriteEffectAction extends ScriptAction {
	private short scaleValue;

	private short xBase;

	private short spriteId;

	private byte blendMode;

	private short duration;

	private byte xType;

	private short scaleBase;

	private short xValue;

	private byte mode;

	private byte scaleType;

	private byte easing;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		spriteId = reader.readShort();
		mode = reader.readByte();
		duration = reader.readShort();
		easing = reader.readByte();
		xValue = reader.readShort();
		xType = reader.readByte();
		xBase = reader.readShort();
		blendMode = reader.readByte();
		scaleValue = reader.readShort();
		scaleType = reader.readByte();
		scaleBase = reader.readShort();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		SpriteMap scene = ((GameActor) owner).getMap();

		int scaledX = getSourceValue(scene, xValue, xType, xBase);
		int scaledScale = getSourceValue(scene, scaleValue, scaleType, scaleBase);

		int target = ComparisonUtil.combine(scaledX, blendMode, scaledScale);

		// Modes 3 and 4 run without a target actor, so spriteId is not looked up for them; every
		// other mode targets the actor found by spriteId on the map.
		if (mode == 3 || mode == 4) {
			ScriptOperations.applyCommand(null, mode, duration, target, easing);
		} else {
			GameActor actor = getActor(scene, spriteId);
			ScriptOperations.applyCommand(actor, mode, duration, target, easing);
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
