/*
 * Reads a short count followed by that many BatchStep records. On execute it makes scene 6
 * current, hands the steps to its ExitableScreen handler through loadActions, and returns 1. Once
 * attached to an actor, each step waits repeatCount ticks and then applies state targetTime and
 * movement mode flagA. It then counts flagB completions, which are ended frames in mode 0 and
 * stops in mode 1. On the last completion it clears flag 8192 and fires the listener; mode 0 also
 * restores the saved state and switches to mode lastFlag. readFields must run before execute and
 * dispose.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ActorAction;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.battle.ui.ExitableScreen;
import com.segment.ui.serial.InputReadable;
import java.io.DataInputStream;

/**
 * Opens screen 6 and loads it with the steps read from the stream.
 */
public class BatchCommand extends ScriptAction {
    private BatchStep[] steps;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // The count is a signed short, so a negative value makes the array allocation throw.
        int count = dis.readShort();
        this.steps = new BatchStep[count];
        for (int i = 0; i < count; i++) {
            this.steps[i] = new BatchStep();
            this.steps[i].readFields(dis);
        }
    }

    @Override
    public final byte execute(ScriptThread thread) {
        ExitableScreen screen = (ExitableScreen) PlatformBridge.getInstance().getStateHandler(6);
        PlatformBridge.getInstance().setCurrentScene(6);
        screen.loadActions(this.steps);
        // Returns 1, while the commands that only change actor data return 0.
        return 1;
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Needs steps to be non-null, so it must follow readFields and must not run twice.
        for (int i = 0; i < this.steps.length; i++) {
            this.steps[i].dispose();
            this.steps[i] = null;
        }
        this.steps = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public final class BatchStep extends ActorAction implements InputReadable {
        private byte flagA;
        private byte lastFlag;
        private short targetTime;
        private byte mode;
        private byte flagB;
        private short repeatCount;
        private short delay;
        private byte remaining;
        private short savedFlag;

        @Override
        public final void readFields(DataInputStream dis) throws Exception {
            // delay, remaining and savedFlag are not on the stream; attach sets them.
            this.order = dis.readShort();
            this.flagA = dis.readByte();
            this.lastFlag = dis.readByte();
            this.targetTime = dis.readShort();
            this.mode = dis.readByte();
            this.flagB = dis.readByte();
            this.repeatCount = dis.readShort();
        }

        @Override
        public final void attach(GameActor actor, Listener listener) {
            super.attach(actor, listener);
            // These are working copies, so the read fields stay untouched and attaching the same
            // step again restarts both countdowns.
            this.delay = this.repeatCount;
            this.remaining = this.flagB;
            // Snapshot of baseInfo[9], restored through changeState when a mode 0 step finishes.
            this.savedFlag = actor.baseInfo[9];
            // A negative repeatCount skips the state change entirely, both here and in execute,
            // and the step goes straight to counting completions.
            if (this.delay == 0) {
                actor.changeState(this.targetTime);
                actor.setMovementMode(this.flagA, true);
            }
        }

        @Override
        public final void execute(GameActor actor) {
            // Counts down repeatCount ticks. With repeatCount 3 the state change happens on the
            // third call; with 0, attach has already applied it.
            if (this.delay > 0) {
                this.delay--;
                if (this.delay == 0) {
                    actor.changeState(this.targetTime);
                    actor.setMovementMode(this.flagA, true);
                }
            } else if (this.remaining != 0) {
                switch (this.mode) {
                    case 0:
                        if (actor.isFrameEnded()) {
                            if (this.remaining == 1) {
                                actor.clearFlag(8192);
                                // savedFlag is the baseInfo[9] value taken at attach, so this
                                // undoes the state change made when the delay ended.
                                actor.changeState(this.savedFlag);
                                actor.setMovementMode(this.lastFlag, true);
                                if (this.listener != null) {
                                    this.listener.fire();
                                }
                            }
                            this.remaining--;
                            return;
                        }
                        return;
                    case 1:
                        if (actor.isStopped()) {
                            if (this.remaining == 1) {
                                // Mode 1 only clears flag 8192 and fires; it leaves state and
                                // movement mode as the delay set them.
                                actor.clearFlag(8192);
                                if (this.listener != null) {
                                    this.listener.fire();
                                }
                            }
                            this.remaining--;
                            return;
                        }
                        return;
                    // Any other mode never decrements remaining, so the listener is never fired.
                    default:
                        return;
                }
            }
        }
    }
}
