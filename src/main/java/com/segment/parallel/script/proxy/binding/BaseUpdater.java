/*
 * Base for objects that write a game value into a display Control. computeValue picks the data
 * source from the type code: some codes read the actor's stats, others read game data entries by
 * slot. Subclasses call it from update, which the watcher drives.
 */
package com.segment.parallel.script.proxy.binding;

import com.segment.display.Control;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.gamedata.GameData;

public abstract class BaseUpdater {
	private Control binding;
	private GameData gameData;
	public BaseUpdater(Control text){
		binding = text;
		// Game data is captured once at construction, so PlatformBridge must already supply it
		// when an updater is built.
		gameData = PlatformBridge.getInstance().getGameDataAddin();
	}
	public final Control getTarget(){
		return binding;
	}
	/**
	 * Types 0, 1, 2, 5 and 8 need a non-null actor; type 7 yields 0 and unknown types yield -1.
	 */
	protected final int computeValue(GameActor actor,byte type,int slot) {
		int value;
		switch(type){
		// actor stat types
		case 0:
		case 1:
		case 2:
		case 5:
		case 8:
			value = actor.getStatValue(type,slot);
			break;
		case 3:
			value = gameData.getSystemVariate(slot).getValue();
			break;
		case 4:
			value = gameData.getTask(slot).getValue();
			break;
		case 6:
			value = gameData.getGoods(slot).getCount();
			break;
		case 7:
			value = 0;
			break;
		default:
			//error
			value = -1;
			new Exception();
			break;
		}
		return value;
	}
	public abstract void update(GameActor actor,byte type,int slot);

}
