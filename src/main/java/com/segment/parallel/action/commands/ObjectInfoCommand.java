package com.segment.parallel.action.commands;

import java.io.DataInputStream;

import com.segment.parallel.action.base.ScriptAction;
import com.segment.parallel.action.base.ScriptThread;
import com.segment.parallel.battle.ui.RichTextPanel;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.PlatformBridge;

/**
 * Holds a panel's layout and text, read from script data, and hands itself to state handler 9,
 * which reads them back through the getters below.
 */
public class ObjectInfoCommand extends ScriptAction {
    private short posX, cellX, cellY, cellSize, choiceListId, flags;
    private String text;
    private int duration;
    private byte kind, typeFlag;

    @Override
    public final void readFields(DataInputStream dis) throws Exception {
        // Read order must match the stream layout. data_id sits between cellSize and choiceListId and is
        // only used to look up text, so it is never stored.
        flags = dis.readShort();
        posX = dis.readShort();
        duration = dis.readInt();
        kind = dis.readByte();
        typeFlag = dis.readByte();
        cellX = dis.readShort();
        cellY = dis.readShort();
        cellSize = dis.readShort();
        int data_id = dis.readInt();
        choiceListId = dis.readShort();
        text = PlatformBridge.getInstance().getText(data_id);
    }

    @Override
    public final byte execute(ScriptThread handler) {
        ((RichTextPanel) PlatformBridge.getInstance().getStateHandler(9)).open(this);
        // Handler 9 is opened with this command before scene 9 becomes current. Like every
        // scene-switching command here, it returns 1.
        PlatformBridge.getInstance().setCurrentScene(9);
        return 1;
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Besides what super.dispose() clears, only text is released. The numeric fields keep
        // their last values until the next readFields.
        this.text = null;
    }

    /**
     * @return the posX
     */
    public final short getPosX() {
        return posX;
    }

    /**
     * @return the duration
     */
    public final int getDuration() {
        return duration;
    }

    /**
     * @return the kind
     */
    public final byte getKind() {
        return kind;
    }

    /**
     * @return the typeFlag
     */
    public final byte getTypeFlag() {
        return typeFlag;
    }

    /**
     * @return the cellX
     */
    public final short getCellX() {
        return cellX;
    }

    /**
     * @return the cellY
     */
    public final short getCellY() {
        return cellY;
    }

    /**
     * @return the cellSize
     */
    public final short getCellSize() {
        return cellSize;
    }

    /**
     * @return the text
     */
    public final String getText() {
        return text;
    }

    /**
     * @return the isVisible
     */
    public final boolean isVisible() {
        // Bits in flags: 0x1 visible, 0x2 enabled, 0x4 locked. No other bits are read.
        return ScriptOperations.hasBits(flags, 0x1);
    }

    /**
     * @return the enable
     */
    public final boolean isEnabled() {
        return ScriptOperations.hasBits(flags, 0x2);
    }

    /**
     * @return the lock
     */
    public final boolean isLocked() {
        return ScriptOperations.hasBits(flags, 0x4);
    }

    /**
     * @return the choice list (game data table 3) shown when locked
     */
    public final short getChoiceListId() {
        return choiceListId;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
