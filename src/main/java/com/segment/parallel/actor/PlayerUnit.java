/*
 * Models the player actor. It builds per-type equipment slot arrays from game data and derives its
 * props from a JobLevelTable, keeping writes within that table's bounds. levelUp and applyLevel
 * turn props[14], measured against the per-level requirement in props[12], into level rises. A
 * charge counter is shared with LevelListener through the package-private step and chargeLevel
 * fields: count events raise it and updateEffects lets it lapse. Equipment and goods operations
 * delegate to an InventoryManager, and UI overloads without a size pass 100 by 100. load must run
 * before setProperty or levelUp, since both read levelTable.
 */
package com.segment.parallel.actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.segment.platform.graphics.Canvas;
import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.gamedata.EquipmentData;
import com.segment.parallel.gamedata.EquipmentInfo;
import com.segment.parallel.gamedata.Item;
import com.segment.parallel.gamedata.ItemStack;
import com.segment.parallel.gamedata.JobLevelTable;
import com.segment.parallel.gamedata.PropertyTable;
import com.segment.parallel.gamedata.SkillData;
import com.segment.parallel.gamedata.TextRenderer;
import com.segment.parallel.scene.ActorScene;
import com.segment.parallel.ui.FlowScrollPanel;
import com.segment.parallel.ui.ListItem;
import com.segment.parallel.core.PlatformBridge;

public final class PlayerUnit extends GameActor {

    /**
     * Holds one array per slot type, sized in the constructor, where a null entry is an empty
     * slot; reset sets it to null.
     */
    protected EquipmentData[][] equipmentSlots;
    private List<SkillData> effects2;
    private JobLevelTable levelTable;
    private InventoryManager inventory;
    /**
     * Registered through setCountListener at the end of load.
     */
    private CountListener levelListener = new LevelListener(this);
    
    /**
     * Counts updates since the last charge count; LevelListener and updateEffects set it back to
     * 0.
     */
    short step = 0;
    /**
     * Raised by LevelListener.onCount and cleared by clampHp, or by updateEffects when step
     * reaches getExtraCount or no charge is held.
     */
    short chargeLevel = 0;
    
    public PlayerUnit(ActorScene scene) {
    	super(scene);
    	// getIdList gives the slot count for each type; [1, 2] makes two types holding one and two
    	// slots.
    	int[] slotCounts = this.gameDataAddin.getIdList();
        equipmentSlots = new EquipmentData[slotCounts.length][];   	
        for (int i = 0; i < equipmentSlots.length; i++) {
            equipmentSlots[i] = new EquipmentData[slotCounts[i]];
        }
        this.effects2 = new ArrayList<SkillData>();
        // The inventory comes from InventoryManager.getInstance() and is not built per unit.
        inventory = InventoryManager.getInstance();
	}

	@Override
	public final void load(short[] baseInfoData, int[] subIndices, int[] effects) throws Exception {
        super.load(baseInfoData, subIndices, effects);
        // baseInfoData[13] selects this unit's level table among getHeroes().
        short levelId = baseInfoData[13];
        // props is allocated with 39 entries only if super.load left it null, and applyLevel below
        // writes into it.
        if (props == null) {
            props = new int[39];
        }
        this.levelTable = (JobLevelTable) this.gameDataAddin.getHeroes()[levelId];
        // With forceReset true, each property gets its full start-level value instead of a
        // difference, and markDirty false queues no UI updates while loading.
        applyLevel(this.levelTable.getStartLevel(), true, false);

        // Sub-effects are set up only after the start-level props are in place.
        super.initSubEffects();
        this.setCountListener(this.levelListener);
    }

    public final void clampHp() { 	
    	// Drops any held charge and removes its animation-3 effect at once, without waiting for
    	// updateEffects to lapse it.
    	chargeLevel = 0;
    	step = 0;
    	removeEffect(gameDataAddin.animationAt(3).getOffset());
    }
    
    @Override
    public final void updateEffects() {
    	super.updateEffects();   	
		// 充能动画表现逻辑
    	if (this.chargeLevel > 0 && step < gameDataAddin.getExtraCount()) {
    		step++;
		} else {
			step = 0;
			chargeLevel = 0;
		}
    }
    
    @Override
    public final void reset() {
    	// After reset, inventory and equipmentSlots are null, so the delegating equipment and
    	// goods methods must not be called on this unit again.
    	if (inventory != null) {
			inventory.dispose();
			inventory = null;
		}
    	effects2.clear();
		effects2 = null;
		equipmentSlots = null;
        super.reset();

    }

