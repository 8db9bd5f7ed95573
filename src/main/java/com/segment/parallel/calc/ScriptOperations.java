/*
 * Static helpers that interpret script commands. applyCommand picks a target value on an actor, in
 * the game data or on the current player by type and index, and combineValues merges the old value
 * with the command's value according to a rule code. The bit helpers treat a short as a 16-bit
 * flag set, and combineRandomValues adds random rules to the same scheme.
 */
package com.segment.parallel.calc;

import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.gamedata.TaskData;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.core.PlatformBridge;

public final class ScriptOperations {

  /**
   * Swaps within the pairs 0/1 and 2/3; any other value gives -1.
   */
  public static byte swapPairs(byte b0) {
    switch (b0) {
      case 0:
        b0 = 1;
        break;

      case 1:
        b0 = 0;
        break;

      case 2:
        b0 = 3;
        break;

      case 3:
        b0 = 2;
        break;

      default:
        b0 = -1;
        break;
    }
    return b0;
  }

  public static String replacePlayerName(String s1) {
    // Every occurrence of the literal text playerName is replaced with the platform's player name.
    return s1.contains("playerName") ? s1.replace("playerName", PlatformBridge.getInstance().getPlayerName()) : s1;
  }

  /**
   * Check if any bit of 'mask' is present in 'key'.
   */
  public static boolean hasBits(short key, int mask) {
    // Masking with 0xFFFF stops sign extension, so a key of (short) 0x8000 is tested as 0x8000
    // rather than as a negative int.
    return ((0xFFFF & key | 0) & mask) != 0;
  }

  /**
   * Add 'mask' to the 'key'.
   */
  public static short setBits(short key, int mask) {
    // Only the low 16 bits of mask count: a mask of 0x10001 sets just bit 0.
    short complement = (short) (0xFFFF & mask);
    return (short) (key | complement);
  }

  /**
   * Remove 'mask' from the 'key'.
   */
  public static short clearBits(short key, int mask) {
    short complement = (short) (0xFFFF & mask);
    // As in setBits, mask bits above the low 16 are dropped before the inverted mask clears bits
    // in key.
    return (short) (key & ~complement);
  }

  /**
   * Each type reads the current value, combines it with val through combineValues and writes it
   * back. A type outside 0 to 8 does nothing, and index must be valid for the chosen array or
   * table.
   */
  public static void applyCommand(final GameActor actor, byte type, short index, int val, byte ruleOp) {
    switch (type) {
      case 0: {
        final short[] baseInfo = actor.baseInfo;
        int i = baseInfo[index];
        // The combined int is cut to short, so results outside the short range wrap.
        actor.setBaseInfo(index, (short) combineValues(ruleOp, i, val));
        return;
      }

      case 1: {
        final int[] props = actor.props;
        int i = props[index];
        actor.setProperty(index, combineValues(ruleOp, i, val));
        return;
      }

      case 2: {
        int i = actor.customData[index];
        actor.customData[index] = combineValues(ruleOp, i, val);
        return;
      }

      case 3: {
        final GameData gameData = PlatformBridge.getInstance().getGameDataAddin();
        final SystemVariable systemVariable = gameData.getSystemVariate(index);
        int n3 = systemVariable.getValue();
        systemVariable.setValue(combineValues(ruleOp, n3, val));
        return;
      }

      case 4: {
        final GameData gameData = PlatformBridge.getInstance().getGameDataAddin();
        final TaskData task = gameData.getTask(index);
        int n3 = task.getValue();
        task.setValue((short) combineValues(ruleOp, n3, val));
        return;
      }

      case 5: {
        int n3 = actor.getStat(index);
        // The value is read with getStat but written back with setCoreProperty.
        actor.setCoreProperty(index, combineValues(ruleOp, n3, val));
        return;
      }

      case 6: {
        final GameData gdata = PlatformBridge.getInstance().getGameDataAddin();
        final PlayerUnit player = SpriteMap.getCurrentSprite();
        final ConsumableInfo consumable = gdata.getGoods(index);
        if (ruleOp == 0) {
          player.addGoods(index, val);
        } else if (ruleOp == 1) {
          // Rule 1 sets the count by adding the difference: with a current count of 3 and val 5,
          // it adds 2.
          player.addGoods(index, val - consumable.getCount());
        } else if (ruleOp == 2) {
          player.addGoods(index, -val);
        }
        return;
      }

      case 7: {
        final PlayerUnit player = SpriteMap.getCurrentSprite();
        // Equipment accepts only rule 0 (add) and rule 2 (remove); other rules leave it unchanged.
        if (ruleOp == 0) {
          player.addEquipment(index, val); // Add to equipment.
        } else if (ruleOp == 2) {
          player.addEquipment(index, -val); // Remove item.
        }
        return;
      }

      case 8: {
        int n3 = actor.unifiedData[index];
        actor.unifiedData[index] = combineValues(ruleOp, n3, val);
        return;
      }
    }
  }

  public static int combineValues(final byte ruleOp, final int previousVal, final int val) {
    // Rules 0 to 2 add, replace and subtract; rules 3 and 6 keep the smaller value, and rules 4
    // and 5 keep the larger. With previousVal 7 and val 4, rule 3 gives 4 and rule 4 gives 7.
    // Unknown rules keep previousVal.
    switch (ruleOp) {
      case 0:
        return previousVal + val;

      case 1:
        return val;

      case 2:
        return previousVal - val;

      case 3:
        if (previousVal > val) return val; // min.
        break;

      case 4:
        if (previousVal < val) return val; // max.
        break;

      case 5:
        if (val > previousVal) return val; // max.
        break;

      case 6:
        if (val < previousVal) return val; // min.
        break;

      default:
        break;
    }
    return previousVal; // keep.
  }

  // Like combineValues, with extra operations on a random value in [start, stop].
  public static int combineRandomValues(final byte ruleOp, final int previousVal, final int start, final int stop) {
    switch (ruleOp) {
      case 0:
        return previousVal + start;

      case 1:
        return start;

      case 2:
        // Math.random is in [0, 1), so the product stays below stop - start + 1 and truncation
        // gives an integer from start to stop: start 2 and stop 5 give 2 + [0, 4), which is 2 to
        // 5.
        return (int) ((start) + (Math.random() * ((stop - (start - 1))))); // random.

      case 3:
        return previousVal + (int) ((start) + (Math.random() * ((stop - (start - 1))))); // add random.

      case 4:
        return previousVal - start;

      case 5:
        return previousVal - (int) ((start) + (Math.random() * ((stop - (start - 1))))); // subtract random.

      case 6:
        if (previousVal > start) return start; // min.
        break;

      case 7:
        if (previousVal < start) return start; // max.
        break;

      case 8:
        if (start > previousVal) return start; // max.
        break;

      case 9:
        if (start < previousVal) return start; // min.
        break;

      default:
        break;
    }
    return previousVal; // keep.
  }
}
