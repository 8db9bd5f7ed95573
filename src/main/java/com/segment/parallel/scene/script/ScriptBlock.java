/*
 * One rule of a compiled script. read decodes a kind, an optional jump target, a logic mode, and
 * lists of conditions and actions whose concrete types come from the loader's NodeFactory.
 * checkConditions combines the conditions with AND or OR and records the outcome in state, and
 * runActions performs the actions in order. ScriptProgram decides from kind and state how blocks
 * chain together.
 */
package com.segment.parallel.scene.script;

import com.segment.parallel.actor.GameActor;

import java.io.DataInputStream;

public final class ScriptBlock extends ScriptNode {

    private ScriptLoader loader;
    /**
     * Chaining kind, 0 to 5, interpreted by ScriptProgram.runBlocks.
     */
    public byte kind;
    /**
     * 1 when the last check passed and 0 when it failed. 2 when ScriptProgram skipped the block
     * because an earlier link of its chain had already fired.
     */
    public byte state;
    public short jumpTarget;
    private ScriptCondition[] conditions;
    private ScriptValue[] actions;
    private byte logicMode;

    public ScriptBlock(ScriptLoader scriptLoader) {
        jumpTarget = -1;
        loader = scriptLoader;
    }

    public final ScriptBlock read(DataInputStream dataInputStream) throws Exception {
        int i = 0;
        // The loader's factory must be set before reading, since each condition and action is
        // created through it.
        NodeFactory factory = loader.getFactory();
        kind = dataInputStream.readByte();
        if (kind == 4 || kind == 5) {
            // Stored one below the value in the data, because runBlocks assigns it to the loop
            // index and then increments it. A stored 5 becomes 4, and execution resumes at block
            // 5.
            jumpTarget = (short) (dataInputStream.readShort() - 1);
        }
        logicMode = dataInputStream.readByte();
        short conditionCount = dataInputStream.readShort();
        conditions = new ScriptCondition[conditionCount];
        // Each entry is a short type id followed by that node's own fields. A node that reads the
        // wrong number of bytes shifts every following entry.
        for (int c = 0; c < conditionCount; c++) {
            short node = dataInputStream.readShort();
            conditions[c] = factory.createCondition(node);
            conditions[c].read(dataInputStream);
        }
        short actionCount = dataInputStream.readShort();
        actions = new ScriptValue[actionCount];
        while (i < actionCount) {
            short action = dataInputStream.readShort();
            actions[i] = factory.createAction(action);
            actions[i].readFields(dataInputStream);
            i++;
        }
        return this;
    }

    @Override
    public final void resetMissingId(GameActor gameActor) {
        for (ScriptCondition scriptCondition : conditions) {
            scriptCondition.resetMissingId(gameActor);
        }
        for (ScriptValue scriptValue : actions) {
            scriptValue.resetMissingId(gameActor);
        }
    }

    public final boolean checkConditions(GameActor gameActor) {
        // With no conditions the block always passes, and state is left unchanged.
        boolean result = true;
        if (conditions.length != 0) {
            switch (logicMode) {
                // Stops at the first failing condition, so later conditions are not evaluated.
                case 0: {// all required
                    int c = 0;
                    while (true) {
                        if (c >= conditions.length) {
                            result = true;
                            break;
                        } else if (!conditions[c].check(gameActor)) {
                            result = false;
                            break;
                        } else {
                            c++;
                        }
                    }
                    break;
                }
                // Stops at the first passing condition; if none passes, the result is false.
                case 1: {// any one satisfy
                    int i = 0;
                    while (true) {
                        if (i >= conditions.length) {
                            result = false;
                            break;
                        } else if (conditions[i].check(gameActor)) {
                            result = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    break;
                }
                default: {
                    // An unknown logic mode fails the block without updating state.
                    return false;
                }
            }
            this.state = result ? (byte) 1 : (byte) 0;
        }
        return result;
    }

    public final void runActions(GameActor gameActor) {
        for (int i = 0; i < this.actions.length; i++) {
            // An action returning 1 ends the block, and the remaining actions are skipped.
            if (this.actions[i].execute(gameActor) == 1) {
                return;
            }
        }
    }

    @Override
    public final void dispose() {
        int i = 0;
        // Each child is disposed and its slot cleared, and then the arrays are dropped, so a
        // second dispose finds nothing left to release.
        super.dispose();
        loader = null;
        if (conditions != null) {
            for (int i2 = 0; i2 < conditions.length; i2++) {
                if (conditions[i2] != null) {
                    conditions[i2].dispose();
                    conditions[i2] = null;
                }
            }
            conditions = null;
        }
        if (actions != null) {
            for (; i < actions.length; i++) {
                if (actions[i] != null) {
                    actions[i].dispose();
                    actions[i] = null;
                }
            }
            actions = null;
        }
    }
}
