/*
 * Plays map 2's event actors by placing the hero beside each and running frames, then checks what
 * each actor's program changed: equipment, name, a stat, form text, sounds and the view rectangle.
 * The @Before step moves the game to map 2 and caches the current map and hero, so every test
 * starts there with both fields set. Private fields such as nameText, activeSounds, looping,
 * cursorSprites and start are read through SineRunner.read by owning class and field name.
 */
package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.segment.geometry.Rectangle;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.cursor.CursorState;
import com.segment.parallel.gamedata.GameData;
import com.segment.parallel.scene.SpriteMap;
import java.util.Collections;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Map 2's smith, statue, training dummy, music box and lookout post, played as the hero meets them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class EventDataTest extends NewGameTest {
    /**
     * Actor keys on map 2, passed to map.getSprite.
     */
    private static final int HEALER = 1, SMITH = 6, STATUE = 7, DUMMY = 8, MUSIC_BOX = 9, LOOKOUT = 10;
    private SpriteMap map;
    private PlayerUnit hero;

    @Before
    public void toMapTwo() {
        game.toMapTwo();
        game.frames(10);
        map = PlatformBridge.getInstance().getSceneAddin().getSceneController().getCurrentTransition();
        hero = SpriteMap.getCurrentSprite();
    }

    /** Places the hero in the actor's region, left of it, and lets some frames run. */
    private GameActor visit(int actor, int frames) {
        GameActor found = map.getSprite(actor);
        hero.setPosition(found.getX() - 40, found.getY());
        game.frames(frames);
        return found;
    }

    @Test
    public void theSmithStatueAndDummyGiveASwordANameAndSpeed() {
        GameActor smith = visit(SMITH, 10);
        assertEquals("Sword", hero.getEquipmentList().get(0).getEquipment().getName());
        // After the visit the smith's effects list holds just the hero, and the second visit below
        // leaves one equipment entry, so the sword is given once.
        assertEquals(Collections.singletonList(hero), smith.getEffects());
        visit(SMITH, 10);
        assertEquals(1, hero.getEquipmentList().size());

        // The statue names only a hero whose maximum HP the healer raised.
        visit(STATUE, 5);
        // Before the healer visit, Enter at the statue leaves nameText null.
        game.key(KeyEvent.KEYCODE_ENTER, 1);
        assertNull(SineRunner.read(hero, GameActor.class, "nameText"));
        visit(HEALER, 10);
        visit(STATUE, 5);
        game.key(KeyEvent.KEYCODE_ENTER, 1);
        assertEquals("Brave", SineRunner.read(hero, GameActor.class, "nameText"));

        visit(DUMMY, 5);
        // Three Enter presses, each followed by two frames, give the dummy three hits for the
        // "Hits: 3" note.
        for (int hit = 1; hit <= 3; hit++) {
            game.key(KeyEvent.KEYCODE_ENTER, 1);
            game.frames(2);
        }
        assertEquals("Hits: 3", SineRunner.form("game").getControl("note").getText());
        assertEquals(12, hero.baseInfo[15]);
        game.key(KeyEvent.KEYCODE_ENTER, 1);
        game.frames(2);
        // A fourth hit leaves baseInfo[15] at 12, so the speed is granted once.
        assertEquals(12, hero.baseInfo[15]);
    }

    @Test
    public void theMusicBoxPlaysWhileTheHeroStaysAndTheLookoutWidensTheView() {
        GameData data = PlatformBridge.getInstance().getGameDataAddin();
        // The live map of playing sounds, so the size checks below see later changes without
        // reading it again.
        Map<?, ?> sounds = (Map<?, ?>) SineRunner.read(data, GameData.class, "activeSounds");
        visit(MUSIC_BOX, 10);
        assertEquals(1, sounds.size());
        Object tune = sounds.values().iterator().next();
        assertTrue((Boolean) SineRunner.read(tune, tune.getClass(), "looping"));
        // Moving the hero away to 400,320 empties the map, so the looping tune stops when the hero
        // leaves.
        hero.setPosition(400, 320);
        game.frames(10);
        assertTrue(sounds.isEmpty());

        // view is the tile layer's rectangle object, so its x and width are saved before the visit
        // and compared with the same object afterwards.
        Rectangle view = map.getTileLayer().getViewRect();
        int x = view.x, width = view.width;
        visit(LOOKOUT, 10);
        // Widened by 64 on each side: x moves left by 64 and width grows by 128.
        assertEquals(x - 64, view.x);
        assertEquals(width + 128, view.width);
        CursorState[] passes = (CursorState[]) SineRunner.read(map, SpriteMap.class, "cursorSprites");
        // Of the map's cursor states, the third has start 1 while the first keeps -1, and the
        // lookout's unifiedData[0] is 1 after the visit.
        assertEquals(1, SineRunner.read(passes[2], CursorState.class, "start"));
        assertEquals(-1, SineRunner.read(passes[0], CursorState.class, "start"));
        assertEquals(1, map.getSprite(LOOKOUT).unifiedData[0]);
    }
}