    @Override
    public final void setProperty(int propertyIndex, int value) {
        // Values are first clamped to the table's range for this index; with min 0 and max 99, 120
        // becomes 99 and -5 becomes 0.
        int min = this.levelTable.getMinValue(propertyIndex);
        int max = this.levelTable.getMaxValue(propertyIndex);
        int clamped = (value < min) ? min : (value > max) ? max : value;
        switch (propertyIndex) {
            case 13:
                // Index 13 is the level: it is capped at getMaxLevel, and a value not above the
                // current level is ignored, so the level only rises.
                if (clamped >= this.levelTable.getMaxLevel()) {
                    clamped = this.levelTable.getMaxLevel();
                }
                if (clamped > this.props[13]) {
                    // applyLevel adds the per-level differences of every property and queues UI
                    // updates for the ones that change.
                    applyLevel(clamped, false, true);
                }
                break;
            case 14:
                super.setProperty(14, clamped);
                // Storing progress can trigger one or more level rises at once.
                levelUp(false);
                break;
            default:
                super.setProperty(propertyIndex, clamped);
        }
    }

    @Override
    public final void setProperty(int propertyIndex, int value, boolean notify) {
        int min = this.levelTable.getMinValue(propertyIndex);
        int max = this.levelTable.getMaxValue(propertyIndex);
        int clamped = (value < min) ? min : (value > max) ? max : value;
        switch (propertyIndex) {
            case 13:
                if (clamped >= this.levelTable.getMaxLevel()) {
                    clamped = this.levelTable.getMaxLevel();
                }
                if (clamped > this.props[13]) {
                    applyLevel(clamped, false, true);
                }
                break;
            case 14:
                // Progress is written to props directly instead of through the superclass, then
                // checked for level rises as in the two-argument form.
                this.props[propertyIndex] = clamped;
                levelUp(false);
                break;
            default:
                // All other indices go to the superclass with the caller's notify flag.
                super.setProperty(propertyIndex, clamped, notify);
        }
    }
    
