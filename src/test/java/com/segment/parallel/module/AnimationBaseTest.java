/*
 * Checks that an AnimationBase passes each broadcast to every dependent it has loaded, and that
 * the registry builds all its add-ins. Each subclass overrides one hook and logs to a shared
 * static list. The result shows which hook ran, for which value and in what order.
 */
package com.segment.parallel.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.segment.parallel.core.GameEngine;
import com.segment.parallel.game.Game;
import com.segment.parallel.registry.ModuleRegistry;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationBaseTest {
    /**
     * Static so the nested hook classes can write to it. It is cleared at the start of the test
     * that reads it.
     */
    private static final List<String> received = new ArrayList<String>();

    /**
     * Gives load(GameEngine) an empty body so the test needs no engine. The subclasses below each
     * record one hook.
     */
    static class Sender extends AnimationBase {
        @Override
        public void load(GameEngine engine) {
        }
    }

    static class ByEvent extends Sender {
        @Override
        public void onEvent(Object data) {
            received.add("event " + data);
        }
    }

    static class ByAttach extends Sender {
        @Override
        public void onAttach(Object data) {
            received.add("attach " + data);
        }
    }

    static class ByDataSource extends Sender {
        @Override
        public void setDataSource(Object data) {
            received.add("source " + data);
        }
    }

    @Test
    public void aBroadcastReachesEachDependentThroughItsHookInOrder() {
        received.clear();
        Sender sender = new Sender();
        // Dependents are loaded in this order, and the log shows they are called in the same
        // order.
        sender.load(new ByAttach());
        sender.load(new ByEvent());
        sender.load(new ByDataSource());
        // This sender's dependent must receive nothing, because broadcasts stay with the sender
        // that made them.
        Sender other = new Sender();
        other.load(new ByEvent());

        // broadcast, register and onLoaded each reach all three dependents, each through its own
        // hook.
        sender.broadcast("a");
        sender.register("b");
        sender.onLoaded("c");
        assertEquals("[attach a, event a, source a, attach b, event b, source b, attach c, event c, source c]",
                received.toString());
    }

    @Test
    public void theRegistryBuildsAndWiresEveryAddIn() {
        // Creates the Game activity first, before the registry is built.
        Robolectric.buildActivity(Game.class).create();
        ModuleRegistry registry = new ModuleRegistry();
        AnimationBase[] addins = registry.getChildren();
        // Expects exactly 16 add-ins, none null, and setChildren must accept them back.
        assertEquals(16, addins.length);
        for (AnimationBase addin : addins) {
            assertNotNull(addin);
        }
        registry.setChildren(addins);
    }
}
