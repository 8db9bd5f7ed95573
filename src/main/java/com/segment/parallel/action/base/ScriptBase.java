/*
 * Shared base for script checks and actions. At construction it fetches the script runner and game
 * data from the platform bridge, and it uses them to resolve actor substitutions and to read
 * values by source type.
 */
package com.segment.parallel.action.base;

import com.segment.ui.serial.InputReadable;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.gamedata.GameData;
import com.segment.base.lifecycle.Disposable;

public abstract class ScriptBase implements InputReadable, Disposable {
	
	protected GameData gameData;
	private ScriptRunner scriptAddin;
	
	/**
	 * PlatformBridge's script and game-data addins must be set before any check or action is
	 * constructed.
	 */
	public ScriptBase() {
		scriptAddin = PlatformBridge.getInstance().getScriptAddin();
		gameData = PlatformBridge.getInstance().getGameDataAddin();
	}

	@Override
	public void dispose() {

	}

	protected final int resolveActorId(int actorId) {
		return scriptAddin.getReplaceActorID(actorId);
	}

	protected final GameActor getActor(SpriteMap spriteMap, int actorId) {		
		int resolvedid = scriptAddin.getReplaceActorID(actorId);		
		return spriteMap.getSprite(resolvedid);
	}
	
	/**
	 * 计算值
	 */
	public final int getSourceValue(SpriteMap spriteMap, short actorId, byte sourceType, short paramid) {
		// Source types 0, 1, 2, 5 and 8 read an actor stat through the replacement id, 3 reads a
		// system variable, 4 a task value and 6 an item count, and 7 gives 0; any other type
		// returns -1.
		int value = -1;
		switch (sourceType) {
			case 0:
			case 1:
			case 2:
			case 5:
			case 8:
				GameActor actor = getActor(spriteMap, actorId);
				value = actor.getStatValue(sourceType, paramid);
				break;
			case 3:
				value = gameData.getSystemVariate(paramid).getValue();
				break;
			case 4:
				value = gameData.getTask(paramid).getValue();
				break;
			case 7:
				value = 0;
				break;
			case 6:
				value = gameData.getGoods(paramid).getCount();
				break;
			default:
				new Exception();
				break;
		}
		return value;
	}
}
