/*
 * Drives the shared colour filter from a script record. readFields reads an enable flag and, only
 * when it is set, an angle, three colour bytes and five floats. execute enables or disables
 * uiAddin.colorFilter and, when the flag is set, pushes those values into it. Nothing happens
 * while colorFilter is null.
 */
package com.segment.parallel.action.commands;

import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.action.base.StateBase;
import java.io.DataInputStream;

public class ConditionalCommand extends StateBase {
    private byte typeA;
    private byte typeB;
    private byte typeC;
    private float floatA;
    private float floatB;
    private float floatC;
    private float floatD;
    private float floatE;
    private float floatF;

    @Override
    public final byte execute(ScriptThread thread) {
        if (uiAddin.colorFilter != null) {
            uiAddin.colorFilter.setEnabled(this.active);
            if (this.active) {
                uiAddin.colorFilter.setAngle(this.floatA);
                // Masking with 255 turns signed bytes into 0 to 255, so a stored -1 reaches
                // setColor as 255. typeC goes first, matching the read order.
                uiAddin.colorFilter.setColor(this.typeC & 255, this.typeA & 255, this.typeB & 255);
                uiAddin.colorFilter.setAlpha(this.floatF);
                uiAddin.colorFilter.setScale(this.floatC);
                uiAddin.colorFilter.setDepth(this.floatD);
                uiAddin.colorFilter.setOffset(this.floatB, this.floatE);
            }
        }
        return 0;
    }

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // An inactive record ends after this boolean, so the length of the record depends on the
        // flag.
        this.active = dis.readBoolean();
        if (this.active) {
            this.floatA = dis.readFloat();
            this.typeC = dis.readByte();
            this.typeA = dis.readByte();
            this.typeB = dis.readByte();
            this.floatF = dis.readFloat();
            this.floatC = dis.readFloat();
            this.floatD = dis.readFloat();
            this.floatB = dis.readFloat();
            this.floatE = dis.readFloat();
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
