/*
 * Searches the map's sprite list for the first unit that passes a type filter and a list of
 * conditions. It registers that unit on the executing actor as the replacement for a source actor.
 * readFields builds the conditions from tagged records. resetMissingId caches the sprite list,
 * resolves the source and lets each condition bind its node references, and execute needs all of
 * that done first. Each condition holds the owning ScriptValue, through which it looks up nodes
 * and evaluates values.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;
import java.util.ArrayList;

import com.segment.parallel.scene.script.ScriptValue;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.TimedUnit;
import com.segment.ui.serial.InputReadable;
import com.segment.common.util.ComparisonUtil;

public class ConditionGroup extends ScriptValue implements InputReadable {
    /**
     * Cached in resetMissingId and scanned in order by execute, so the earliest matching sprite
     * wins.
     */
    private ArrayList<GameActor> units;
    private short center;
    private byte filterMode; // 0 = All conditions, 1 = Any condition
    /**
     * -1 accepts every unit. Any other value must equal baseInfo[0], and 7 adds the subLevel
     * check.
     */
    private byte targetType;
    private byte subLevel;           // sub type, read only when targetType is 7
    private GameActor source;
    private Condition[] kids;

    /**
     * The subLevel byte is present only when targetType is 7. Each condition starts with a tag
     * byte, 0 for ValueCondition and 1 for FlagCondition, followed by that condition's own fields.
     */
    @Override
    public final void readFields(DataInputStream in) throws Exception {
        this.center = in.readShort();
        this.targetType = in.readByte();
        if (this.targetType == 7) {
            this.subLevel = in.readByte();
        }
        this.filterMode = in.readByte();
        short kidCount = in.readShort();
        this.kids = new Condition[kidCount];
        for (int i = 0; i < kidCount; i++) {
            byte stype = in.readByte();
            switch (stype) {
                case 0:
                    this.kids[i] = new ValueCondition(this);

                    break;
                case 1:
                    this.kids[i] = new FlagCondition(this);
                    break;
            }
            this.kids[i].readFields(in);
        }

    }

    @Override
    public final void resetMissingId(GameActor root) {
        super.resetMissingId(root);
        this.units = root.getMap().getSpriteList();
        this.source = this.findNodeById(root, this.center);
        for (Condition child : this.kids) {
            child.bind(root);
        }

    }

    @Override
    public final int execute(GameActor inputD) {
        // Falls back to the executing actor when center did not resolve.
        GameActor source = this.source == null ? inputD : this.source;
        for (GameActor level : this.units) {
            boolean angle = false;
            if (targetType == -1) {
                angle = true;
            } else {
                if (level.baseInfo[0] == targetType) {
                    if (targetType == 7) {
                        // The cast relies on every unit of type 7 being a TimedUnit. -3 accepts
                        // any non-negative clampMp and -2 accepts all. Any other subLevel needs an
                        // exact match, so subLevel 2 accepts only units whose clampMp returns 2.
                        switch (subLevel) {
                            case -3:
                                angle = ((TimedUnit) level).clampMp() >= 0;
                                break;
                            case -2:
                                angle = true;
                                break;
                            default:
                                angle = subLevel == ((TimedUnit) level).clampMp();
                        }
                    } else {
                        angle = true;
                    }
                }
            }
            if (!angle) {
                continue;
            }
            boolean axis = false;
            switch (this.filterMode) {
                // All-mode with no conditions accepts every unit that passed the type filter.
                case 0:
                    axis = true;
                    for (int i = 0; i < this.kids.length; i++) {
                        if (!this.kids[i].matches(level)) {
                            axis = false;
                            break;
                        }
                    }
                    break;
                case 1:
                    // Any-mode matches nothing when there are no conditions. Other filterMode
                    // values never match.
                    for (int i = 0; i < this.kids.length; i++) {
                        if (this.kids[i].matches(level)) {
                            axis = true;
                            break;
                        }
                    }
                    break;
            }
            // Stops after the first match, so each execute adds at most one replacement; the
            // method always returns 0.
            if (axis) {
                inputD.addReplaceActor(source, level);
                break;
            }
        }

        return 0;
    }

    @Override
    public final void dispose() {
        super.dispose();
        for (int i = 0; i < this.kids.length; i++) {
            this.kids[i] = null;
        }
        this.kids = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Compares three operands. value1 comes from the unit itself via classKind and gearId. value2
     * and value3 are each either a literal from the stream or a value evaluated on a bound node.
     * value1 and value2 are combined using jobType, and the outcome is compared with value3 using
     * gearKind.
     */
    public final class ValueCondition extends Condition {
        public short gearId;
        public byte gearType;
        public byte gearKind;

        public short classId;
        public byte classType;
        public byte classKind;

        public short bladeId;

        public byte jobType;
        public boolean relevel2; // Whether the second operand is read from a node
        public boolean relevel1; // Whether the third operand is read from a node
        public short relevel3;
        public int relevel5; // Direct value
        public short relevel4;
        private GameActor relevel6;
        private GameActor relevel7;
        public int relevel8;

        public ValueCondition(ScriptValue script) {
            super(script);
        }

        @Override
        public final void bind(GameActor root) {
            if (relevel2) {
                relevel6 = owner.findNodeByIdAndType(
                        root, relevel3, classType);
            }
            if (relevel1) {
                relevel7 = owner.findNodeByIdAndType(root,
                        bladeId, gearType);
            }

        }

        @Override
        public final void readFields(DataInputStream in) throws Exception {
            classKind = in.readByte();
            gearId = in.readShort();
            gearKind = in.readByte();
            jobType = in.readByte();
            relevel2 = in.readBoolean();
            if (relevel2) {
                relevel3 = in.readShort();
                classType = in.readByte();
                relevel4 = in.readShort();
            } else {
                relevel5 = in.readInt();
            }
            relevel1 = in.readBoolean();
            if (relevel1) {
                bladeId = in.readShort();
                gearType = in.readByte();
                classId = in.readShort();
            } else {
                relevel8 = in.readInt();

            }

        }

        @Override
        public final boolean matches(GameActor head) {
            int value1 = owner.evaluateValue(head, classKind,
                    gearId);
            int value2 = relevel2
                    ? owner.evaluateValue(relevel6 == null ? head : head.getReplacedActor(relevel6),
                    classType, relevel4) : relevel5;
            int value3 = relevel1
                    ? owner.evaluateValue(relevel7 == null ? head : head.getReplacedActor(relevel7),
                    gearType, classId) : relevel8;
            return ComparisonUtil.compare(ComparisonUtil.combine(value1,
                    jobType, value2), this.gearKind, value3);
        }

        @Override
        public final String toString() {
            return super.toString();
        }
    }

    public final class FlagCondition extends Condition {
        public boolean flags;
        public byte bitIndex;

        public FlagCondition(ScriptValue script) {
            super(script);
        }

        /**
         * Has no node references to resolve.
         */
        @Override
        public final void bind(GameActor root) {

        }

        @Override
        public final void readFields(DataInputStream in) throws Exception {
            bitIndex = in.readByte();
            flags = in.readBoolean();

        }

        @Override
        public final boolean matches(GameActor head) {
            // bitIndex selects a single bit, so bitIndex 3 tests mask 8; flags is the state that
            // bit must have.
            return head.checkFlag(1 << bitIndex) == flags;
        }

        @Override
        public final String toString() {
            return super.toString();
        }
    }

    /**
     * Subclasses read their own fields, resolve node references in bind before matches is used,
     * and reach lookups and value evaluation through owner.
     */
    public abstract class Condition implements InputReadable {
        protected ScriptValue owner;

        public Condition(ScriptValue script) {
            owner = script;
        }

        abstract public void bind(GameActor root);

        abstract public boolean matches(GameActor head);

    }
}
