package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.scene.model.TileMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Map 1's shrine, its statue and the windy corner, played as the hero meets them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class EventActorsTest extends NewGameTest {
    private static final int STATUE = 7, SHRINE = 8, WINDY_CORNER = 9, AWAKE = 8, PRAYERS = 9, STATUE_LOOK = 4, VILLAGER_LOOK = 1;
    private static SpriteMap map() {
        return PlatformBridge.getInstance().getSceneAddin().getSceneController().getCurrentTransition();
    }

    private static int variable(int index) {
        return PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(index).getValue();
    }

    /** A press held for a few frames on the actor's middle, as the map checks presses once a frame. */
    private void tap(GameActor actor) {
        int x = actor.getX() - TileMap.getScrollY(), y = actor.getY() - 16 - TileMap.getScrollBoundY();
        game.touch(MotionEvent.ACTION_DOWN, x, y);
        game.frames(3);
        game.touch(MotionEvent.ACTION_UP, x, y);
        game.frames(3);
    }

    @Test
    public void theShrineWakesTheStatueWhichTakesPrayers() {
        GameActor statue = map().getSprite(STATUE);
        GameActor hero = PlatformBridge.getInstance().getActor(0);
        assertFalse(statue.checkFlag(8));
        GameActor shrine = map().getSprite(SHRINE);
        hero.setPosition(shrine.getX() - 100, shrine.getY());
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 40);
        assertEquals(1, variable(AWAKE));
        // It appears and the view goes down to it; then the view drifts west while it stands.
        assertTrue(statue.checkFlag(8) && statue.checkFlag(16));
        game.frames(20);
        assertTrue(TileMap.getScrollBoundY() > 0);
        assertTrue(PlatformBridge.getInstance().getRenderAddin().vignette.isEnabled());
        assertTrue(TileMap.isShaking());
        assertTrue(TileMap.getScrollY() < 320);
        game.frames(80);
        assertFalse(TileMap.isShaking());
        // Its stone sheet gave way to the coloured one, it is a quarter taller, it faces east, and
        // it has become a second villager.
        assertEquals(0, PlatformBridge.getInstance().getSceneAddin().getAnimator().getEntries()[STATUE_LOOK]
                .getAnimations()[0].getFrames()[0].getParts()[0].getSheetIndex());
        assertTrue(game.describe().contains("actor CopyableEffect 7 at 950,420 facing 3, look 1 sheet 0, scale 1.0x1.25"));
        assertEquals(PlatformBridge.getInstance().getSceneAddin().getAnimator().getEntries()[VILLAGER_LOOK], statue.getAnimation());

        // A tap on it: a prayer, and the maximum MP grows by the hero's level.
        int maxMp = hero.getProperty(3);
        tap(statue);
        assertEquals(1, variable(PRAYERS));
        assertEquals(maxMp + hero.getProperty(13), hero.getProperty(3));
        // Not while the maximum MP has reached the maximum HP.
        hero.setProperty(3, hero.getProperty(1));
        tap(statue);
        assertEquals(1, variable(PRAYERS));
    }

    @Test
    public void theWindyCornerPushesTheHeroNorthAndHoldsTheView() {
        GameActor corner = map().getSprite(WINDY_CORNER);
        GameActor hero = PlatformBridge.getInstance().getActor(0);
        hero.setPosition(corner.getX(), corner.getY() - 40);
        game.frames(3);
        assertNotNull(map().getCursorTile());
        assertEquals(320, map().getCursorTile().x);
        int y = hero.getY();
        game.frames(10);
        assertTrue(hero.getY() < y);
        // Pushed out, the wind and the held view end.
        game.frames(40);
        assertTrue(hero.getY() < corner.getY() - 64);
        assertNull(map().getCursorTile());
        int after = hero.getY();
        game.frames(10);
        assertEquals(after, hero.getY());
    }
}
