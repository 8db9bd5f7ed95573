/*
 * Hands a list of actor movement steps to the screen held by state handler 2. execute switches to
 * scene 2, passes the steps to loadActions and returns 1. Each SequenceStep needs attach before
 * execute, because attach sets its target and its countdown. After the countdown, each execute
 * call moves the actor one step toward the target and snaps it onto the target when a step passes
 * it. On arrival, or after four failed steps, it applies the saved state, power, baseInfo[15] and
 * end movement mode.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ActorAction;
import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.battle.ui.BackToMenuScreen;
import com.segment.ui.serial.InputReadable;
import java.io.DataInputStream;

public class SequenceCommand extends ScriptAction {
    /**
     * Steps are kept in stream order and are set to null by dispose.
     */
    private SequenceStep[] steps;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // A zero count gives an empty array. readShort is signed, so a value above 32767 is
        // negative and the array allocation throws NegativeArraySizeException.
        int count = dis.readShort();
        this.steps = new SequenceStep[count];
        for (int i = 0; i < count; i++) {
            this.steps[i] = new SequenceStep();
            this.steps[i].readFields(dis);
        }
    }

    @Override
    public final byte execute(ScriptThread thread) {
        // Handler 2 must be a BackToMenuScreen, or the cast throws before the scene switches.
        BackToMenuScreen screen = (BackToMenuScreen) PlatformBridge.getInstance().getStateHandler(2);
        PlatformBridge.getInstance().setCurrentScene(2);
        screen.loadActions(this.steps);
        return 1;
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Each step is disposed and its slot cleared. steps must already be read, or the length
        // access throws NullPointerException.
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

    /**
     * A single movement of one actor toward a target, prepared by attach and advanced by one step
     * on each execute call.
     */
    public final class SequenceStep extends ActorAction implements InputReadable {
        private short startX;
        private short startY;
        private short endX;
        /**
         * Countdown length in execute calls before movement starts. A value of 0 or less applies
         * the state and mode at once in attach.
         */
        private short speed;
        private short flags;
        private byte mode;
        private byte endFlag;
        /**
         * State passed to changeState when movement starts.
         */
        private short delay2;
        /**
         * State passed to changeState on completion. It is read from the stream, not taken from
         * the actor.
         */
        private short savedFlag;
        /**
         * savedValue and savedTarget hold the power and baseInfo[15] captured by attach and
         * written back on completion.
         */
        private short savedValue;
        private short savedTarget;

        /**
         * targetY is compared with baseInfo[7] and prevX, and targetX with baseInfo[8] and posY.
         */
        private short targetY;
        private short targetX;
        /**
         * Counts stepMove calls that returned false. It is reset only in attach, and a count of
         * four ends the step.
         */
        private short counter;
        private short delay;

        @Override
        public final void readFields(DataInputStream dis) throws Exception {
            // order is inherited. Stream order differs from declaration order, with endX, speed
            // and flags read last.
            this.order = dis.readShort();
            this.startX = dis.readShort();
            this.startY = dis.readShort();
            this.mode = dis.readByte();
            this.endFlag = dis.readByte();
            this.delay2 = dis.readShort();
            this.savedFlag = dis.readShort();
            this.endX = dis.readShort();
            this.speed = dis.readShort();
            this.flags = dis.readShort();
        }

        @Override
        public final void attach(GameActor actor, Listener listener) {
            super.attach(actor, listener);
            this.counter = (short) 0;
            this.delay = this.speed;
            this.savedValue = (short) actor.getPower();
            // baseInfo[15] is captured before it is overwritten with endX, so completion can
            // restore it.
            this.savedTarget = actor.baseInfo[15];
            actor.setBaseInfo(15, this.endX);
            // With a positive countdown, only flag 16 is set or cleared here, following bit 2. The
            // state change waits for execute.
            if ((int) this.delay > 0) {
                if (ScriptOperations.hasBits(this.flags, 2)) {
                    actor.setFlag(16);
                } else {
                    actor.clearFlag(16);
                }
            } else {
                actor.changeState(this.delay2);
                actor.setMovementMode(this.mode, true);
            }
            // Bit 4: the target is relative to the actor's current position
            if (ScriptOperations.hasBits(this.flags, 4)) {
                // For example, baseInfo[7] = 10 and startX = 3 give targetY = 13. The short cast
                // wraps sums above 32767.
                this.targetY = (short) (actor.baseInfo[7] + this.startX);
                this.targetX = (short) (actor.baseInfo[8] + this.startY);
            } else {
                this.targetY = this.startX;
                this.targetX = this.startY;
            }
        }

        @Override
        public final void execute(GameActor actor) {
            byte dir = (byte) 0;
            boolean adjust = false;
            // Map layers 0 and 1 set adjust, which later keeps directions 0 and 1 from resetting
            // the movement mode.
            switch (PlatformBridge.getInstance().getSceneAddin().getMapLayer()) {
                case 0:
                case 1:
                    adjust = true;
                    break;
            }
            // With speed 3, the first two calls only decrement. On the third the delay reaches 0,
            // flag 16 is set, the state and mode are applied, and the call returns without moving.
            if (this.delay > (short) 0) {
                this.delay = (short) (this.delay - 1);
                if (this.delay == (short) 0) {
                    if (!actor.checkFlag(16)) {
                        actor.setFlag(16);
                    }
                    actor.changeState(this.delay2);
                    actor.setMovementMode(this.mode, true);
                    return;
                }
                return;
            }
            // With bit 8, moveTowards does the moving. While it returns true, the call ends before
            // the completion check.
            if (ScriptOperations.hasBits(this.flags, 8)) {
                if (actor.moveTowards(this.targetY, this.targetX)) {
                    return;
                }
            } else {
                byte oldDir = (byte) actor.baseInfo[14];
                // Bit 1 settles baseInfo[8] before baseInfo[7], and without it baseInfo[7] is
                // settled first. dir is 1 when baseInfo[8] is below targetX, 3 or 2 when
                // baseInfo[7] is below or above targetY, the old direction when both match, and it
                // stays 0 when baseInfo[8] is above targetX.
                if (ScriptOperations.hasBits(this.flags, 1)) {
                    if (actor.baseInfo[8] < this.targetX) {
                        dir = (byte) 1;
                    } else if (actor.baseInfo[8] <= this.targetX) {
                        if (actor.baseInfo[7] < this.targetY) {
                            dir = (byte) 3;
                        } else if (actor.baseInfo[7] > this.targetY) {
                            dir = (byte) 2;
                        } else {
                            dir = oldDir;
                        }
                    }
                } else if (actor.baseInfo[7] < this.targetY) {
                    dir = (byte) 3;
                } else if (actor.baseInfo[7] > this.targetY) {
                    dir = (byte) 2;
                } else if (actor.baseInfo[8] < this.targetX) {
                    dir = (byte) 1;
                } else if (actor.baseInfo[8] <= this.targetX) {
                    dir = oldDir;
                }
                // The movement mode is reset only when the direction changes, and with adjust set
                // only for directions 2 and 3.
                if (dir != actor.baseInfo[14] && (!adjust || !(dir == 0 || dir == 1))) {
                    actor.setMovementMode(dir, true);
                }
                // From here on, baseInfo[16] equals dir, which the snap switch below reads.
                if (((int) dir) != actor.baseInfo[16]) {
                    actor.baseInfo[16] = (short) dir;
                }
                // A failed step counts toward the stall limit, and successful steps do not reset
                // the counter.
                if (!actor.stepMove()) {
                    this.counter = (short) (this.counter + 1);
                }
                // Snap to the target once the step has passed it
                switch (actor.baseInfo[16]) {
                    case 0:
                        if (actor.posY < this.targetX) {
                            actor.setPositionDirect(actor.baseInfo[7], this.targetX);
                            break;
                        }
                        break;
                    case 1:
                        if (actor.posY > this.targetX) {
                            actor.setPositionDirect(actor.baseInfo[7], this.targetX);
                            break;
                        }
                        break;
                    case 2:
                        if (actor.prevX < this.targetY) {
                            actor.setPositionDirect(this.targetY, actor.baseInfo[8]);
                            break;
                        }
                        break;
                    case 3:
                        if (actor.prevX > this.targetY) {
                            actor.setPositionDirect(this.targetY, actor.baseInfo[8]);
                            break;
                        }
                        break;
                }
            }
            // The step completes after four failed steps even if the actor is away from the
            // target, or on an exact match of both coordinates. The block runs on every call that
            // meets the condition.
            if (this.counter >= (short) 4 || (actor.baseInfo[7] == this.targetY && actor.baseInfo[8] == this.targetX)) {
                actor.changeState(this.savedFlag);
                actor.setPower(this.savedValue);
                actor.baseInfo[15] = this.savedTarget;
                actor.setMovementMode(this.endFlag, true);
                if (actor.checkFlag(8192)) {
                    // The flag is cleared before fire, so the listener fires once for each time
                    // flag 8192 is set.
                    actor.clearFlag(8192);
                    if (this.listener != null) {
                        this.listener.fire();
                    }
                }
            }
        }
    }
}
