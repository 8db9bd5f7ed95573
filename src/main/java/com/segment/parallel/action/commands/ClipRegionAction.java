/*
 * Reads an optional rectangle from the script stream and, when executed, passes it to the owning
 * actor's map as the cursor rectangle, or passes null when the stream flagged no rectangle.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.geometry.Rectangle;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;

public class ClipRegionAction extends ScriptAction {
	private boolean hasRect;

	private Rectangle rect;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		hasRect = reader.readBoolean();
		// Four shorts follow only when the flag is set, and their order of x, y, width and height
		// must match the stream layout.
		if (hasRect) {
			rect = new Rectangle();
			rect.x = reader.readShort();
			rect.y = reader.readShort();
			rect.width = reader.readShort();
			rect.height = reader.readShort();
		}
	}

	@Override
	public final byte execute(ScriptThread owner) {
		((GameActor) owner).getMap().setCursorRect(hasRect ? rect : null);
		return 0;
	}

	@Override
	public final void dispose() {
		super.dispose();
		rect = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
