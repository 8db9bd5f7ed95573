/*
 * Base data for an item, read from a binary stream: after the parent fields it reads an id, text
 * ids, an order id, a price, two counted lists of CraftRecipe records and an optional list of
 * packed item references. Each text getter turns its stored text id into a string through
 * PlatformBridge. The packed references become Item objects on the first getCanComposeItems call,
 * looked up through the GameData add-in from PlatformBridge rather than the stored gameData.
 * readFrom must run before dispose, which walks both recipe arrays without null checks.
 */
package com.segment.parallel.gamedata;

import com.segment.parallel.core.PlatformBridge;
import java.io.DataInputStream;

///物品，货物和装备公用.
public abstract class Item extends ActionData {

    private int nameTextId;
    private int briefTextId;
    private int detailedTextId;

    private short id;
    private int orderId;
    private int price;
    private CraftRecipe[] compositionParts;
    private CraftRecipe[] decompositionParts;

    //可合成道具的引用:高16位是类型,低16位是id.
    private int[] canComposeRefs;
    //由canComposeRefs解析出的道具.
    private Item[] canComposeItems;

    protected GameData gameData;

    public Item(GameData gameData) {
        super(gameData);
        this.gameData = gameData;
    }

    @Override
    public GameDataEntry readFrom(DataInputStream dis) throws Exception {
        super.readFrom(dis);

        id = dis.readShort();
        nameTextId = dis.readInt();
        orderId = dis.readInt();
        briefTextId = dis.readInt();
        detailedTextId = dis.readInt();
        price = dis.readInt();

        // Each recipe list is prefixed by a signed short count; a count of zero gives an empty
        // array, not null, so dispose can loop over it.
        short count = dis.readShort();
        compositionParts = new CraftRecipe[count];
        for (int i = 0; i < count; i++) {
            compositionParts[i] = new CraftRecipe();
            compositionParts[i].readFields(dis);
        }

        short cnt = dis.readShort();
        decompositionParts = new CraftRecipe[cnt];
        for (int i = 0; i < cnt; i++) {
            decompositionParts[i] = new CraftRecipe();
            decompositionParts[i].readFields(dis);
        }

        // Unlike the recipe lists, a zero count leaves canComposeRefs null, and getCanComposeItems
        // then returns null.
        short size = dis.readShort();
        if (size > 0) {
            canComposeRefs = new int[size];
            for (int i = 0; i < size; i++) {
                canComposeRefs[i] = dis.readInt();
            }
        }

        return this;
    }

    public abstract byte getItemType();

    public Item[] getCanComposeItems() {
        if ((canComposeItems == null) && (canComposeRefs != null)) {
            GameData realPack = PlatformBridge.getInstance().getGameDataAddin();

            canComposeItems = new Item[canComposeRefs.length];
            for (int i = 0; i < canComposeItems.length; i++) {
                // Example: the reference 0x00010005 splits into type 1 and id 5, so slot i becomes
                // getGoods(5); a type other than 0 or 1 leaves the slot null.
                short type = (short) (((canComposeRefs[i]) & 0xffff0000) >> 16);
                short id = (short) (((canComposeRefs[i]) & 0x0000ffff));

                switch (type) {
                    case 0:{
                        canComposeItems[i] = realPack.getEquipment(id);
                        break;
                    }
                    case 1:{
                        canComposeItems[i] = realPack.getGoods(id);
                        break;
                    }
                }
            }

            // Dropping the references marks the lookup as done, so later calls return the cached
            // array without looking items up again.
            canComposeRefs = null;
        }

        return canComposeItems;
    }

    public String getName(){
        return PlatformBridge.getInstance().getText(nameTextId);
    }

    public int getPrice(){
        return price;
    }

    ///道具简介.
    public String getBriefDescription() {
        return PlatformBridge.getInstance().getText(briefTextId);
    }

    public String getDetailedDescription() {
        return PlatformBridge.getInstance().getText(detailedTextId);
    }

    public short getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    /** 合成所需的材料. */
    public CraftRecipe[] getCompositionParts() {
        return compositionParts;
    }

    public CraftRecipe[] getDecompositionParts() {
        return decompositionParts;
    }

    @Override
    public void dispose() {
        super.dispose();

        canComposeItems = null;
        canComposeRefs = null;

        for (int i = 0; i < compositionParts.length; i++){
            compositionParts[i].dispose();
            compositionParts[i] = null;
        }

        for (int i = 0; i < decompositionParts.length; i++) {
            decompositionParts[i].dispose();
            decompositionParts[i] = null;
        }

        compositionParts = decompositionParts = null;
    }
}
