/*
 * Shared base for script nodes. evaluateValue reads a number for a source code b and index s,
 * either from the actor's stats or from the global game data. findNodeById resolves a map sprite
 * by the id stored in baseInfo[10]. A failed lookup records the id in missingId, which
 * resetMissingId sets to -1.
 */
package com.segment.parallel.scene.script;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.actor.GameActor;

public abstract class ConditionBase implements Disposable {

    private short missingId;
    /**
     * Taken from the platform bridge once, when the node is constructed.
     */
    protected GameData gameData = PlatformBridge.getInstance().getGameDataAddin();

    public void resetMissingId(GameActor gameActor) {
        missingId = -1;
    }

    public final int evaluateValue(GameActor gameActor, byte b, short s) {
        // Codes 0, 1, 2, 5 and 8 read the actor's own stats, with the code passed through. Codes
        // 3, 4 and 6 read system variables, tasks and goods counts. Code 7 yields 0 and any other
        // code yields -1.
        switch (b) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 8:
                return gameActor.getStatValue(b, s);
            case 3:
                return gameData.getSystemVariate(s).getValue();
            case 4:
                return gameData.getTask(s).getValue();
            case 6:
                return gameData.getGoods(s).getCount();
            case 7:
                return 0;
            default:
                new Exception();
                return -1;
        }
    }

    public final GameActor findNodeById(GameActor gameActor, short s) {
        // An id of -1 or the actor's own id gives null, which the subclasses treat as using the
        // acting actor itself.
        if (s == -1 || gameActor.baseInfo[10] == s) {
            return null;
        }
        for (GameActor gameActor2 : gameActor.getMap().getSpriteList()) {
            if (gameActor2.baseInfo[10] == s) {
                return gameActor2;
            }
        }
        missingId = s;
        return null;
    }

    /**
     * Only the actor-stat source codes name a sprite. For the global sources the lookup is skipped
     * and null is returned.
     */
    public final GameActor findNodeByIdAndType(GameActor gameActor, short node, byte type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 8:
                return findNodeById(gameActor, node);
            default:
                return null;
        }
    }

    @Override
    public void dispose() {
    }
}
