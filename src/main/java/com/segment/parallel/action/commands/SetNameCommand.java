/*
 * Reads an actor id, a name index and five display values. On execution it looks up the name
 * through the name index and hands it, with those values, to that actor's setName.
 */
package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.gamedata.LocalizedText;

public class SetNameCommand extends ScriptAction {
    private short objectId, nameIndex, width, height;
    private byte mode, flag;
    private int extra;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // Fields are read in stream order: two shorts, an int, two bytes and two shorts, so each
        // command takes 14 bytes.
        objectId = dis.readShort();
        nameIndex = dis.readShort();
        extra = dis.readInt();
        mode = dis.readByte();
        flag = dis.readByte();
        width = dis.readShort();
        height = dis.readShort();
    }

    @Override
    public final byte execute(ScriptThread handler) {
        // objectId must name an existing actor. nameIndex indexes gameData's name entries, each of
        // which is cast to LocalizedText.
        getActor(((GameActor) handler).getMap(), objectId).
                setName(((LocalizedText) gameData.getActorDescriptions()[nameIndex]).getName(),
                        extra, mode, flag, width, height);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
