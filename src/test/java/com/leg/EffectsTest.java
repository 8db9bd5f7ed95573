package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.effect.Stage;
import com.segment.parallel.effect.Walker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Battle effects launched by the actors' programs: they travel by their motion and hit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class EffectsTest extends NewGameTest {
    /** Map 2's wisp, by its actor key. */
    private static final int WISP = 21;
    @Test
    public void theHerosBoltFliesStraightAtTheWispAndHitsItByTheFormula() {
        // Through map 1's east door, then west of the wisp.
        game.toMapTwo();
        PlatformBridge engine = PlatformBridge.getInstance();
        GameActor hero = engine.getActor(0);
        GameActor wisp = engine.getActor(WISP);
        hero.setPosition(880, 300);
        game.frames(1);
        int hp = wisp.getProperty(0);

        game.key(KeyEvent.KEYCODE_F, 1);
        Walker bolt = null;
        for (Walker walker : ((Stage) engine.getAddin(9)).getWalkers()) {
            if (walker.stopActiveEffect() && walker.getSprite() == hero) {
                bolt = walker;
            }
        }
        assertNotNull(bolt);
        // Linear: 6 pixels a tick along the line from its start (16 above the hero) to the wisp's feet.
        int x = bolt.getX(), y = bolt.getY();
        double dx = 1000 - 881, dy = 300 - 285, length = Math.hypot(dx, dy);
        game.frames(10);
        assertEquals(60 * dx / length, bolt.getX() - x, 1);
        assertEquals(60 * dy / length, bolt.getY() - y, 1);

        game.frames(20);
        // The hero's attack (its program adds it to the bolt's base power 0), less the wisp's defence.
        int damage = hero.getProperty(5) - wisp.getProperty(6);
        assertEquals(10, damage);
        assertEquals(hp - damage, wisp.getProperty(0));
    }
}
