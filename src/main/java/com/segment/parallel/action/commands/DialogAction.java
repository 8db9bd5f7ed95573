/*
 * Opens a dialog window built from a text id, then acts on a choice byte read from the stream: it
 * hands the window to a scene handler, hides the game form or closes it.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.battle.ui.DialogHolder;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.ui.UIManager;
import com.segment.parallel.ui.WindowForm;

public class DialogAction extends ScriptAction {
	private short textId;

	private byte choice;

	@Override
	public final void readFields(DataInputStream reader) throws Exception {
		choice = reader.readByte();
		textId = reader.readShort();
	}

	@Override
	public final byte execute(ScriptThread owner) {
		byte nextState = 2;
		// The resource name is the numeric id followed by a suffix, so text id 42 gives "42.u".
		WindowForm handler = UIManager.getInstance().createDialog(textId + ".u");
		handler.showDialog();

		PlatformBridge engine = PlatformBridge.getInstance();

		// Choice 0 registers the window as close handler on state handler 8, switches to scene 10
		// and returns 1; choices 1 and 2 return 2; any other value returns 0, and the dialog has
		// already been shown in every case.
		switch (choice) {
			case 0:
				((DialogHolder) PlatformBridge.getInstance().getStateHandler(8)).setCloseHandler(handler);
				PlatformBridge.getInstance().setCurrentScene(10);
				nextState = 1;
				break;
			case 1:
				engine.getGameForm().hide();
				break;
			case 2:
				engine.getGameForm().close();
				break;
			default:
				nextState = 0;
		}

		return nextState;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
