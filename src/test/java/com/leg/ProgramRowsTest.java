package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import com.segment.display.Control;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.gamedata.SystemVariable;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Map 1's small folk, run by their actor programs as the game is played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ProgramRowsTest extends NewGameTest {
    /** Actor keys (groups): the guard, the lantern, the pet, the totem, the wisp ring, the kite. */
    private static final int GUARD = 28, LANTERN = 29, PET = 30, TOTEM = 31, RING = 32, KITE = 34;
    private static final int BLESSINGS = 11;
    @Test
    public void theLanternTotemPetGuardRingAndKiteDoWhatTheirProgramsSay() {
        PlatformBridge engine = PlatformBridge.getInstance();
        GameActor hero = engine.getActor(0), pet = engine.getActor(PET), guard = engine.getActor(GUARD);
        GameActor kite = engine.getActor(KITE), totem = engine.getActor(TOTEM);
        List<GameActor> actors = hero.getMap().getSpriteList();
        // The pet keeps 40 pixels west of the hero; the kite took its place in the view; the guard
        // spares the pet and keeps strike option bit 1.
        assertEquals(hero.getX() - 40, pet.getX());
        assertEquals(hero.getY(), pet.getY());
        assertEquals(480, kite.getX());
        // A finger resting on the kite where it shows, then moving, drags it along (the kite's program
        // must see the press: a press that lasts one frame can fall between its turns).
        game.touch(MotionEvent.ACTION_DOWN, 480, 112);
        game.frames(9);
        game.touch(MotionEvent.ACTION_MOVE, 600, 192);
        game.frames(9);
        game.touch(MotionEvent.ACTION_UP, 600, 192);
        assertEquals(600, kite.getX());
        assertEquals(200, kite.getY());
        assertTrue(guard.excludedIds.contains((short) PET));
        assertEquals(2, guard.getDragStep() & 2);

        // Beside the lantern: it lights (its counter, its colours, the vignette round it).
        hero.setPosition(300, 400);
        game.frames(5);
        assertEquals(1, engine.getActor(LANTERN).getCustomData(2));
        assertTrue(engine.getRenderAddin().vignette.isEnabled());
        // Enter beside it reads it: the greeting's form (a press lasts one frame and can fall between
        // the lantern's turns, so it is pressed again until the form shows).
        for (int i = 0; i < 5 && SineRunner.form("message") == null; i++) {
            game.key(KeyEvent.KEYCODE_ENTER, 1);
        }
        Control text = SineRunner.form("message").getControl("text"), ok = SineRunner.form("message").getControl("ok");
        assertEquals("Welcome to Sine.", text.getText());
        game.tap(ok);

        // Hurt, beside the totem: a blessing each second gives back 10 % of the maximum HP.
        hero.setProperty(0, 50);
        hero.setPosition(420, 620);
        game.frames(70);
        assertEquals(70, hero.getProperty(0));
        assertEquals(2, ((SystemVariable) engine.getGameDataAddin().getSystemVariates()[BLESSINGS]).getValue());
        assertEquals(70, totem.getCustomData(1));
        assertTrue(!engine.getRenderAddin().vignette.isEnabled());

        // The guard has walked laps; the ring has one wisp, called again and again.
        assertTrue(guard.getCustomData(1) > 0);
        assertEquals(18, actors.size());
        assertTrue(engine.getActor(RING).getCustomData(3) > 0);

        // The pad pointing right (0 degrees): the kite flies right.
        int x = kite.getX();
        engine.setAngle(0);
        game.frames(5);
        assertTrue(kite.getX() > x);
    }
}
