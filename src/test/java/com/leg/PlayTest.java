/*
 * Plays the game from its title screen on: each test gets a fresh activity over emptied record
 * storage, drives it with SineRunner's key, touch and tap helpers, and checks the engine's state
 * through the PlatformBridge singleton. Tests that need a running game first call
 * newGameFromTitle, which passes the OK dialog and taps New game; the title tests make their
 * checks before any such step. The hero is read as actor 0 of the bridge, and stop ends the
 * activity after every test.
 */
package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import com.segment.display.Control;
import com.segment.parallel.ui.WindowForm;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.TransitionManager;
import com.segment.parallel.scene.model.TileMap;
import com.segment.radial.media.RecordStorage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game from its title to play, as the main script and the shipped data join it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayTest {
    private SineRunner game;

    @Before
    public void start() {
        // A new process: the record folder belongs to this test's app.
        RecordStorage.reset();
        game = new SineRunner();
    }

    @After
    public void stop() {
        game.end();
    }

    /**
     * Fetched on each use rather than kept in a field, so a test that replaces game, as the
     * restart test does, reads the instance that is current at the call.
     */
    private static PlatformBridge engine() {
        return PlatformBridge.getInstance();
    }


    private static GameActor hero() {
        return engine().getActor(0);
    }

    /**
     * Saving goes through the in-game menu: the game form's menu button opens the menu form, whose
     * save control writes the record.
     */
    private void save() {
        game.tap(SineRunner.form("game").getControl("menu"));
        game.tap(SineRunner.form("menu").getControl("save"));
    }

    @Test
    public void startsAtTheTitleForm() {
        WindowForm title = SineRunner.form("title");
        assertEquals("New game", title.getControl("newGame").getText());
        assertTrue(title.getControl("noSave").isVisible());
        assertFalse(title.getControl("continue").isVisible());
        // The game database it started with: the hero's levels, two skills (Slash and the slime's Poison) and
        // three goods (the slime drops the third).
        assertEquals(1, engine().getGameDataAddin().getHeroes().length);
        assertEquals(2, engine().getGameDataAddin().getSkillDatas().length);
        assertEquals(3, engine().getGameDataAddin().getGoodsDatas().length);
    }

    @Test
    @Config(qualifiers = "zh-rCN-w960dp-h540dp-land-mdpi")
    public void textsFollowTheDeviceLanguage() {
        assertEquals("新游戏", SineRunner.form("title").getControl("newGame").getText());
    }

    @Test
    public void newGameLoadsMapOneWithTheHero() {
        game.newGameFromTitle();
        assertNotNull(SineRunner.form("game"));
        // Starting a new game closes the title form, so looking it up by title finds nothing.
        assertEquals(null, SineRunner.form("title"));
        assertEquals(1, engine().getCurSceneId());
        // The hero starts at (100, 100) on scene 1.
        assertEquals(100, hero().getX());
        assertEquals(100, hero().getY());
        // Map 1's 17 actors and the wisp its ring has called.
        assertEquals(18, engine().getSceneAddin().getSceneController().getCurrentTransition().getSpriteList().size());
    }

    @Test
    public void keysWalkTheHeroWallsStopItAndTheViewFollows() {
        game.newGameFromTitle();
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        // Ten frames with right held take the hero from x 100 to 130, 30 pixels in all.
        assertEquals(130, hero().getX());
        game.key(KeyEvent.KEYCODE_DPAD_LEFT, 60);
        // The west wall is the first column of tiles, 32 pixels wide.
        assertTrue(hero().getX() >= 32 && hero().getX() < 40);
        // 300 frames to the right carry the hero far enough that the view's scroll offset, a
        // static of TileMap, moves off 0.
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 300);
        assertTrue(TileMap.getScrollY() > 0);
    }

    @Test
    public void thePadWalksTheHeroToo() throws Exception {
        game.newGameFromTitle();
        // Defines padNow in the running script, so the test can read the script's padDirection
        // variable through call.
        game.script("function padNow() { return padDirection; }");
        Control pad = SineRunner.form("game").getControl("pad");
        // The pad's centre in screen coordinates; the finger then moves 60 pixels straight down
        // from it.
        int x = pad.getLeftToScreen() + pad.getWidth() / 2;
        int y = pad.getTopToScreen() + pad.getHeight() / 2;
        game.touch(MotionEvent.ACTION_DOWN, x, y);
        game.touch(MotionEvent.ACTION_MOVE, x, y + 60);
        game.frames(20);
        // The script hears the pad turn down, and let go.
        assertEquals("1", game.call("padNow"));
        game.touch(MotionEvent.ACTION_UP, x, y + 60);
        assertEquals("-1", game.call("padNow"));
        // While the finger was held, the hero walked down from its start at y 100.
        assertTrue(hero().getY() > 100);
    }

    @Test
    public void theEastDoorLeadsToMapTwo() {
        game.newGameFromTitle();
        // toMapTwo holds down for 80 frames and right for 400. Ten more frames pass before the
        // checks: scene 2, the hero at x 64, and system variable 1 set to 1.
        game.toMapTwo();
        game.frames(10);
        assertEquals(2, engine().getCurSceneId());
        assertEquals(64, hero().getX());
        assertEquals(1, engine().getGameDataAddin().getSystemVariate(1).getValue());
    }

    @Test
    public void savedGameContinuesAfterARestart() {
        game.newGameFromTitle();
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 50);
        save();
        // The runtime is taken before the restart so the reloaded value can be checked to carry on
        // from it rather than start again below it.
        long runtime = engine().getRuntime();
        // pause, stop and destroy end the activity as the system would. The record is not reset,
        // so the next SineRunner finds the save.
        game.controller.pause().stop().destroy();

        game = new SineRunner();
        game.press("OK");
        // System variable 0 already reads 1 right after the restart, before Continue is tapped.
        assertEquals(1, engine().getGameDataAddin().getSystemVariate(0).getValue());
        assertTrue(engine().getRuntime() >= runtime);
        WindowForm title = SineRunner.form("title");
        assertTrue(title.getControl("continue").isVisible());
        game.tap(title.getControl("continue"));
        game.frames(20);
        assertEquals(1, engine().getCurSceneId());
        // 50 frames of down took the hero from y 100 to 250 before the save, and Continue brings
        // that position back.
        assertEquals(250, hero().getY());
    }

    @Test
    public void saveRecordKeepsThePlayerSlotAndAMissingOneLoadsNothing() {
        TransitionManager records = engine().getSceneAddin().getSceneController();
        // Before any game is played, slot 0 has no archive, and loading slot 0 returns false.
        assertFalse(engine().gameArchiveExist(0));
        assertFalse(records.load(0, -1, ".product"));

        game.newGameFromTitle();
        hero().setPosition(200, 150);
        // The game saves at (200, 150), and then the hero moves away, so only a real load can
        // bring that position back.
        engine().saveGameArchive();
        hero().setPosition(50, 60);
        assertTrue(records.load(0, -1, ".product"));
        // After a successful load, the controller's state is 1.
        assertEquals(1, records.getState());
        assertEquals(200, hero().getX());
        assertEquals(150, hero().getY());
    }
}
