/*
 * Reads an item id and a count after skipping a leading short. When executed, it adds that many of
 * the item to the sprite returned by SpriteMap.getCurrentSprite, not to the owning thread.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.scene.SpriteMap;

public class EquipmentAction extends ScriptAction {
	private short count;

	private short itemId;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		// leading value is not used
		reader.readShort();
		itemId = reader.readShort();
		count = reader.readShort();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		PlayerUnit scene = SpriteMap.getCurrentSprite();

		scene.addEquipment(itemId, count);
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
