/*
 * Reads one mode byte and, when run, either saves a record through the scene controller or returns
 * 1, depending on the mode.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.TransitionManager;

public class ScenePickCommand extends ScriptAction {
    private byte mode;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        mode = dis.readByte();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        byte result = 0;
        GameEngine game = PlatformBridge.getInstance();
        TransitionManager addin = game.getSceneAddin().getSceneController();
        switch (mode) {
            // Mode 0 saves the game archive record with the suffix ".product" and mode 2 saves the
            // super system variates record with ".divide", both passing -1. Mode 1 saves nothing
            // and is the only case that returns 1. Any other mode does nothing and returns 0.
            case 0:
                addin.save(game.getGameArchiveRecordID(), -1, ".product");
                break;
            case 1:
                result = 1;
                break;
            case 2:
                addin.save(game.getSuperSystemVariatesRecordID(), -1, ".divide");
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
