/*
 * Adds a buff to the parent actor for each source and parent pair given to applyTo. classId,
 * orderIndex and level come from the stream, and a fifth argument is resolved per source from
 * jobType.
 */
package com.segment.parallel.actions.script;

import java.io.DataInputStream;

import com.segment.parallel.scene.script.ScriptIterationValue;
import com.segment.parallel.actor.GameActor;
import com.segment.ui.serial.InputReadable;

public class ValueAction extends ScriptIterationValue implements InputReadable {
    private short classId;
    private boolean level;
    private int orderIndex;
    private short jobType;

    /**
     * Example: jobType 5 passes source.customData[5] and jobType -5 passes 5, while jobType 0
     * reads slot 0.
     */
    @Override
    protected final void applyTo(GameActor source, GameActor parent) {
        // A non-negative jobType is a custom data slot, a negative one a literal value
        short jobType = (short) (this.jobType >= 0
                ? source.customData[this.jobType]
                : -this.jobType);
        parent.addBuff(this.classId, source, this.orderIndex,
                this.level, jobType);

    }

    @Override
    public final void readFields(DataInputStream in) throws Exception {
        // valueId, a base-class field, is read first, ahead of this class's own fields.
        this.valueId = in.readShort();
        classId = in.readShort();
        this.level = in.readBoolean();
        orderIndex = in.readInt();
        jobType = in.readShort();

    }
    

    @Override
    public String toString() {
        return super.toString();
    }
}
