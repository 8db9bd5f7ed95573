/*
 * Reads one enemy entry from the data stream: its own counted id lists and scalar fields come
 * first, then the inherited property table. getDescription looks its text up through
 * PlatformBridge, and getSprite resolves the adjusted target index against the item lists of the
 * shared GameData, so readFrom must run before either is used.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;

public final class EnemyInfo extends PropertyTable {

    private short [] compositionIds;
    private short [] partIds;
    private short [] extraIds;

    
    private short targetIndex;
    private byte category;
    private byte count;

    private int descriptionTextId;
    private int extraId;

    private GameData gameData;

    protected EnemyInfo(GameData gameData){
        // false builds the inherited property table without the trailing per-row boolean that a
        // flagged table reads.
        super(false);

        this.gameData = gameData;
    }

    @Override
    public final GameDataEntry readFrom(DataInputStream dis) throws Exception {

        // Stream order: category, counted composition ids, count, extraId, text id, target index,
        // two more counted lists, then the base class fields last.
        category		= dis.readByte();
        
        // Each list starts with a signed byte count, so a list holds at most 127 ids; a count of 0
        // gives an empty array.
        byte size = dis.readByte();
        compositionIds = new short[size];

        for (int i = 0; i < size;i ++){
            compositionIds[i] = dis.readShort();
        }

        count = dis.readByte();
        extraId = dis.readInt();

        descriptionTextId = dis.readInt();

        // Stored 1-based; 0 becomes -1, meaning no sprite.
        targetIndex = dis.readShort();
        targetIndex --;

        size = dis.readByte();
        partIds = new short[size];

        for (int i = 0; i < size;i ++){
            partIds[i] = dis.readShort();
        }

        size = dis.readByte();
        extraIds = new short[size];

        for (int i = 0; i < size;i ++){
            extraIds[i] = dis.readShort();
        }
        
        super.readFrom(dis);

        return this;
    }

    public final byte getCategory(){
        return category;
    }

    public final String getDescription(){
        return PlatformBridge.getInstance().getText(descriptionTextId);
    }

    public final ItemSprite getSprite(){
        // Assumes the entry at targetIndex is an ItemSprite.
        return (targetIndex == -1) ? null : (ItemSprite) gameData.getItemLists()[targetIndex];
    }

    @Override
    public final void dispose() {
        // gameData and the scalar fields stay set, so getCategory and getDescription still answer
        // after dispose.
        super.dispose();

        compositionIds = null;
        partIds = null;
        extraIds = null;
    }

}
