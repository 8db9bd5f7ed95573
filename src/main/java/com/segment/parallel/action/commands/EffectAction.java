/*
 * Reads an effect type and a position. When executed, it passes the owning actor's map, cast to
 * WipeTransition, and those values to the animated view step held as state handler 4. It then
 * switches to scene 4 and returns 1.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.battle.ui.AnimatedViewStep;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.scene.WipeTransition;
import com.segment.parallel.actor.GameActor;

public class EffectAction extends ScriptAction {
	private short posX;

	private byte effectType;

	private short posY;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		effectType = reader.readByte();
		posX = reader.readShort();
		posY = reader.readShort();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		// The map must be a WipeTransition, or this cast throws ClassCastException.
		WipeTransition map = (WipeTransition) ((GameActor) owner).getMap();

		AnimatedViewStep state = (AnimatedViewStep) PlatformBridge.getInstance().getStateHandler(4);
		state.init(map, effectType, posX, posY);
		PlatformBridge.getInstance().setCurrentScene(4);

		return 1;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