    @Override
    public final boolean sameGroup(GameActor effect) {
        // Another actor also counts as the same group when it is a TimedUnit whose clampMp()
        // returns -1.
        boolean result = super.sameGroup(effect);
        if (!result) {
            if (effect instanceof TimedUnit) {
                if (((TimedUnit) effect).clampMp() == -1) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    @Override
    protected final void renderEffect(Canvas canvas, TextRenderer textRenderer, int param1, int param2, int param3,
            int param4, boolean flag, boolean param6) {
        // The caller's last flag is replaced: it is true only while the text renderer is not on
        // the animation-3 offset.
        super.renderEffect(canvas, textRenderer, param1, param2, param3, param4, flag, 
        		!textRenderer.isCurrent(gameDataAddin.animationAt(3).getOffset()));
    }
    
    public final short clampMp() {
    	// Returns the current charge count, not a clamped stat.
    	return this.chargeLevel;
    }
    
    private void applyLevel(int newLevel, boolean forceReset, boolean markDirty) {
        // Property rows give values per level, and only the difference between the old and new
        // level is added. This keeps any bonus already in props that did not come from the table.
        int oldLevel = this.props[13];
        this.props[13] = newLevel;
        if (markDirty && oldLevel != newLevel) onRefresh(13);

        for (int i = 0; i < this.props.length; i++) {
            float[] propRow = this.levelTable.getRow(i);
            if (!PropertyTable.hasValues(propRow)) continue;
            int newValue = PropertyTable.evaluate(newLevel, propRow);
            // Example: a row giving 10 at level 1 and 15 at level 2 turns props[i] = 12 into 17 on
            // the rise, or into min(17, propRow[5]). With forceReset the old value counts as 0, so
            // 15 is added.
            int oldValue = forceReset ? 0 : PropertyTable.evaluate(oldLevel, propRow);
            int delta = newValue - oldValue;
            this.props[i] += delta;
            // propRow[5] is the upper cap for the property; lower values are not clamped here.
            if (this.props[i] > propRow[5]) {
                this.props[i] = (int) propRow[5];
            }
            if (markDirty && delta != 0) onRefresh(i);
        }

        // After the table is applied, props[0] is set to props[1] and props[2] to props[3],
        // queuing an update only when they differed.
        if (this.props[0] != this.props[1]) {
            this.props[0] = this.props[1];
            if (markDirty) onRefresh(0);
        }
        if (this.props[2] != this.props[3]) {
            this.props[2] = this.props[3];
            if (markDirty) onRefresh(2);
        }
    }

    public final int levelUp(boolean forceReset) {
        int resultLevel;
        // A requirement of 0 returns early, since 0 >= 0 would otherwise subtract nothing and loop
        // forever.
        if (this.props[12] == 0) {
            resultLevel = this.props[13];
        } else if (this.props[13] >= this.levelTable.getMaxLevel()) {
            resultLevel = this.props[13];
        } else {
            // Stays -1 if progress is below the requirement and no level was gained.
            resultLevel = -1;
            // Example: requirement 100, progress 250 and level 3 give level 4 with 150 left, then
            // level 5 with 50 left. 5 is returned, and the level never goes past getMaxLevel.
            while (this.props[14] >= this.props[12]) {
                this.props[14] -= this.props[12];
                int cur = this.props[13];
                if (cur < this.levelTable.getMaxLevel()) {
                    cur++;
                }
                resultLevel = cur;
                applyLevel(resultLevel, forceReset, true);
            }
            if (resultLevel != -1) {
                // 256 << 3 is 2048; the flag and the progress refresh are set once after all
                // rises, not per level.
                setFlag(256 << 3);
                onRefresh(14);
            }
        }
        return resultLevel;
    }
    
    @Override
    public final void onRefresh(int propIndex) {
        // Each changed property is queued as a UI update of kind 1 with its index.
        PlatformBridge.getInstance().addUpdateUIHandler(this, (byte) 1, propIndex);
    }
    
    public final void saveStats(DataOutputStream out) throws IOException {
        // Four shorts in fixed order; loadStats must read them in the same order.
        out.writeShort(this.lowFlagsA);
        out.writeShort(this.highFlagsA);
        out.writeShort(this.lowFlagsB);
        out.writeShort(this.highFlagsB);
    }
    
    public final void loadStats(DataInputStream in) throws IOException {
        this.lowFlagsA = in.readShort();
        this.highFlagsA = in.readShort();
        this.lowFlagsB = in.readShort();
        this.highFlagsB = in.readShort();
    }
    
    public final List<EquipmentData> getEquipmentList() {
        return this.inventory.getEquipments();
    }

    public final EquipmentData[] getPutOnEquipment(byte slotType) {
        return this.equipmentSlots[slotType];
    }

    // Returns the first empty slot, otherwise the slot holding the lowest-scored equipment.
    public final int findWeakestSlot(byte slotType) {
        // An empty slot array returns 0. Ties go to the later slot, so scores [5, 3, 3] return 2,
        // and a null at index 1 returns 1 at once.
        EquipmentData[] slot = getPutOnEquipment(slotType);
        int result = 0;
        for (int i = 0; i < slot.length; i++) {
            EquipmentData eqData = slot[i];
            if (eqData == null) {
                return i;
            }
            if (i == 0) {
                result = 0;
            } else if (slot[result].getEquipment().getScore() >= eqData.getEquipment()
                    .getScore()) {
                result = i;
            }
        }
        return result;
    }
    
    public final void saveEquipment(DataOutputStream out) throws Exception {
        // Each slot is written in type then slot order as an int id, or -1 for an empty slot, with
        // the equipment's own data after a real id.
        for (int type = 0; type < this.equipmentSlots.length; type++) {
            for (EquipmentData eq : this.equipmentSlots[type]) {
                if (eq == null) {
                    out.writeInt(-1);
                } else {
                    out.writeInt(eq.getEquipment().getId());
                    eq.writeTo(out);
                }
            }
        }
    }
    
    public final void loadEquipment(DataInputStream in) throws Exception {
        // Reading needs the same slot counts as when saving; a different getIdList layout would
        // misalign the stream.
        for (int type = 0; type < this.equipmentSlots.length; type++) {
            for (int i = 0; i < this.equipmentSlots[type].length; i++) {
                int equipId = in.readInt();
                // On -1 the slot is cleared.
                if (equipId != -1) {
                    EquipmentInfo eqInfo = this.gameDataAddin.getEquipment(equipId);
                    EquipmentData eqData = eqInfo.create();
                    eqData.readFields(in);
                    // Each loaded piece is also registered with its EquipmentInfo before it is
                    // placed in the slot.
                    eqInfo.addEquipment(eqData);
                    this.equipmentSlots[type][i] = eqData;
                } else {
                    this.equipmentSlots[type][i] = null;
                }
            }
        }
    }
    
    public final boolean hasGoods(ConsumableInfo goodsInfo) {
        return this.inventory.hasGoods(goodsInfo);
    }

    public final boolean addEquipment(int equipId, int count) {
        // equipId indexes getEquipments(), and a count of zero or less creates nothing.
        EquipmentInfo eqInfo = (EquipmentInfo) this.gameDataAddin.getEquipments()[equipId];
        boolean success = true;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                EquipmentData eqData = eqInfo.create();
                addEquipment(eqData);
            }
        }
        return success;
    }

    public final int addEquipment(EquipmentData eqData) {
        return this.inventory.addEquipment(eqData);
    }

    public final boolean dropEquipment(EquipmentData eqData) {
        return this.inventory.removeEquipment(eqData, true);
    }

    public final int putOnEquipment(EquipmentData eqData) {
        return this.inventory.putOn(this, eqData);
    }

    public final int putOnEquipment(EquipmentData eqData, int slot) {
        return this.inventory.putOnSlot(this, eqData, slot);
    }

    public final int putOffEquipment(EquipmentData eqData) {
        return this.inventory.takeOff(this, eqData);
    }

    public final int getEquipmentListCount() {
        return this.inventory.getEquipCount();
    }

	
    public final boolean addEquipment(EquipmentData eqData, FlowScrollPanel panel, int x, int y) {
        // Overloads without width and height pass 100 by 100; the others forward their size
        // unchanged.
        return this.inventory.addEquipmentToUI(eqData, panel, x, y, 100, 100);
    }

    public final boolean addEquipment(EquipmentData eqData, FlowScrollPanel panel, int x, int y,
            int width, int height) {
        return this.inventory.addEquipmentToUI(eqData, panel, x, y, width, height);
    }

    public final int putOnEquipment(EquipmentData eqData, ListItem listItem, FlowScrollPanel panel, int x, int y) {
        return this.inventory.putOnToUI(this, eqData, listItem, panel, x, y, 100, 100);
    }

    public final int putOnEquipment(EquipmentData eqData, ListItem listItem, FlowScrollPanel panel, int x, int y, int width, int height) {
    	return this.inventory.putOnToUI(this, eqData, listItem, panel, x, y, width, height);
    }

    public final int putOnEquipment(EquipmentData eqData, int slot, ListItem listItem, FlowScrollPanel panel, int x, int y) {
        return this.inventory.putOnSlotToUI(this, eqData, slot, listItem, panel, x, y, 100, 100);
    }

    public final int putOnEquipment(EquipmentData eqData, int slot, ListItem listItem, FlowScrollPanel panel, int x, int y, int width, int height) {
    	return this.inventory.putOnSlotToUI(this, eqData, slot, listItem, panel, x, y, width, height);
    }

    public final boolean putOffEquipment(EquipmentData eqData, FlowScrollPanel panel, int x, int y) {
        return this.inventory.takeOffToUI(this, eqData, panel, x, y, 100, 100);
    }

    public final boolean putOffEquipment(EquipmentData eqData,
            FlowScrollPanel panel, int x, int y,
            int width, int height) {
        return this.inventory.takeOffToUI(this, eqData, panel, x, y, width, height);
    }

    public final void dropEquipment(EquipmentData eqData, ListItem listItem) {
        this.inventory.removeEquipmentFromUI(eqData, true, listItem);
    }

    public final void showEquipmentUI(FlowScrollPanel panel, int x, int y) {
        // A slot type of -1 is passed for the versions without a type.
        this.inventory.refreshEquipmentControls((byte) -1, panel, x, y, 100, 100);
    }

    public final void showEquipmentUI(FlowScrollPanel panel, int x, int y, int width, int height) {
        this.inventory.refreshEquipmentControls((byte) -1, panel, x, y, width, height);
    }

    public final void showEquipmentUI(byte slotType, FlowScrollPanel panel, int x, int y) {
        this.inventory.refreshEquipmentControls(slotType, panel, x, y, 100, 100);
    }

    public final void showEquipmentUI(byte slotType, FlowScrollPanel panel, int x, int y, int width, int height) {
        this.inventory.refreshEquipmentControls(slotType, panel, x, y, width, height);
    }

    public final void resetEquipmentUI(FlowScrollPanel panel, int x, int y) {
        this.inventory.sortEquipmentsToUI((byte) -1, panel, x, y, 100, 100, true);
    }

    public final void resetEquipmentUI(FlowScrollPanel panel, int x, int y, int width, int height) {
        this.inventory.sortEquipmentsToUI((byte) -1, panel, x, y, width, height, true);
    }

    public final void resetEquipmentUI(FlowScrollPanel panel, int x, int y, int width, int height, boolean showEmpty) {
        this.inventory.sortEquipmentsToUI((byte) -1, panel, x, y, width, height, showEmpty);
    }

    public final void resetEquipmentUI(byte slotType, FlowScrollPanel panel, int x, int y) {
        this.inventory.sortEquipmentsToUI(slotType, panel, x, y, 100, 100, true);
    }

    public final void resetEquipmentUI(byte slotType, FlowScrollPanel panel, int x, int y, int width, int height) {
        this.inventory.sortEquipmentsToUI(slotType, panel, x, y, width, height, true);
    }

    public final void resetEquipmentUI(byte slotType, FlowScrollPanel panel, int x, int y, int width, int height, boolean showEmpty) {
        this.inventory.sortEquipmentsToUI(slotType, panel, x, y, width, height, showEmpty);
    }

    public final void sortEquipment(String stateName, boolean ascending) {
        // The comparator is looked up by name through the platform's script bridge.
        StateComparator comparator = PlatformBridge.getInstance().getJsBridge().getValue(stateName);
        this.inventory.sortEquipments(comparator, ascending);
    }
    
    public final void sortGoods(String propName, boolean ascending) {
        ConsumableComparator comparator = PlatformBridge.getInstance().getJsBridge().getObject(propName);
        this.inventory.sortGoods(comparator, ascending);
    }
    
    
    public final boolean addGoods(int goodsType, int amount) {
        // goodsType indexes getGoodsDatas().
        return addGoods((ConsumableInfo) this.gameDataAddin.getGoodsDatas()[goodsType], amount);
    }

    public final boolean addGoods(ConsumableInfo info, int amount) {
        // A positive amount adds goods, a negative one drops its absolute value (-3 drops 3), and
        // zero does nothing.
        if (amount > 0) {
            this.inventory.addGoods(info, amount);
        } else if (amount < 0) {
            dropGoods(info, -amount);
        }
        return true;
    }

    public final void dropGoods(ConsumableInfo info, int amount) {
        this.inventory.removeGoods(info, amount);
    }

    public final int useGoods(GameActor target, ConsumableInfo info, int count) {
        return this.inventory.useGoods(target, info, count);
    }

    public final int getGoodsCount() {
        return this.inventory.getGoodsSlots();
    }
    
    public final List<ConsumableInfo> getGoodsList() {
        return this.inventory.getGoods();
    }

    public final boolean addGoods(ConsumableInfo goodsInfo, int count, FlowScrollPanel panel, int x, int y) {
        return this.inventory.addGoodsToUI(goodsInfo, count, panel, x, y, 100, 100);
    }

    public final boolean addGoods(ConsumableInfo goodsInfo, int count, FlowScrollPanel panel, int x, int y, int width, int height) {
        return this.inventory.addGoodsToUI(goodsInfo, count, panel, x, y, width, height);
    }

    public final boolean useGoods(GameActor target, ConsumableInfo goodsInfo, int count, ListItem listItem, short amount) {
        return this.inventory.useGoodsToUI(target, goodsInfo, count, listItem, amount);
    }

    public final void dropGoods(ConsumableInfo goodsInfo, int amount, ListItem listItem, short dropCount) {
        this.inventory.removeGoodsFromUI(goodsInfo, amount, listItem,dropCount);
    }

    public final void showGoodsUI(FlowScrollPanel panel, int x, int y, short type) {
        // MIN_VALUE and MAX_VALUE pass an unbounded index range.
        this.inventory.refreshGoodsControls(panel, x, y, 100, 100, type, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public final void showGoodsUI(FlowScrollPanel panel, int x, int y, int width, int height, short type) {
        this.inventory.refreshGoodsControls(panel, x, y, width, height, type, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public final void showGoodsUI(FlowScrollPanel panel, int x, int y, int width, int height, short type, int startIndex, int endIndex) {
        this.inventory.refreshGoodsControls(panel, x, y, width, height, type, startIndex, endIndex);
    }

    public final void refreshGoodsUI(FlowScrollPanel panel, int x, int y, short type) {
        this.inventory.showGoods(panel, x, y, 100, 100, type, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public final void refreshGoodsUI(FlowScrollPanel panel, int x, int y, int width, int height, short type) {
        this.inventory.showGoods(panel, x, y, width, height, type, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public final void refreshGoodsUI(FlowScrollPanel panel, int x, int y, int width, int height, short type, int startIndex, int endIndex) {
    	this.inventory.showGoods(panel, x, y, width, height, type, startIndex, endIndex);
    }

    public final void resetGoodsUI(FlowScrollPanel panel, int x, int y, short type) {
        this.inventory.sortGoodsToUI(panel, x, y, 100, 100, type, true, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public final void resetGoodsUI(FlowScrollPanel panel, int x, int y, int width, int height, short type) {
        this.inventory.sortGoodsToUI(panel, x, y, width, height, type, true, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public final void resetGoodsUI(FlowScrollPanel panel, int x, int y, int width, int height, short type, boolean showEmpty) {
        this.inventory.sortGoodsToUI(panel, x, y, width, height, type, showEmpty, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public final void resetGoodsUI(FlowScrollPanel panel, int x, int y, int width, int height, short type, boolean showEmpty, int startIndex, int endIndex) {
    	this.inventory.sortGoodsToUI(panel, x, y, width, height, type, showEmpty, startIndex, endIndex);
    }

    public final Item autoComposition(Item item) {
        return this.inventory.compose(item);
    }

    public final ItemStack[] decompostition(Item item, int amount) {
        return this.inventory.decompose(this, item, amount);
    }
    
    @Override
    public final byte[][] getCollisionTable() {
        // This unit supplies no collision table.
        return null;
    }
    
    @Override
    public final void onStatChanged(int statType, int amount) {
        switch (statType) {
        case 0:
            // Stat 0 shows a number on animation 0 when it falls and animation 1 when it rises,
            // placed at baseInfo[7] and baseInfo[8] plus baseInfo[20]; zero shows nothing.
            if (amount < 0) {
                spawnEffectWithOffset(amount, this.gameDataAddin.animationAt(0).getOffset(), this.baseInfo[7], (short) (this.baseInfo[8] + this.baseInfo[20]), this.gameDataAddin.getSlotRangeA(0), this.gameDataAddin.getSlotRangeB(0));
            } else if (amount > 0) {
                spawnEffectWithOffset(amount, this.gameDataAddin.animationAt(1).getOffset(), this.baseInfo[7], (short) (this.baseInfo[8] + this.baseInfo[20]), this.gameDataAddin.getSlotRangeA(1), this.gameDataAddin.getSlotRangeB(1));
            }
            break;
        case 2:
            // Stats 2 and 16 use animations 4 and 5, and every other stat type shows nothing.
            spawnEffect(amount, this.gameDataAddin.animationAt(4).getOffset(), this.gameDataAddin.getSlotRangeA(4), this.gameDataAddin.getSlotRangeB(4));
            break;
        case 16:
            spawnEffect(amount, this.gameDataAddin.animationAt(5).getOffset(), this.gameDataAddin.getSlotRangeA(5), this.gameDataAddin.getSlotRangeB(5));
            break;
        }

    }
    
    @Override
    protected final int computeDamage(ValueAdjuster adjuster, int damage, int rate, 
    		byte calcType, 
    		boolean ignoreDefense, 
    		boolean critical, 
    		boolean pierce, boolean percent, int levelGap) {
    	// The superclass computes the damage; this override only adds the number effect at the
    	// same position as onStatChanged.
    	int result = super.computeDamage(adjuster, damage, rate, calcType, ignoreDefense, critical, pierce, percent, levelGap);
    	// A zero result shows nothing. A critical uses entry 2, anything else entry 0.
    	if (result != 0) {
    		if (critical) {
    			spawnEffectWithOffset(result, this.gameDataAddin.animationAt(2).getOffset(), this.baseInfo[7], (short) (this.baseInfo[8] + this.baseInfo[20]), this.gameDataAddin.getSlotRangeA(2), this.gameDataAddin.getSlotRangeB(2));
    		} else {
    			spawnEffectWithOffset(result, this.gameDataAddin.animationAt(0).getOffset(), this.baseInfo[7], (short) (this.baseInfo[8] + this.baseInfo[20]), this.gameDataAddin.getSlotRangeA(0), this.gameDataAddin.getSlotRangeB(0));
    		}
    	}
    	return result;
    }

    @Override
    public final Object clone() {
        // Always returns null.
        return null;
    }

    @Override
    public final void copyNameFrom(GameActor source) {
        // Does nothing, so the name is never copied from the source actor.
        return;
    }
}
