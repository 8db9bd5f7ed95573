package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.gamedata.Streams;
import com.segment.parallel.scene.actor.command.ActorCommand;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Fights on the maps, run by the actors' programs as the player plays them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class BattleTest extends NewGameTest {
    /** Map 2's slime, by its actor key. */
    private static final int SLIME = 20;
    private static final int JELLY = 2, WISP = 21;

    @Test
    public void theHerosSlashFellsTheSlimeWhichDropsJellyAndTheHeroLevelsUp() {
        // Through map 1's east door, then beside the slime.
        game.toMapTwo();
        PlatformBridge engine = PlatformBridge.getInstance();
        GameActor hero = engine.getActor(0);
        GameActor slime = engine.getActor(SLIME);
        hero.setPosition(170, 540);
        int hp = slime.getProperty(0);

        game.key(KeyEvent.KEYCODE_A, 1);
        // The hero's attack with the Slash's bonus, at its customData[0] percent, less the slime's defence.
        int damage = hero.adjust(5) * hero.getCustomData(0) / 100 - slime.getProperty(6);
        assertEquals(15, damage);
        assertEquals(hp - damage, slime.getProperty(0));

        game.key(KeyEvent.KEYCODE_A, 1);
        game.frames(2);
        assertEquals(0, slime.getProperty(0));
        assertFalse(slime.checkFlag(8));
        ConsumableInfo jelly = (ConsumableInfo) engine.getGameDataAddin().getGoodsDatas()[JELLY];
        assertEquals(1, jelly.getCount());
        assertEquals(2, hero.getProperty(13));
    }

    @Test
    public void theSlimesBitePoisonsTheHeroUntilTheFountainWashesItOff() {
        game.toMapTwo();
        GameActor hero = PlatformBridge.getInstance().getActor(0);
        hero.setPosition(170, 540);
        game.frames(40);
        // A bite (6 HP), then the poison's stings of 2 HP every 30 frames, counted in unifiedData[0].
        int stings = hero.unifiedData[0];
        assertTrue(stings > 0);
        assertEquals(100 - 6 - 2 * stings, hero.getProperty(0));
        // The fountain washes the poison off: no more stings.
        hero.setPosition(976, 170);
        game.frames(150);
        assertEquals(stings, hero.unifiedData[0]);
    }

    @Test
    public void aTimedSkillActsAsTheKindItsCommandGives() throws Exception {
        game.toMapTwo();
        GameActor hero = PlatformBridge.getInstance().getActor(0);
        // The Poison (skill 1) by a timed-buff command of kind 3: it heals by the skill's row 29
        // (none here) where kind 0 stings by its attack row, and its drop still counts each tick.
        ActorCommand.readCommands(Streams.in(o -> {
            o.writeInt(1);
            o.writeByte(3);
            o.writeShort(1);
            o.writeByte(3);
            o.writeInt(180);
            o.writeShort(-1);
            o.writeInt(-100);
            o.writeBoolean(false);
        }))[0].apply(hero, hero);
        game.frames(40);
        assertTrue(hero.unifiedData[0] > 0);
        assertEquals(100, hero.getProperty(0));
    }

    @Test
    public void theWispFallsToTwoBoltsAndDropsASword() {
        game.toMapTwo();
        PlayerUnit hero = (PlayerUnit) PlatformBridge.getInstance().getActor(0);
        hero.setPosition(880, 300);
        int swords = hero.getEquipmentList().size();
        game.key(KeyEvent.KEYCODE_F, 1);
        game.frames(30);
        game.key(KeyEvent.KEYCODE_F, 1);
        game.frames(30);
        assertEquals(0, PlatformBridge.getInstance().getActor(WISP).getProperty(0));
        assertEquals(swords + 1, hero.getEquipmentList().size());
        assertEquals("Sword", hero.getEquipmentList().get(swords).getEquipment().getName());
    }
}
