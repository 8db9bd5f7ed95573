/*
 * Checks that each Listener subclass unpacks a varargs dispatch into its own typed handler call,
 * that MouseState keeps its deltas apart from its position, and that ListenerRegistry adds a frame
 * binding only once. Every anonymous handler writes into gotSender and gotEvent through record, so
 * each dispatch is checked by clearing those fields, dispatching, then comparing by identity.
 */
package com.segment.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.PackEntry;
import com.segment.ui.base.Listener;
import java.lang.reflect.Constructor;
import org.junit.Test;

public class HandlerDispatchTest {
    /**
     * Last sender and event seen by any handler; cleared before each dispatch so a stale value
     * cannot pass.
     */
    private Object gotSender;
    private Object gotEvent;

    private void record(Object s, Object e) {
        gotSender = s;
        gotEvent = e;
    }

    /** Each handler paired with an event of the type it accepts. */
    private Object[][] handlers() {
        // Each row pairs an anonymous handler with a fresh event of the one type its method
        // accepts, and dispatch has to cast the second argument to that type.
        return new Object[][] {
            {new EventHandler() { public void handle(Object s, Sentinel a) { record(s, a); } }, new Sentinel()},
            {new ClickHandler() { public void handleClick(Object s, NullEvent e) { record(s, e); } }, new NullEvent()},
            {new FrameHandler() { public void handleFrame(Object s, FrameToken t) { record(s, t); } }, new FrameToken()},
            {new RwHandler() { public void handleRw(Object s, Marker m) { record(s, m); } }, new Marker()},
            {new PageEventDispatcher() { public void handle(Object s, MouseState m) { record(s, m); } }, new MouseState()},
            {new MouseHandler() { public void handle(Object s, MouseState m) { record(s, m); } }, new MouseState()},
        };
    }

    @Test
    public void dispatchPassesSenderAndTypedEvent() {
        for (Object[] h : handlers()) {
            gotSender = gotEvent = null;
            Object sender = new Object();
            ((Listener) h[0]).dispatch(sender, h[1], "ignored extra");
            // The anonymous class's superclass name labels the failure; the third argument shows
            // that extra arguments are ignored.
            assertSame(h[0].getClass().getSuperclass().getSimpleName(), sender, gotSender);
            assertSame(h[1], gotEvent);
        }
    }

    @Test
    public void dispatchRejectsWrongTypeOrTooFewArgs() {
        for (Object[] h : handlers()) {
            Listener l = (Listener) h[0];
            String name = h[0].getClass().getSuperclass().getSimpleName();
            try {
                // The event sits in the sender slot and a plain Object in the event slot, so the
                // cast inside dispatch throws ClassCastException; with one argument the event
                // index is past the end of the array.
                l.dispatch(h[1], new Object());
                fail(name + " accepted a plain Object");
            } catch (ClassCastException expected) {
            }
            try {
                l.dispatch(h[1]);
                fail(name + " accepted one argument");
            } catch (ArrayIndexOutOfBoundsException expected) {
            }
        }
    }

    @Test
    public void mouseStateDeltasChangeOnlyWithPositionDelta() {
        MouseState m = new MouseState();
        // A new MouseState starts with x, y and type all at -1.
        assertArrayEquals(new int[] {-1, -1, -1}, new int[] {m.getX(), m.getY(), m.getMouseType()});
        m.setPositionDelta(3, 4, -5, 6);
        // setPositionDelta(3, 4, -5, 6) sets the position, sets type to 2 and stores deltas -5 and
        // 6.
        assertArrayEquals(new int[] {3, 4, 2, -5, 6},
                new int[] {m.getX(), m.getY(), m.getMouseType(), m.getDeltaX(), m.getDeltaY()});
        m.setPositionAndType(7, 8, 1);
        m.setPosition(9, 10);
        // setPositionAndType and setPosition change x, y and type but leave the deltas at -5 and
        // 6.
        assertArrayEquals(new int[] {9, 10, 1, -5, 6},
                new int[] {m.getX(), m.getY(), m.getMouseType(), m.getDeltaX(), m.getDeltaY()});
    }

    @Test
    public void aFrameBindingIsAddedOnceForItsAnimationAndFlag() throws Exception {
        // Animation's constructor taking a PackEntry is not public, so it is opened by reflection
        // and given null.
        Constructor<Animation> c = Animation.class.getDeclaredConstructor(PackEntry.class);
        c.setAccessible(true);
        Animation walk = c.newInstance((PackEntry) null);
        ListenerRegistry registry = new ListenerRegistry() {
            public void handle(Object sender, FrameBinding binding) { }
        };
        registry.add(walk, (short) 5);
        registry.add(walk, (short) 5);
        // The second add with the same animation and flag 5 counts as a duplicate.
        assertEquals(1, registry.listeners.size());
        // A null animation with the same flag still adds a second binding, which makes index 1
        // valid below.
        registry.add(null, (short) 5);
        // A dispatch sets the binding's action; the same unchecked flag still counts as added.
        registry.listeners.get(1).setAction(walk);
        registry.add(null, (short) 5);
        // Even after the binding at index 1 has its action changed to walk, adding null with flag
        // 5 again is a duplicate, so the count stays at 2.
        assertEquals(2, registry.listeners.size());
    }
}
