/*
 * An ordered list of ScriptBlocks run like if/else-if chains. read decodes the block count and
 * then each block. applyAll re-resolves every block's target actors for an actor. runBlocks walks
 * the blocks once, using each block's kind and the state of the block before it to decide whether
 * to test it, skip it, stop or jump.
 */
package com.segment.parallel.scene.script;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

public final class ScriptProgram implements Disposable {

    private ScriptLoader loader;
    private ScriptBlock[] blocks;

    public ScriptProgram(ScriptLoader scriptLoader) {
        loader = scriptLoader;
    }

    public final ScriptProgram read(DataInputStream dataInputStream) throws Exception {
        int count = dataInputStream.readShort();
        blocks = new ScriptBlock[count];
        for (int b = 0; b < count; b++) {
            blocks[b] = new ScriptBlock(loader);
            blocks[b] = blocks[b].read(dataInputStream);
        }
        return this;
    }

    /**
     * Resolves each block's condition and action targets against this actor's map. Until it is
     * called again, the targets stay as the last call left them.
     */
    public final void applyAll(GameActor gameActor) {
        for (int b = 0; b < blocks.length; b++) {
            blocks[b].resetMissingId(gameActor);
        }
    }

    public final void runBlocks(GameActor gameActor) {
        for (int b = 0; b < blocks.length; b++) {
            ScriptBlock scriptBlock = blocks[b];
            // Kind 0 starts a chain: the block is tested, and its actions run if it passes.
            if (scriptBlock.kind == 0) {
                if (scriptBlock.checkConditions(gameActor)) {
                    scriptBlock.runActions(gameActor);
                }
            } else if (scriptBlock.kind == 1) {
                // Kinds 1, 3 and 5 continue a chain. If the previous block passed or was itself
                // skipped (state 1 or 2), this block is marked 2 and skipped, which carries the
                // skip down the chain like else-if.
                ScriptBlock scriptBlock2 = blocks[b - 1];
                if (scriptBlock2.state == 1 || scriptBlock2.state == 2) {
                    scriptBlock.state = 2;
                } else if (scriptBlock.checkConditions(gameActor)) {
                    scriptBlock.runActions(gameActor);
                }
            } else if (scriptBlock.kind == 2) {
                // Kinds 2 and 3 end the whole pass when they fire, so later blocks are not
                // visited.
                if (scriptBlock.checkConditions(gameActor)) {
                    scriptBlock.runActions(gameActor);
                    return;
                }
            } else if (scriptBlock.kind == 3) {
                ScriptBlock scriptBlock3 = blocks[b - 1];
                if (scriptBlock3.state == 1 || scriptBlock3.state == 2) {
                    scriptBlock.state = 2;
                } else if (scriptBlock.checkConditions(gameActor)) {
                    scriptBlock.runActions(gameActor);
                    return;
                }
            } else if (scriptBlock.kind == 4) {
                if (scriptBlock.checkConditions(gameActor)) {
                    scriptBlock.runActions(gameActor);
                    // Kinds 4 and 5 jump when they fire. The loop's b++ follows, so a jumpTarget
                    // of 4 continues at block 5.
                    b = scriptBlock.jumpTarget;
                }
            } else if (scriptBlock.kind == 5) {
                ScriptBlock scriptBlock4 = blocks[b - 1];
                if (scriptBlock4.state == 1 || scriptBlock4.state == 2) {
                    scriptBlock.state = 2;
                } else if (scriptBlock.checkConditions(gameActor)) {
                    scriptBlock.runActions(gameActor);
                    b = scriptBlock.jumpTarget;
                }
            }
        }
    }

    @Override
    public final void dispose() {
        loader = null;
        // Blocks are disposed and their slots cleared, and then the array is dropped.
        if (blocks != null) {
            for (int b = 0; b < blocks.length; b++) {
                if (blocks[b] != null) {
                    blocks[b].dispose();
                    blocks[b] = null;
                }
            }
            blocks = null;
        }
    }
}
