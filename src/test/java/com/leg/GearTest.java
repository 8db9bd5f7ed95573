/*
 * Checks equipment, timed buffs, composition, the bag's capacities, save and load, and the damage
 * formula against the game's shipped data. Before each test the current hero is fetched from
 * PlatformBridge. goods looks up a consumable's data by its number, and its count is what the
 * tests read as the hero's holding. buffs reads the hero's private buff list, and blow makes the
 * hero hit itself for 20, returning the HP lost. The damage test sets hero.props entries directly
 * so each step of the formula can be forced on or off.
 */
package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.segment.display.Control;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.InventoryManager;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.actor.PooledCombatant;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.gamedata.EquipmentData;
import com.segment.parallel.scene.TransitionManager;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Equipment, buffs, recipes, the bag's capacities and the damage formula, with the shipped data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GearTest extends NewGameTest {
    /**
     * SWORD and HERB are both 0 because they index different tables, equipment and goods; ATTACK
     * is hero property 5.
     */
    private static final int SWORD = 0, HERB = 0, JELLY = 2, ATTACK = 5;
    private PlayerUnit hero;

    @Before
    public void hero() {
        // Fetched anew for each test; the load test also fetches it again after each load.
        hero = PlatformBridge.getInstance().getCurHero();
    }

    private static ConsumableInfo goods(int number) {
        // getCount on this data is read as the number the hero holds.
        return (ConsumableInfo) PlatformBridge.getInstance().getGameDataAddin().getGoodsDatas()[number];
    }

    @SuppressWarnings("unchecked")
    private List<PooledCombatant> buffs() {
        // The list is private to GameActor and is read through SineRunner.read, so the cast is
        // unchecked.
        return (List<PooledCombatant>) SineRunner.read(hero, GameActor.class, "buffs");
    }

    @Test
    public void wearingTheSwordFromTheItemsRaisesTheAttackAndTakingItOffLowersIt() {
        hero.addEquipment(SWORD, 1);
        int attack = hero.getProperty(ATTACK);
        game.tap(SineRunner.form("game").getControl("menu"));
        game.tap(SineRunner.form("menu").getControl("items"));
        Control list = SineRunner.form("items").getControl("list");
        // The sword is row 2, after the Herb and Ether rows.
        assertEquals("Sword", list.getControl(2).getText());
        game.tap(list.getControl(2));
        game.tap(SineRunner.form("items").getControl("use"));
        // Using a sword that is not worn puts it on, for +5 attack, and marks the row "(worn)";
        // using it again takes it off.
        assertEquals(attack + 5, hero.getProperty(ATTACK));
        assertEquals("Sword (worn)", list.getControl(2).getText());
        game.tap(list.getControl(2));
        game.tap(SineRunner.form("items").getControl("use"));
        assertEquals(attack, hero.getProperty(ATTACK));
        assertEquals("Sword", list.getControl(2).getText());
    }

    @Test
    public void theFountainsMightAddsTimeNotAttackAgainAndEndsOrWashesOff() {
        game.toMapTwo();
        game.frames(10);
        int attack = hero.getProperty(ATTACK);
        // y 170 is inside the fountain's region and y 80 is outside it; leaving and coming back
        // counts as a second visit.
        hero.setPosition(976, 170);
        game.frames(2);
        assertEquals(attack + 5, hero.getProperty(ATTACK));
        // A second visit: one Might, its 3 seconds added up to the 5-second cap.
        hero.setPosition(976, 80);
        game.frames(2);
        hero.setPosition(976, 170);
        game.frames(1);
        assertEquals(attack + 5, hero.getProperty(ATTACK));
        assertEquals(1, buffs().size());
        // After the second visit the one buff's delay is just under 300, and it has not been
        // stacked into a second buff.
        assertTrue(buffs().get(0).delay > 290 && buffs().get(0).delay <= 300);
        // Once 300 frames pass, the buff ends and the attack returns to its base.
        game.frames(300);
        assertEquals(attack, hero.getProperty(ATTACK));
        assertEquals(0, buffs().size());

        hero.setPosition(976, 80);
        game.frames(2);
        hero.setPosition(976, 170);
        game.frames(2);
        assertEquals(attack + 5, hero.getProperty(ATTACK));
        // Enter removes the buff at once, along with its +5.
        game.key(KeyEvent.KEYCODE_ENTER, 1);
        assertEquals(attack, hero.getProperty(ATTACK));
        assertEquals(0, buffs().size());
    }

    @Test
    public void aFullBagRefusesNewKindsButTakesMoreOfWhatItHoldsAndSwapsGear() {
        // The scene header's equipment capacity: 100.
        hero.addEquipment(SWORD, 101);
        assertEquals(100, hero.getEquipmentListCount());
        int attack = hero.getProperty(ATTACK);
        EquipmentData first = hero.getEquipmentList().get(0), second = hero.getEquipmentList().get(1);
        // Wearing the first sword takes it out of the bag: 99 are left.
        hero.putOnEquipment(first);
        // Wearing the second sword puts the first back into the full bag, in its old place.
        hero.putOnEquipment(second);
        assertSame(first, hero.getEquipmentList().get(0));
        assertEquals(99, hero.getEquipmentListCount());
        assertEquals(attack + 5, hero.getProperty(ATTACK));
        // With the bag full again the worn sword stays on: taking it off or wearing it anew is refused.
        hero.addEquipment(SWORD, 1);
        EquipmentData[] worn = hero.getPutOnEquipment(second.getEquipment().getType());
        // With no room, putOffEquipment returns -1 and the slot keeps the second sword; putting it
        // on again changes nothing either.
        assertEquals(-1, hero.putOffEquipment(second));
        assertSame(second, worn[0]);
        hero.putOnEquipment(second);
        assertSame(second, worn[0]);
        assertEquals(attack + 5, hero.getProperty(ATTACK));

        // The goods capacity is set to the kinds already held, so a Jelly, a new kind, is refused
        // while two more Herbs take the count from 3 to 5.
        InventoryManager.getInstance().setGoodsCapacity(hero.getGoodsCount());
        hero.addGoods(JELLY, 1);
        assertEquals(0, goods(JELLY).getCount());
        hero.addGoods(HERB, 2);
        assertEquals(5, goods(HERB).getCount());
    }

    @Test
    public void aLoadedGameWearsHoldsAndListsWhatItsSaveHad() {
        TransitionManager records = PlatformBridge.getInstance().getSceneAddin().getSceneController();
        int attack = hero.getProperty(ATTACK);
        // The save comes before the sword and the Jelly, so the load below must drop all three
        // changes: nothing worn, the old attack and no Jelly.
        PlatformBridge.getInstance().saveGameArchive();
        hero.addEquipment(SWORD, 1);
        EquipmentData sword = hero.getEquipmentList().get(0);
        hero.putOnEquipment(sword);
        hero.addGoods(JELLY, 1);
        assertTrue(records.load(0, -1, ".product"));
        hero = PlatformBridge.getInstance().getCurHero();
        assertNull(hero.getPutOnEquipment(sword.getEquipment().getType())[0]);
        assertEquals(attack, hero.getProperty(ATTACK));
        assertEquals(0, goods(JELLY).getCount());

        // The sword worn from the first of two places leaves that place empty in the saved bag.
        hero.addEquipment(SWORD, 2);
        // The sword worn from slot 0 leaves that slot empty; the save then holds one empty slot
        // and one sword.
        hero.putOnEquipment(hero.getEquipmentList().get(0));
        PlatformBridge.getInstance().saveGameArchive();
        hero.putOffEquipment(hero.getPutOnEquipment(sword.getEquipment().getType())[0]);
        assertTrue(records.load(0, -1, ".product"));
        hero = PlatformBridge.getInstance().getCurHero();
        assertEquals(2, hero.getEquipmentList().size());
        // After the load the list keeps both places, with slot 0 null.
        assertNull(hero.getEquipmentList().get(0));
    }

    @Test
    public void twoJelliesMakeAHerbAndOneMakesNothing() {
        ConsumableInfo jelly = goods(JELLY), herb = goods(HERB);
        hero.addGoods(JELLY, 1);
        // One Jelly is not enough: autoComposition returns null and both counts stay as they were.
        assertNull(hero.autoComposition(jelly));
        assertEquals(1, jelly.getCount());
        assertEquals(3, herb.getCount());
        hero.addGoods(JELLY, 2);
        // Through the items' Make.
        game.tap(SineRunner.form("game").getControl("menu"));
        game.tap(SineRunner.form("menu").getControl("items"));
        Control list = SineRunner.form("items").getControl("list");
        assertEquals("Jelly x3", list.getControl(2).getText());
        game.tap(list.getControl(2));
        // Make turns two of the three Jellies into a Herb: Jelly goes from 3 to 1, Herb from 3 to
        // 4, and row 0 shows the new count.
        game.tap(SineRunner.form("items").getControl("make"));
        assertEquals(1, jelly.getCount());
        assertEquals(4, herb.getCount());
        assertEquals("Herb x4", list.getControl(0).getText());
    }

    /** A blow of 20, physical, the hero deals itself through the damage formula; the HP it takes. */
    private int blow(boolean evadable, boolean blockable, boolean criticalRolls) {
        int hp = hero.getProperty(0);
        // The hero is attacker and target alone; only the evade, block and critical switches vary
        // between calls.
        hero.applyDamage(hero, hero, null, 20, 100, (byte) 0, evadable, blockable, false, false, false, false,
                false, false, false, false, criticalRolls, false, false, false, null, null);
        return hp - hero.getProperty(0);
    }

    @Test
    public void theDamageFormulaEvadesBlocksStrikesCriticallyAndShields() {
        // HP of 500 keeps any blow from ending the hero; with props[6] at 0 the first blow takes
        // the full 20.
        hero.props[1] = hero.props[0] = 500;
        hero.props[6] = 0;
        assertEquals(20, blow(true, true, true));
        // props[10] at 10000 makes an evadable blow miss (0), while a blow that cannot be evaded
        // still takes 20.
        hero.props[10] = 10000;
        assertEquals(0, blow(true, false, false));
        assertEquals(20, blow(false, false, false));
        hero.props[10] = 0;
        // props[34] at 10000 makes a blockable blow take nothing.
        hero.props[34] = 10000;
        assertEquals(0, blow(false, true, false));
        hero.props[34] = 0;
        // A sure critical, half as strong again.
        hero.props[11] = 10000;
        hero.props[18] = 5000;
        // With props[11] at 10000 and props[18] at 5000, a blow that may roll a critical takes 20
        // × 1.5 = 30; without the roll it stays 20.
        assertEquals(30, blow(false, false, true));
        assertEquals(20, blow(false, false, false));
        // A shield of 25 takes the first blow, and 5 of the second.
        hero.props[33] = 25;
        assertEquals(0, blow(false, false, false));
        // A shield of 25 takes all of the first 20 and keeps 5; the second blow loses those 5, so
        // 15 reaches HP and the shield ends at 0.
        assertEquals(15, blow(false, false, false));
        assertEquals(0, hero.props[33]);
    }
}
