/*
 * Shop screen. selectItem keeps a swap-pair command and opens a dialog named from the command's
 * right value, and closing that dialog returns to scene 1. fillSlots then finds a skill record
 * through the command's left value and fills two list groups with goods and equipment. Each entry
 * gets the item as its tag, two painters at the given position, and a text of name and price.
 * selectItem must run before fillSlots, which reads the stored selection without a null check.
 */
package com.segment.parallel.battle.ui;

import com.segment.display.Control;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.ActionData;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.gamedata.Item;
import com.segment.parallel.gamedata.SkillInfo;
import com.segment.parallel.action.commands.SwapPairCommand;
import com.segment.parallel.ui.FlowScrollPanel;
import com.segment.parallel.ui.ListItem;
import com.segment.parallel.ui.UIManager;
import com.segment.parallel.ui.WindowForm;

import java.util.List;

public class ShopPanel extends DialogHolder {

  private SwapPairCommand selection;

  private GameData data =
      PlatformBridge.getInstance().getGameDataAddin();

  /**
   * Field initializers run in textual order, so data is already set when rules is read from it;
   * putting this field first would make it read a null data.
   */
  private ActionData rules = data.getActionData();

  public final void selectItem(SwapPairCommand command) {
    selection = command;
    // The right value is cast to int and given a ".u" suffix, so a right value of 12 opens the
    // form "12.u".
    WindowForm dialog = UIManager.getInstance().createDialog((int) command.getRight() + ".u");
    dialog.showDialog();
    this.setCloseHandler(dialog);
  }

  public final void fillSlots(FlowScrollPanel goodsGroup, FlowScrollPanel equipmentGroup, int x,
      int y) {
    SkillInfo skill = (SkillInfo) data.getRewards()[selection.getLeft()];

    fillSlotGroup((byte) 0, skill.getTargets(), goodsGroup, x, y);

    fillSlotGroup((byte) 1, skill.getValues(), equipmentGroup, x, y);
  }

  /**
   * This override only refreshes the selection and sprites; it does not step the script runner.
   */
  @Override
  public final void onUpdate() {
    delegate.refreshSelection();
    delegate.updateVisibleSprites();
  }

  private void fillSlotGroup(byte kind, short[] slots,
      FlowScrollPanel group, int x, int y) {
    // A null group is skipped, so a dialog without one of the two groups can still be filled.
    if (group != null) {
      List<Control> controls = group.getControls();
      // Slot index i fills control i, so the group must hold at least as many controls as there
      // are slot ids, or List.get throws IndexOutOfBoundsException.
      for (int index = 0; index < slots.length; index++) {
        ListItem listItem = (ListItem) controls.get(index);
        short id = slots[index];
        Item item = null;
        // Kind 0 reads the goods table and kind 1 the equipment table; only these two kinds
        // resolve an item, and fillSlots passes only them.
        switch (kind) {
          case 0:
            item = (Item) data.getGoodsDatas()[id];
            break;

          case 1:
            item = (Item) data.getEquipments()[id];
            break;

          default:
            break;
        }

        listItem.setTag(item);
        listItem.addUIPainter(item, x, y);
        listItem.addUIPainter(rules, x, y);

        // The text puts the name and price on two lines, for example "Potion\n50".
        listItem.setText(item.getName() + "\n" + item.getPrice());
      }
    }
  }

}
