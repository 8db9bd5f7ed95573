/*
 * Plays the maps' events through the running game and checks what each one leaves behind. Tests
 * press keys and tap controls through the runner, then read the engine's state through
 * PlatformBridge, and read private engine fields by reflection where needed. That state covers
 * forms shown, goods counted, system variables and tasks, the current scene, saves, the render
 * filters and the pause flag. Tests set on map 2 call toMapTwo first, which also runs frames so
 * the new scene has settled.
 */
package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.segment.display.Control;
import com.segment.parallel.ui.WindowForm;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.scene.filter.CrtFilterScene;
import com.segment.parallel.scene.model.TileMap;
import com.segment.radial.media.RecordStorage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The maps' event scripts, run as the hero meets them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class EventTest extends NewGameTest {
    /** Through map 1's east door. */
    private void toMapTwo() {
        // Ten frames let the loading form finish and map 2 take over before the test moves the
        // hero.
        game.toMapTwo();
        game.frames(10);
    }


    @Test
    public void walkingIntoTheVillagerGreetsOnceAndRemembersIt() {
        // Counted first, so the Ether given after the dialog shows as one more.
        int ethers = SineRunner.count("Ether");
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 130);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 160);
        WindowForm greeting = SineRunner.form("message");
        assertNotNull(greeting);
        assertEquals("Welcome to Sine.", greeting.getControl("text").getText());
        // System variable 2 becomes 1 on the first meeting; with it set, the greeting does not
        // open again.
        assertEquals(1, PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(2).getValue());
        // The event waits on its dialog: the ether comes once it is closed.
        assertEquals(ethers, SineRunner.count("Ether"));

        Control ok = greeting.getControl("ok");
        // Closing the dialog lets the waiting event go on; the two frames below give it time to
        // hand over the Ether.
        game.tap(ok);
        game.frames(2);
        assertEquals(ethers + 1, SineRunner.count("Ether"));
        // Stepping away and back into the villager tests the "once": no new message opens.
        game.key(KeyEvent.KEYCODE_DPAD_LEFT, 10);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        assertNull(SineRunner.form("message"));
    }

    @Test
    public void theChestGivesTwoHerbsOnce() {
        int herbs = SineRunner.count("Herb");
        // The steps down and right reach the chest; the left and right steps after it touch it
        // again, and the Herb count still rises by only two.
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 110);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 20);
        game.key(KeyEvent.KEYCODE_DPAD_LEFT, 20);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 20);
        assertEquals(herbs + 2, SineRunner.count("Herb"));
        // Flag 8 of scene sprite 2 is expected clear once the chest has been opened.
        assertFalse(PlatformBridge.getInstance().getSceneAddin().getSceneController().getCurrentTransition().getSprite(2).checkFlag(8));
    }

    @Test
    public void mapTwosEastEndLeadsBackToMapOne() {
        toMapTwo();
        assertEquals(2, PlatformBridge.getInstance().getCurSceneId());
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 400);
        // Twenty frames cover the loading form on the way back to map 1.
        game.frames(20);
        assertEquals(1, PlatformBridge.getInstance().getCurSceneId());
        // The hero arrives at x 1150 on map 1, and the game form replaces the loading form.
        assertEquals(1150, PlatformBridge.getInstance().getActor(0).getX());
        assertNull(SineRunner.form("loading"));
        assertNotNull(SineRunner.form("game"));
    }

    @Test
    public void enterAtTheSavePointSavesTheGame() {
        toMapTwo();
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 80);
        game.key(KeyEvent.KEYCODE_DPAD_UP, 20);
        // Archive slot 0 is empty before Enter, so the assert after Enter shows the save came from
        // this event.
        assertFalse(PlatformBridge.getInstance().gameArchiveExist(0));
        game.key(KeyEvent.KEYCODE_ENTER, 1);
        assertTrue(PlatformBridge.getInstance().gameArchiveExist(0));
        assertEquals("Saved", SineRunner.form("saved").getControl("text").getText());
    }

    @Test
    public void theHealerOnMapTwoMakesTheHeroStrongerOnce() {
        toMapTwo();
        PlatformBridge engine = PlatformBridge.getInstance();
        // Task 0 starts at 0; the healer sets it to 1, which keeps the boost to a single visit.
        assertEquals(0, engine.getGameDataAddin().getTask(0).getValue());
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 165);
        game.key(KeyEvent.KEYCODE_DPAD_UP, 30);
        assertEquals(1, engine.getGameDataAddin().getTask(0).getValue());
        // Properties 0 and 1 both read 105 after the healer.
        assertEquals(105, engine.getCurHero().getProperty(1));
        assertEquals(105, engine.getCurHero().getProperty(0));
        // The healer, actor 1 of map 2, faces the hero.
        assertEquals(2, engine.getSceneAddin().getSceneController().getCurrentTransition().getSprite(1).getBaseInfo(14));
        // Stepping away and back again leaves property 1 at 105: the boost is not given twice.
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 30);
        game.key(KeyEvent.KEYCODE_DPAD_UP, 30);
        assertEquals(105, engine.getCurHero().getProperty(1));
    }

    @Test
    public void theCutSceneTurnsTheViewShakesAndWalksTheVillager() throws Exception {
        // frameInterval is private to GameEngine, so it is read by reflection from the
        // PlatformBridge instance.
        Field interval = GameEngine.class.getDeclaredField("frameInterval");
        interval.setAccessible(true);
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 95);
        assertEquals(1, PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(3).getValue());
        // During the cut scene the interval is 1000 / 30, about 33 ms; after it, the assert below
        // expects 1000 / 60, about 16 ms.
        assertEquals(1000 / 30, ((Number) interval.get(PlatformBridge.getInstance())).intValue());
        // The view goes to the villager while the event runs, not to the hero.
        game.frames(20);
        // isFirstScene reads false while the event runs and true once it has ended.
        assertFalse(PlatformBridge.getInstance().isFirstScene());
        assertTrue(TileMap.getScrollY() > 0);
        game.frames(80);
        // After 100 frames in all, the villager (sprite 1) has walked to x 700 and the view
        // follows the hero again.
        assertEquals(700, PlatformBridge.getInstance().getSceneAddin().getSceneController().getCurrentTransition().getSprite(1).getX());
        assertTrue(PlatformBridge.getInstance().isFirstScene());
        assertEquals(PlatformBridge.getInstance().getActor(0), PlatformBridge.getInstance().getSceneAddin().getSceneController().getCurrentTransition().getSelectedSprite());
        assertEquals(1000 / 60, ((Number) interval.get(PlatformBridge.getInstance())).intValue());
    }

    @Test
    public void aHerbDroppedInTheWellMakesAWish() {
        toMapTwo();
        // Right, then down, puts the hero at the well facing it.
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 280);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 40);
        int herbs = SineRunner.count("Herb");
        game.key(KeyEvent.KEYCODE_ENTER, 1);
        game.frames(15);
        assertEquals(herbs - 1, SineRunner.count("Herb"));
        // System variable 4 counts wishes: one Herb spent gives 1.
        assertEquals(1, PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(4).getValue());
        // Facing away from the well, Enter does nothing.
        game.key(KeyEvent.KEYCODE_DPAD_LEFT, 1);
        game.key(KeyEvent.KEYCODE_ENTER, 1);
        game.frames(15);
        assertEquals(1, PlatformBridge.getInstance().getGameDataAddin().getSystemVariate(4).getValue());
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so the named field must be
     * declared there and not in a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void mapTwosSouthEastCornerTurnsTheCrtFilterOn() throws Exception {
        toMapTwo();
        assertEquals(2, PlatformBridge.getInstance().getCurSceneId());
        // Set straight into the corner region, so that a single step down enters the region that
        // runs the event.
        PlatformBridge.getInstance().getActor(0).setPosition(1180, 440);
        CrtFilterScene filter = PlatformBridge.getInstance().getRenderAddin();
        // The colour filter's angle is 0 before the event; afterwards the event has set every
        // value asserted below.
        assertEquals(0f, field(filter.colorFilter, "angle"));
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 30);

        assertTrue(filter.particles.isEnabled());
        // The particles sit at 480 and 270, half of the 960 by 540 size the test is configured
        // with.
        assertEquals(Arrays.asList(480f, 270f), Arrays.asList(field(filter.particles, "x"), field(filter.particles, "y")));
        assertTrue(filter.colorFilter.isEnabled());
        assertEquals(Arrays.asList(0.5f, 255, 200, 120, 0.75f, 1.25f, 0.5f, 0.25f, 0.125f), Arrays.asList(
                field(filter.colorFilter, "angle"), field(filter.colorFilter, "red"), field(filter.colorFilter, "green"),
                field(filter.colorFilter, "blue"), field(filter.colorFilter, "alpha"), field(filter.colorFilter, "scale"),
                field(filter.colorFilter, "depth"), field(filter.colorFilter, "offsetX"), field(filter.colorFilter, "offsetY")));
        assertTrue(filter.bloomPass.isEnabled());
        assertEquals(Arrays.asList(0.5f, 1.5f, 0.25f, 0.75f, 0xFF80FF80, 0.625f), Arrays.asList(
                field(filter.bloomPass, "positionX"), field(filter.bloomPass, "scaleY"), field(filter.bloomPass, "rotation"),
                field(filter.bloomPass, "positionY"), field(filter.bloomPass, "color"), field(filter.bloomPass, "alpha")));
    }

    @Test
    public void theSavePointsMessageCountsDownAndClosesItself() throws Exception {
        toMapTwo();
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 80);
        game.key(KeyEvent.KEYCODE_DPAD_UP, 20);
        // Taken just before Enter, so the elapsed time measures the message's own timer.
        long pressed = System.currentTimeMillis();
        game.key(KeyEvent.KEYCODE_ENTER, 1);
        Control countdown = SineRunner.form("saved").getControl("countdown");
        Set<String> shown = new LinkedHashSet<>();
        // The timer runs on wall-clock time: frames with short sleeps between them until it closes the message.
        while (SineRunner.form("saved") != null && System.currentTimeMillis() - pressed < 5000) {
            shown.add(String.valueOf(countdown.getText()));
            Thread.sleep(20);
            game.frames(1);
        }
        assertNull(SineRunner.form("saved"));
        // At least 3000 ms must pass before the message closes, and both "00:02" and "00:01" must
        // have been shown on the way.
        assertTrue(System.currentTimeMillis() - pressed >= 3000);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("00:02", "00:01")));
        // The event went on past its dialog: the map moves again.
        int x = PlatformBridge.getInstance().getActor(0).getX();
        // The hero moving right shows that the event has let go of the map.
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        assertTrue(PlatformBridge.getInstance().getActor(0).getX() > x);
    }

    /**
     * Reads GameEngine's private paused flag on the PlatformBridge instance.
     */
    private static boolean paused() throws Exception {
        Field paused = GameEngine.class.getDeclaredField("paused");
        paused.setAccessible(true);
        return paused.getBoolean(PlatformBridge.getInstance());
    }

    @Test
    public void mapOnesEventHighlightsTheMenuUntilItIsTapped() throws Exception {
        WindowForm gameForm = SineRunner.form("game");
        Control menu = gameForm.getControl("menu");
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT, 50);
        // Walking right alone does not pause; the step down into the event's region does.
        assertFalse(paused());
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 40);
        assertTrue(paused());
        // While the step shows, the menu's interaction mode is 2 and the pad's is 1.
        assertEquals(2, menu.getInteractionMode());
        assertEquals(1, gameForm.getControl("pad").getInteractionMode());
        // The game stands still while the step shows.
        int y = PlatformBridge.getInstance().getActor(0).getY();
        game.key(KeyEvent.KEYCODE_DPAD_DOWN, 10);
        assertEquals(y, PlatformBridge.getInstance().getActor(0).getY());

        // Tapping the highlighted menu ends the step: the game runs again, the menu goes back to
        // mode 0 and the menu form opens.
        game.tap(menu);
        assertFalse(paused());
        assertEquals(0, menu.getInteractionMode());
        assertNotNull(SineRunner.form("menu"));
        // The record is named after the archive record id with ".prep"; the event is expected to
        // have written 1 and then 1 as its first two ints.
        File record = new File(RecordStorage.getBasePath(), PlatformBridge.getInstance().getGameArchiveRecordID() + ".prep");
        try (DataInputStream in = new DataInputStream(new FileInputStream(record))) {
            assertEquals(1, in.readInt());
            assertEquals(1, in.readInt());
        }
    }
}
