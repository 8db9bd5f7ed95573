/*
 * Reads one recipe ingredient as a byte kind, a short item id and an int count, seven bytes in
 * that order; the getters only return what was read.
 */
package com.segment.parallel.gamedata;

import com.segment.ui.serial.InputReadable;
import java.io.DataInputStream;

/**
 * 道具堆栈 储存配方道具用
 * 
 */
public final class ItemStack implements InputReadable {
    private byte      kind;     // 元素类
    private short     itemId;   // 具体id
    private int       count;    // 数量
    
    @Override
    public final void readFields(DataInputStream input) throws Exception {
        this.kind = input.readByte();
        this.itemId = input.readShort();
        this.count = input.readInt();
    }

    public final byte getItemType() {
        return kind;
    }

    public final short getItemID() {
        return itemId;
    }

    public final int getItemCount() {
        return count;
    }
}
