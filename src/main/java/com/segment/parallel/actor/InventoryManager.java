/*
 * Keeps the player's bag as two lists: consumable goods, whose counts live on the shared
 * ConsumableInfo objects from the game data, and equipment pieces, where emptied places stay as
 * null holes. The plain methods change the lists and the counters, and each ToUI variant calls
 * them and then updates the ListItem cells of a FlowScrollPanel, where cell i shows list entry i.
 * Equipping and unequipping move pieces between the hero's slots and the bag and adjust the hero's
 * properties, rescaling current values when a maximum changes. decompose and compose turn items
 * into their CraftRecipe parts and back. writeTo and readFields share one stream layout, dispose
 * resets the shared counts, and both capacities start at 0, so nothing that needs a new place is
 * accepted until the capacities are set or loaded.
 */
package com.segment.parallel.actor;

import com.segment.base.lifecycle.Disposable;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.gamedata.CraftRecipe;
import com.segment.parallel.gamedata.EquipmentData;
import com.segment.parallel.gamedata.EquipmentInfo;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.gamedata.Item;
import com.segment.parallel.gamedata.ItemStack;
import com.segment.parallel.ui.FlowScrollPanel;
import com.segment.parallel.ui.ListItem;
import com.segment.display.Control;
import com.segment.ui.serial.InputReadable;
import com.segment.ui.serial.OutputWritable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class InventoryManager implements OutputWritable, InputReadable, Disposable {
	
	/**
	 * Set by the constructor and cleared by dispose, so the next getInstance after a dispose
	 * builds a fresh, empty inventory.
	 */
	private static InventoryManager instance;
	
	/**
	 * Creates the inventory lazily on first use; callers share this one object until dispose.
	 */
	public static InventoryManager getInstance() {
		if (instance == null)
			instance = new InventoryManager();
		return instance;
	}
	
	/**
	 * Both capacities are 0 until a setter or readFields sets them, so with the defaults
	 * addEquipment returns -1 and any goods needing a new place are refused.
	 */
	private int goodsCapacity;
	private int equipCapacity;
	
	/**
	 * Counts goods entries whose count is above 0; addGoods and removeGoods keep it in step, and
	 * readFields recomputes it from the loaded counts.
	 */
	private int goodsSlots;
	private int equipCount;
	
	/**
	 * Entries can sit here with count 0 after being used up, so the indexes of later cells stay
	 * fixed until a sort drops them or addGoods reuses the place.
	 */
	private List<ConsumableInfo> goods;
	/**
	 * Removed equipment leaves a null placeholder, so list indexes keep matching panel cell
	 * indexes. equipCount counts only non-null entries, and the capacity check uses it.
	 */
	private List<EquipmentData> equipments;
	
	
	
	private InventoryManager() {
		instance = this;
		goodsSlots = 0;
		equipCount = 0;
		goods = new ArrayList<ConsumableInfo>();
		equipments = new ArrayList<EquipmentData>();
	}
	
	/**
	 * Needs both a positive count and list membership, because the count lives on the shared
	 * game-data object and is not proof of being in this bag.
	 */
	protected final boolean hasGoods(ConsumableInfo info) {
		if (info.getCount() > 0) {
			return goods.contains(info);
		}
		return false;
	}
	
	/**
	 * Registers the piece with its EquipmentInfo before the capacity check, so this happens even
	 * when -1 is returned. A free place reuses the first null hole, else appends: with [A, null,
	 * B], count 2 and capacity 5, the piece goes to index 1 and 1 is returned.
	 */
	protected final int addEquipment(EquipmentData data) {
		data.getEquipment().addEquipment(data);
		int index = -1;
		if (equipCount < equipCapacity) {
			equipCount++;
			int size = equipments.size(), i;
			for (i = 0; i < size; ++i)
				if (equipments.get(i) == null) {
					equipments.set(i, data);
					index = i;
					break;
				}
			if (index == -1) {
				equipments.add(data);
				index = size;
			}
		} else {
			System.out.println("装备栏已满，不可添加装备！");
		}
		return index;
	}
	
	/**
	 * With removeFromOwner the piece is also detached from its EquipmentInfo and disposed, and
	 * that happens even when it is not in the bag list. Its bag entry becomes null rather than
	 * being removed, so other indexes keep matching their cells; returns false for null or for a
	 * piece not found in the list.
	 */
	protected final boolean removeEquipment(EquipmentData data, boolean removeFromOwner) {
		if (data != null) {
			EquipmentInfo equip = data.getEquipment();
			if (removeFromOwner) {
				equip.equipments.remove(data);
				data.dispose();
			}
			int index = equipments.indexOf(data);
			if (index != -1) {
				equipments.set(index, null);
				equipCount--;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Equips into the weakest slot of the piece's type with no panels; with null panels the
	 * painter rectangle is never drawn.
	 */
	protected final int putOn(PlayerUnit hero, EquipmentData data) {
		return putOnToUI(hero, data, null, null, 0, 0, 1, 1);
	}
	
	/**
	 * Same as putOn but into the given slot index, again with no panel updates.
	 */
	protected final int putOnSlot(PlayerUnit hero, EquipmentData data, int index) {
		return putOnSlotToUI(hero, data, index, null, null, 0, 0, 1, 1);
	}
	
	/**
	 * Refuses with -1 before changing anything when the bag is full, so an unequipped piece always
	 * has a place to go. Otherwise it clears the hero's slot, subtracts the piece's bonuses and
	 * returns the bag index from addEquipment.
	 */
	protected final int takeOff(PlayerUnit hero, EquipmentData data) {
		if (equipCount >= equipCapacity)
			return -1;
		byte equipType = data.getEquipment().getType();
		for (int i = 0; i < hero.equipmentSlots[equipType].length; ++i)
			if (hero.equipmentSlots[equipType][i] == data) {
				hero.equipmentSlots[equipType][i] = null;
				break;
			}
		int[] attrs = data.getPropertyDatas();
		for (int i = 0; i < attrs.length; ++i)
			if ((i < 12 || i > 16) && i != 0 && i != 2) {
				int v = hero.props[i] - attrs[i];
				// 上限改变时按比例缩放当前值。
				switch (i) {
					case 1:
						// Rescales the current value at 0 by new maximum over old maximum, in long
						// to avoid int overflow and only when the old maximum is nonzero. Example:
						// current 50, maximum 100, bonus 20 gives v = 80 and a current value of 50
						// * 80 / 100 = 40.
						if (hero.props[1] != 0) {
							boolean isZero = hero.props[0] == 0;
							long v2 = (long)hero.props[0] * v;
							hero.props[0] = (int)(v2 / hero.props[1]);
							// Example: current 1, maximum 100, new maximum 50 gives 50 / 100 = 0,
							// which is raised back to 1.
							if (!isZero && hero.props[0] == 0) // 避免按比例缩放后变为0。
								hero.props[0] = 1;
						}
						break;
					case 3:
						if (hero.props[3] != 0) {
							boolean isZero = hero.props[2] == 0;
							long v2 = (long)hero.props[2] * v;
							hero.props[2] = (int)(v2 / hero.props[3]);
							if (!isZero && hero.props[2] == 0)
								hero.props[2] = 1;
						}
						break;
				}
				// The new maximum is stored only after the current value was rescaled against the
				// old one, which the division above reads from props.
				hero.setProperty(i, v);
			}
		return addEquipment(data);
	}
	
	
	
	protected final int getEquipCount() {
		return equipCount;
	}
	
	protected final List<EquipmentData> getEquipments() {
		return equipments;
	}
	
	/** 添加一件装备到UI面板。 */
	protected final boolean addEquipmentToUI(EquipmentData data, FlowScrollPanel panel, int sx, int sy, int sw, int sh) {
		int index = addEquipment(data);
		if (index == -1)
			return false;
		
		EquipmentInfo equip = data.getEquipment();
		ListItem item = (ListItem)panel.getControl(index);
		
		item.setTag(data);
		item.addUIPainter(equip, sx, sy, sw, sh);
		
		return true;
	}
	
	/** 从装备列表里移除指定装备。
	 * 如果isOut为true，还将其从所属装备中移除。
	 * 如果equipController不为null，则重置其面板。 */
	protected final void removeEquipmentFromUI(EquipmentData data, boolean isOut, ListItem equipController) {
		if (removeEquipment(data, isOut) && equipController != null) {
			// 重置装备栏Item面板。
			equipController.setTag(null);
			equipController.setText(null);
			equipController.clearUIPainters();
			equipController.clearUIActions();
			equipController.clearShapes();
		}
	}
	
	/** 将装备佩戴到该类型对应的栏里。 */
	protected final int putOnToUI(PlayerUnit hero, EquipmentData data, ListItem equipController, FlowScrollPanel exitBox, int sx, int sy, int sw, int sh) {
		return putOnSlotToUI(hero, data, hero.findWeakestSlot(data.getEquipment().getType()), equipController, exitBox, sx, sy, sw, sh);
	}
	
	/** 将装备佩戴到指定的栏里。*/
	protected final int putOnSlotToUI(PlayerUnit hero, EquipmentData data, int index, ListItem equipController, FlowScrollPanel exitBox, int sx, int sy, int sw, int sh) {
		EquipmentInfo n = data.getEquipment();
		if (n.getLimitLevel() > hero.props[13])
			return -1;
		byte equipType = n.getType();
		removeEquipmentFromUI(data, false, equipController); // 把新准备佩戴的装备从装备列表移除。
		EquipmentData[] eq = hero.getPutOnEquipment(equipType);
		
		// An occupied slot is emptied through takeOffToUI, which removes the old piece's bonuses
		// and puts it into exitBox before the new bonuses are added.
		if (eq[index] != null && !takeOffToUI(hero, eq[index], exitBox, sx, sy, sw, sh))
			return -1;
		
		hero.equipmentSlots[equipType][index] = data;
		int[] attrs = data.getPropertyDatas();
		// Example of the scaling here: current 50, maximum 100, bonus 20 gives v = 120 and a
		// current value of 50 * 120 / 100 = 60.
		for (int i = attrs.length - 1; i >= 0; --i) {
			if ((i < 12 || i > 16) && i != 0 && i != 2) {
				int v = hero.props[i] + attrs[i];
				// 上限改变时按比例缩放当前值。
				switch (i) {
					case 1:
						if (hero.props[1] != 0) {
							long v2 = (long)hero.props[0] * v;
							hero.props[0] = (int)(v2 / hero.props[1]);
						}
						break;
					case 3:
						if (hero.props[3] != 0) {
							long v2 = (long)hero.props[2] * v;
							hero.props[2] = (int)(v2 / hero.props[3]);
						}
						break;
				}
				hero.setProperty(i, v);
			}
		}
		return index;
	}
	
	/**
	 * Draws the removed piece into the exitBox cell at its new bag index; a null exitBox changes
	 * only the data.
	 */
	protected final boolean takeOffToUI(PlayerUnit hero, EquipmentData data, FlowScrollPanel exitBox, int sx, int sy, int sw, int sh) {
		int index = takeOff(hero, data);
		if (index == -1)
			return false;
		
		if (exitBox != null) {
			EquipmentInfo equip = data.getEquipment();
			ListItem item = (ListItem)exitBox.getControl(index);
			
			item.setTag(data);
			item.addUIPainter(equip, sx, sy, sw, sh);
		}
		
		return true;
	}
	
	
	
	/** 按装备类型刷新面板，equipType为-1时显示全部装备。 */
	protected final void refreshEquipmentControls(byte equipType, FlowScrollPanel exitBox, int sx, int sy, int sw, int sh) {
		int size = equipments.size();
		List<Control> all = exitBox.getControls();
		int size2 = all.size();
		EquipmentData data;
		ListItem confirmCell;
		if (equipType == -1) {
			for (int i = 0; i < size; ++i) {
				confirmCell = (ListItem)all.get(i);
				data = equipments.get(i);
				confirmCell.setTag(data);
				if (data != null) {
					confirmCell.clearUIPainters();
					confirmCell.addUIPainter(data.getEquipment(), sx, sy, sw, sh);
				}
			}
		} else {
			EquipmentInfo equip;
			for (int i = 0, j = 0; i < size2; ++i) {
				confirmCell = (ListItem)all.get(i);
				confirmCell.setTag(null);
				confirmCell.setText(null);
				confirmCell.clearUIPainters();
				confirmCell.clearUIActions();
				confirmCell.clearShapes();
				if (j >= size)
					continue;
				equip = null;
				data = equipments.get(j);
				if (data != null)
					equip = data.getEquipment();
				// Skips null holes and other types. Example: bag [A type 1, null, B type 2, C type
				// 1] with type 1 fills cell 0 with A and cell 1 with C and leaves the rest empty.
				while (equip == null || equip.getType() != equipType) {
					++j;
					if (j >= size) {
						equip = null;
						break;
					}
					data = equipments.get(j);
					if (data != null)
						equip = data.getEquipment();
					else
						equip = null;
				}
				if (equip != null) {
					confirmCell.setTag(data);
					confirmCell.addUIPainter(equip, sx, sy, sw, sh);
					++j; // j指向next，避免下轮循环重复。
				}
			}
		}
	}

	/** 移除空元素，按orderId排序后刷新面板。 */
	protected final void sortEquipmentsToUI(byte equipType, FlowScrollPanel exitBox, int sx, int sy, int sw, int sh, boolean reverse) {
		// 排除null元素。
		for (int i = equipments.size() - 1; i >= 0; --i)
			if (equipments.get(i) == null)
				equipments.remove(i);
		
		int size = equipments.size();
		for (int i = 0; i < size - 1; ++i)
			for (int j = 0; j < size - 1 - i; ++j) {
				EquipmentData d1 = equipments.get(j), d2 = equipments.get(j + 1);
				EquipmentInfo n1 = d1.getEquipment(), n2 = d2.getEquipment();
				if (reverse) {
					if (n1.getOrderId() > n2.getOrderId()) {
						equipments.set(j, d2);
						equipments.set(j + 1, d1);
					}
				} else {
					if (n1.getOrderId() < n2.getOrderId()) {
						equipments.set(j, d2);
						equipments.set(j + 1, d1);
					}
				}
			}

		List<Control> all = exitBox.getControls();
		int size2 = all.size();
		EquipmentData data;
		ListItem confirmCell;
		for (int i = 0; i < size2; ++i) {
			confirmCell = (ListItem)all.get(i);
			confirmCell.setTag(null);
			confirmCell.setText(null);
			confirmCell.clearUIPainters();
			confirmCell.clearUIActions();
			confirmCell.clearShapes();
			if (i >= size)
				continue;
			data = equipments.get(i);
			// Pieces of another type leave their cell empty instead of being packed, so here cell
			// i still matches bag entry i.
			if (equipType == -1 || data.getEquipment().getType() == equipType) {
				confirmCell.setTag(data);
				confirmCell.addUIPainter(data.getEquipment(), sx, sy, sw, sh);
			}
		}
	}
	
	
	
	/**
	 * Compacts and sorts the bag without touching any panel; the caller redraws. Pairs are swapped
	 * when compareStates is true in reverse mode and when it is false otherwise.
	 */
	protected final void sortEquipments(StateComparator sort, boolean reverse) {
		// 排除null元素。
		for (int i = equipments.size() - 1; i >= 0; --i)
			if (equipments.get(i) == null)
				equipments.remove(i);
		
		int size = equipments.size();
		EquipmentData d1, d2;
		for (int i = 0; i < size - 1; ++i)
			for (int j = 0; j < size - 1 - i; ++j) {
				d1 = equipments.get(j);
				d2 = equipments.get(j + 1);
				if (reverse) {
					if (sort.compareStates(d1, d2)) {
						equipments.set(j, d2);
						equipments.set(j + 1, d1);
					}
				} else {
					if (!sort.compareStates(d1, d2)) {
						equipments.set(j, d2);
						equipments.set(j + 1, d1);
					}
				}
			}
	}
	
	/**
	 * Dropping zero-count entries leaves goodsSlots unchanged, because it counts only positive
	 * entries. Pairs swap when comparePairs is true with descend and when it is false otherwise.
	 */
	protected final void sortGoods(ConsumableComparator sort, boolean descend) {
		ConsumableInfo c;
		// 排除数量为0的元素。
		for (int i = goods.size() - 1; i >= 0; --i) {
			c = goods.get(i);
			if (c.getCount() == 0)
				goods.remove(i);
		}
		
		int size = goods.size();
		ConsumableInfo c1, c2;
		for (int i = 0; i < size - 1; ++i) {
			for (int j = 0; j < size - 1 - i; ++j) {
				c1 = goods.get(j);
				c2 = goods.get(j + 1);
				if (descend) {
					if (sort.comparePairs(c1, c2)) {
						goods.set(j, c2);
						goods.set(j + 1, c1);
					}
				} else {
					if (!sort.comparePairs(c1, c2)) {
						goods.set(j, c2);
						goods.set(j + 1, c1);
					}
				}
			}
		}
	}
	
	/** 添加一些物品，已有的物品累加数量，否则占用一个空位。返回所在位置，失败返回-1。 */
	protected final int addGoods(ConsumableInfo info, int count) {
		// A count of 0 or below is refused before anything changes.
		if (count <= 0)
			return -1;
		int newPos = -1;
		int size1 = goods.size();
		int exist = goods.indexOf(info);
		int count2 = info.getCount();
		// A held item only grows its count and needs no capacity; its current index is returned.
		if (count2 > 0) {
			// 已有该物品，直接累加数量。
			info.setCount(count2 + count);
			newPos = goods.indexOf(info);
			return newPos;
		}
		// Only goods that need a slot of their own find the bag full.
		if (goodsSlots >= goodsCapacity) {
			System.out.println("物品栏已满，不可添加物品！");
			return newPos;
		}
		
		// ↓↓数量为0的情况，查找第一个空位。
		int tRest = 0;
		int i;
		// Looks for the first zero-count entry to reuse; newPos stays -1 when every entry is still
		// held.
		for (i = 0; i < size1; ++i) {
			if (goods.get(i).getCount() == 0) {
				newPos = i;
				break;
			}
			tRest = i;
		}
		// With no free entry the item is appended, so its index is the old size.
		if (newPos == -1) {
			for (i = tRest; i < size1; ++i) {
				if (goods.get(i).getCount() == 0) {
					info.setCount(count);
					goods.set(i, info);
					++goodsSlots;
					newPos = i;
					break;
				}
			}
			if (newPos == -1) {
				goods.add(info);
				info.setCount(count);
				++goodsSlots;
				newPos = size1;
			}
			return newPos;
		}
		
		// Since info now has count 0, if it is still listed it is itself a zero-count entry at or
		// after newPos, so removing that later copy leaves newPos valid. Example: [X with 0, info
		// with 0] gives newPos 0, the copy at 1 is removed and the list becomes [info].
		if (exist != newPos)
			goods.remove(info);
		info.setCount(count);
		goods.set(newPos, info);
		++goodsSlots;
		return newPos;
	}
	
	/**
	 * Subtracts with no floor check and frees a slot only when the count reaches exactly 0; the
	 * entry stays listed with count 0. Returns the remaining count, or 0 for null.
	 */
	protected final int removeGoods(ConsumableInfo info, int count) {
		int total = 0;
		if (info != null) {
			info.setCount(info.getCount() - count);
			total = info.getCount();
			if (info.getCount() == 0)
				--goodsSlots;
		}
		return total;
	}
	
	/** 使用时数量不足也不可使用。物品加成属性为：count * propertyDatas。 */
	protected final int useGoods(GameActor unit, ConsumableInfo info, int count) {
		int size = info.getCount();
		if (size >= count) {
			int[] attrs = info.getPropertyDatas();
			for (int i = attrs.length - 1; i >= 0; --i) {
				unit.setProperty(i, unit.props[i] + attrs[i] * count);
			}
			size = removeGoods(info, count);
		}
		return size;
	}
	
	
	protected final int getGoodsSlots() {
		return goodsSlots;
	}
	protected final List<ConsumableInfo> getGoods() {
		return goods;
	}
	
	/** 添加一些物品并刷新desPanel上对应位置的面板。 */
	protected final boolean addGoodsToUI(ConsumableInfo info, int count, FlowScrollPanel desPanel, int sx, int sy, int sw, int sh) {
		// Read before addGoods changes it, so the cell knows whether this is a new place that
		// needs a painter.
		int count1 = info.getCount();
		int newPos = addGoods(info, count);
		if (newPos == -1)
			return false;
		
		ListItem confirmCell = (ListItem)desPanel.getControl(newPos);
		// A painter is added only when the item was not held before. A grown stack only gets its
		// text refreshed.
		if (count1 <= 0) {
			confirmCell.setTag(info);
			confirmCell.clearUIPainters();
			confirmCell.addUIPainter(info, sx, sy, sw, sh); // 新格。
		}
		confirmCell.setText(String.valueOf(info.getCount()));
		return true;
	}
	
	/**
	 * height -1 shows the count as plain text, any other value as digits at that height. Returns
	 * true only when goodsSlots changed, that is when the stack was used up and its cell reset.
	 */
	protected final boolean useGoodsToUI(GameActor unit, ConsumableInfo info, int count, ListItem confirmCell, short height) {
		int size = goodsSlots;
		int count2 = useGoods(unit, info, count);
		if (count2 == 0) {
			confirmCell.setTag(null);
			confirmCell.setText(null);
			confirmCell.clearUIPainters();
			confirmCell.clearUIActions();
			confirmCell.clearShapes();
		} else {
			if (height == -1)
				confirmCell.setText(String.valueOf(count2));
			else
				confirmCell.setDigitalText(count2, height);
		}
		return size != goodsSlots;
	}
	
	/**
	 * Same display rules as useGoodsToUI, but it only reduces the count and applies no properties.
	 */
	protected final void removeGoodsFromUI(ConsumableInfo info, int count, ListItem confirmCell, short height) {
		int count2 = removeGoods(info, count);
		if (count2 == 0) {
			confirmCell.setTag(null);
			confirmCell.setText(null);
			confirmCell.clearUIPainters();
			confirmCell.clearUIActions();
			confirmCell.clearShapes();
		} else {
			if (height == -1)
				confirmCell.setText(String.valueOf(count2));
			else
				confirmCell.setDigitalText(count2, height);
		}
	}
	
	// 刷新面板上的可用物品。
	protected final void refreshGoodsControls(FlowScrollPanel desPanel, int sx, int sy, int sw, int sh, short height, int minOrder, int maxOrder) {
		// Fills only cells of held goods within the orderId range and leaves every other cell as
		// it was; showGoods resets all cells first.
		List<Control> all = desPanel.getControls();
		int size1 = goods.size();
		ConsumableInfo goods;
		for (int i = 0; i < size1; ++i) {
			ListItem confirmCell = (ListItem)all.get(i);
			goods = this.goods.get(i);
			int count2 = goods.getCount();
			int orderId = goods.getOrderId();
			if (count2 > 0 && orderId >= minOrder && orderId <= maxOrder) {
				confirmCell.setTag(goods);
				confirmCell.addUIPainter(goods, sx, sy, sw, sh);
				if (height == -1)
					confirmCell.setText(String.valueOf(count2));
				else
					confirmCell.setDigitalText(count2, height);
			}
		}
	}
	
	// 重置面板后显示orderId范围内的物品。
	protected final void showGoods(FlowScrollPanel desPanel, int sx, int sy, int sw, int sh, short height, int minOrder, int maxOrder) {
		// Cell i still matches goods entry i when the range filters entries out, so filtered goods
		// leave empty gaps.
		List<Control> all = desPanel.getControls();
		ListItem confirmCell;
		int size1 = goods.size();
		ConsumableInfo goods;
		for (int i = 0; i < all.size(); ++i) {
			confirmCell = (ListItem)all.get(i);
			confirmCell.setTag(null);
			confirmCell.setText(null);
			confirmCell.clearUIPainters();
			confirmCell.clearUIActions();
			confirmCell.clearShapes();
			
			if (i >= size1)
				continue;
			
			goods = this.goods.get(i);
			int count2 = goods.getCount();
			int orderId = goods.getOrderId();
			if (count2 > 0 && orderId >= minOrder && orderId <= maxOrder) {
				confirmCell.setTag(goods);
				confirmCell.addUIPainter(goods, sx, sy, sw, sh);
				if (height == -1)
					confirmCell.setText(String.valueOf(count2));
				else {
					confirmCell.setDigitalText(count2, height);
				}
			}
		}
	}
	
	/**
	 * Zero-count entries are dropped first, so the draw loop below needs no count check. Ascending
	 * when reverse is set and descending otherwise, as in sortEquipmentsToUI.
	 */
	protected final void sortGoodsToUI(FlowScrollPanel desPanel, int sx, int sy, int sw, int sh, short height, boolean reverse, int minOrder, int maxOrder) {
		ConsumableInfo c;
		// 排除数量为0的元素。
		for (int i = goods.size() - 1; i >= 0; --i) {
			c = goods.get(i);
			if (c.getCount() == 0)
				goods.remove(i);
		}
		
		int size1 = goods.size();
		ConsumableInfo c1, c2;
		for (int i = 0; i < size1 - 1; ++i)
			for (int j = 0; j < size1 - 1 - i; ++j) {
				c1 = goods.get(j);
				c2 = goods.get(j + 1);
				if (reverse) {
					if (c1.getOrderId() > c2.getOrderId()) {
						goods.set(j, c2);
						goods.set(j + 1, c1);
					}
				} else {
					if (c1.getOrderId() < c2.getOrderId()) {
						goods.set(j, c2);
						goods.set(j + 1, c1);
					}
				}
			}

		List<Control> all = desPanel.getControls();
		int size2 = all.size();
		ConsumableInfo goods;
		ListItem confirmCell;
		for (int i = 0; i < size2; ++i) {
			confirmCell = (ListItem)all.get(i);
			confirmCell.setTag(null);
			confirmCell.setText(null);
			confirmCell.clearUIPainters();
			confirmCell.clearUIActions();
			confirmCell.clearShapes();
			if (i >= size1)
				continue;
			goods = this.goods.get(i);
			int orderId = goods.getOrderId();
			if (orderId >= minOrder && orderId <= maxOrder) {
				confirmCell.setTag(goods);
				confirmCell.addUIPainter(goods, sx, sy, sw, sh);
				if (height == -1)
					confirmCell.setText(String.valueOf(goods.getCount()));
				else
					confirmCell.setDigitalText(goods.getCount(), height);
			}
		}
	}
	
	
	
	/** 分解物品：扣除费用后把各组成部分加入背包，费用不足或背包容量不足返回null。 */
	protected final ItemStack[] decompose(PlayerUnit hero, Item info, int partPos) {
		// partPos picks one of the item's decomposition recipes. On success the recipe's parts are
		// returned so the caller can show them. Each equipment part adds one fresh piece per unit
		// through create(); other parts are goods looked up by id.
		GameData data = PlatformBridge.getInstance().getGameDataAddin();
		
		CraftRecipe cd = info.getDecompositionParts()[partPos];
		int money = cd.getMoney();
		// Property 16 is the money paid for decomposing. The cost is taken only if the balance
		// stays at or above 0 and the bags have room for every part; otherwise nothing changes
		// and null is returned.
		int owned = hero.getProperty(16) - money;
		ItemStack[] pes2 = null;
		if (owned >= 0 && hasRoomFor(data, cd.getPartsElements())) {
			hero.setProperty(16, owned);
			
			pes2 = cd.getPartsElements();
			for (ItemStack ps : pes2) {
				if (ps.getItemType() == 0) { // 0为Equipment
					for (int i = 0; i < ps.getItemCount(); ++i) {
						EquipmentInfo equip = (EquipmentInfo)data.getEquipments()[ps.getItemID()];
						addEquipment(equip.create());
					}
				} else {
					addGoods((ConsumableInfo)data.getGoodsDatas()[ps.getItemID()], ps.getItemCount());
				}
			}
		}
		return pes2;
	}

	/**
	 * Each equipment unit needs its own bag entry, while a goods part needs a new place only when
	 * the item is not already held and would otherwise just stack. Example: parts of 2 pieces, 5
	 * of a held item and 1 of an unheld item need 2 equipment places and 1 goods place.
	 */
	private boolean hasRoomFor(GameData data, ItemStack[] parts) {
		int equipNeed = 0, goodsNeed = 0;
		for (ItemStack ps : parts) {
			if (ps.getItemType() == 0)
				equipNeed += ps.getItemCount();
			else if (ps.getItemCount() > 0 && ((ConsumableInfo)data.getGoodsDatas()[ps.getItemID()]).getCount() <= 0)
				++goodsNeed;
		}
		return equipCount + equipNeed <= equipCapacity && goodsSlots + goodsNeed <= goodsCapacity;
	}

	/** 用info尝试合成，所需部分齐全时扣除它们并加入合成结果，返回结果，否则返回null。 */
	protected final Item compose(Item info) {
		Item[] composeItems = info.getCanComposeItems();
		if (composeItems == null)
			return null;
		
		// 非可叠加为0，可叠加为1。
		boolean isGoods = false;
		ConsumableInfo good = null;
		if (info instanceof ConsumableInfo) {
			isGoods = true;
			good = (ConsumableInfo)info;
		}
		
		GameData data = PlatformBridge.getInstance().getGameDataAddin();
		for (int i = 0; i < composeItems.length; ++i) {
			Item c = composeItems[i];
			CraftRecipe[] cs = c.getCompositionParts();
			for (CraftRecipe cd : cs) {
				ItemStack[] pes = cd.getPartsElements();
				for (int j = 0; j < pes.length; ++j) {
					ItemStack pe = pes[j];
					
					// j位置元素即info本身。
					if (pe.getItemType() == (isGoods ? 1 : 0) && pe.getItemID() == info.getId() &&
							(!isGoods || good.getCount() >= pe.getItemCount())) {
						// 验证其它部分是否也在背包里。
						int k = 0;
						for (; k < pes.length; ++k) {
							if (k == j)
								continue;
							int type2 = pes[k].getItemType();
							if (type2 == 0) {
								EquipmentInfo ec = data.getEquipment(pes[k].getItemID());
								boolean has = false;
								for (EquipmentData d : equipments)
									if (d != null && d.getEquipment().getId() == ec.getId()) {
										has = true;
										break;
									}
								if (!has)
									break; // 若有一个否，等式不成立。
							} else {
								ConsumableInfo goodsInfo = data.getGoods(pes[k].getItemID());
								boolean has = hasGoods(goodsInfo);
								if (!has || goodsInfo.getCount() < pes[k].getItemCount())
									break;
							}
						}
						
						// k reaches pes.length only when no other part broke the loop, meaning
						// every part is present.
						if (k != pes.length)
							continue;
						
						// 扣除所有组成部分。
						for (ItemStack pe2 : pes) {
							// The first bag piece with the part's id is removed from its owner and
							// disposed; goods parts only lose count.
							if (pe2.getItemType() == 0) {
								EquipmentInfo ec = data.getEquipment(pe2.getItemID());
								EquipmentData ed = null;
								for (EquipmentData d : equipments) {
									if (d != null && d.getEquipment().getId() == ec.getId()) {
										ed = d;
										break;
									}
								}
								if (ed != null)
									removeEquipment(ed, true);
							} else {
								removeGoods(data.getGoods(pe2.getItemID()), pe2.getItemCount());
							}
						}
							
						// Parts are removed before the result is added, so the places they free
						// can take the result.
						if (c instanceof ConsumableInfo) {
							addGoods((ConsumableInfo)c, 1);
						} else {
							addEquipment(((EquipmentInfo)c).create());
						}
						return c;
					}
					
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Neither setter checks the current contents; lowering a capacity below what is held drops
	 * nothing.
	 */
	public final void setGoodsCapacity(int capacity) {goodsCapacity = capacity;}
	public final void setEquipCapacity(int capacity) {equipCapacity = capacity;}
	
	@Override
	public final void dispose() {
		if (goods != null) {
			// The counts live on the game database's goods, which the next game's inventory finds
			// again: an item still counted there would be taken as held and never listed.
			for (ConsumableInfo info : goods)
				info.setCount(0);
			goods.clear();
			goods = null;
		}
		if (equipments != null) {
			equipments.clear();
			equipments = null;
		}
		PlatformBridge.getInstance().getGameDataAddin().clearEvents();
		instance = null;
	}

	@Override
	public final void writeTo(DataOutputStream out) throws Exception {
		// Layout: goods capacity, entry count, then for each entry a short id and an int count,
		// zero counts included. Then equipment capacity, entry count, and for each entry a short
		// id, or -1 for an empty slot, followed by that equipment's own data. readFields must read
		// in the same order.
		out.writeInt(goodsCapacity);
		// Null holes and zero-count entries are written too, so indexes survive a save and reload.
		out.writeInt(goods.size());
		for (ConsumableInfo c : goods) {
			out.writeShort(c.getId());
			out.writeInt(c.getCount());
		}
		
		out.writeInt(equipCapacity);
		out.writeInt(equipments.size());
		for (EquipmentData d : equipments) {
			if (d == null) {
				out.writeShort(-1);
			} else {
				out.writeShort(d.getEquipment().getId());
				d.writeTo(out);
			}
		}
	}

	@Override
	public final void readFields(DataInputStream in) throws Exception {
		GameData data = PlatformBridge.getInstance().getGameDataAddin();
		
		goodsCapacity = in.readInt();
		int size = in.readInt();
		// Counts of the goods held before loading are zeroed first, since they live on shared
		// objects that would otherwise look held.
		for (ConsumableInfo info : goods)
			info.setCount(0);
		goods.clear();
		goodsSlots = 0;
		for (int i = 0; i < size; ++i) {
			short id = in.readShort();
			int count = in.readInt();
			ConsumableInfo good = null;
			good = (ConsumableInfo)data.getGoodsDatas()[id];
			good.setCount(count);
			goods.add(good);
			// goodsSlots is rebuilt from positive counts, and goodsCapacity is not checked while
			// loading goods.
			if (count > 0)
				++goodsSlots;
		}

		// The capacity must be read before the entries, because loaded items are refused once
		// equipCount reaches equipCapacity.
		equipCapacity = in.readInt();
		size = in.readInt();
		equipments.clear();
		equipCount = 0;
		for (int i = 0; i < size; ++i) {
			short id = in.readShort();
			if (id == -1) {
				// Null holes are kept so loaded bag indexes match the saved ones.
				equipments.add(null);
				continue;
			}
			EquipmentData d = ((EquipmentInfo)data.getEquipments()[id]).create();
			d.readFields(in);
			// Each piece reads its own data and is registered with its EquipmentInfo before the
			// capacity check, so a piece past capacity is registered but left out of the bag.
			d.getEquipment().addEquipment(d);
			if (equipCount < equipCapacity) {
				equipments.add(d);
				equipCount++;
			}
		}
	}
	
}
