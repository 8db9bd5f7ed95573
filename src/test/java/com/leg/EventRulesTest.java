package com.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.segment.parallel.R9S4.HqpK.dispatch.ActionDispatcher;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.calc.ScriptOperations;
import com.segment.parallel.core.PlatformBridge;
import com.segment.radial.media.RecordStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules event scripts rest on: their triggers and the operators their commands combine values with. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class EventRulesTest {

    @Test
    public void triggersFollowTheHeroInTheActorsRegion() {
        RecordStorage.reset();
        SineRunner game = new SineRunner();
        game.press("OK");
        PlatformBridge.getInstance().newGameLoad(0);
        game.frames(20);
        GameActor hero = PlatformBridge.getInstance().getActor(0);
        GameActor villager = PlatformBridge.getInstance().getActor(1);
        ActionDispatcher trigger = new ActionDispatcher();

        assertFalse(trigger.test(0, villager));
        assertTrue(trigger.test(5, villager));
        assertTrue(trigger.test(4, villager));
        hero.setPosition(villager.getX() - 40, villager.getY());
        assertTrue(trigger.test(0, villager));
        assertFalse(trigger.test(5, villager));
        // Touching alone does not make trigger 1: Enter must be pressed as well.
        assertFalse(trigger.test(1, villager));
        assertFalse(trigger.test(3, villager));
        game.controller.pause().stop().destroy();
    }

    @Test
    public void variableCommandsCombineWithTheirOperator() {
        assertEquals(15, ScriptOperations.combineRandomValues((byte) 0, 10, 5, 0));
        assertEquals(5, ScriptOperations.combineRandomValues((byte) 1, 10, 5, 0));
        assertEquals(5, ScriptOperations.combineRandomValues((byte) 4, 10, 5, 0));
        assertEquals(5, ScriptOperations.combineRandomValues((byte) 6, 10, 5, 0));
        assertEquals(10, ScriptOperations.combineRandomValues((byte) 7, 10, 5, 0));
        int random = ScriptOperations.combineRandomValues((byte) 2, 10, 3, 6);
        assertTrue(random >= 3 && random <= 6);
        assertEquals(10, ScriptOperations.combineRandomValues((byte) 99, 10, 5, 0));
    }
}
