/*
 * Checks that each typed UI event handler unpacks dispatch's arguments into its typed method. The
 * handlers throw ClassCastException for a wrong event type and ArrayIndexOutOfBoundsException when
 * the event argument is missing. Also checks how DirectionEvent tracks direction changes and the
 * idle state.
 */
package com.segment.parallel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.segment.ui.base.Listener;
import org.junit.Test;

public class UiEventHandlersTest {
    /**
     * Written by the anonymous handlers so the test can check which objects reached the typed
     * method.
     */
    private Object gotSender;
    private Object gotEvent;

    @Test
    public void dispatchRoutesSecondArgumentToTypedMethod() {
        Object sender = new Object();
        DirectionEvent de = new DirectionEvent();
        // The second element of the array is cast to DirectionEvent and passed with the sender.
        new TypedEventHandler() {
            public void handle(Object p, DirectionEvent e) { gotSender = p; gotEvent = e; }
        }.dispatch(new Object[] {sender, de});
        assertSame(sender, gotSender);
        assertSame(de, gotEvent);

        ScrollDirection sd = new ScrollDirection();
        new ValueHandler() {
            public void onValueEvent(Object s, ScrollDirection d) { gotSender = s; gotEvent = d; }
        }.dispatch(sender, sd);
        assertSame(sender, gotSender);
        assertSame(sd, gotEvent);

        OffsetPair op = new OffsetPair();
        // ArgsHandler's method takes only the event, so the sender is dropped.
        new ArgsHandler() {
            public void onEvent(OffsetPair p) { gotEvent = p; }
        }.dispatch(sender, op);
        assertSame(op, gotEvent);
    }

    @Test
    public void dispatchRejectsOtherEventTypes() {
        Listener[] ls = {
            new TypedEventHandler() { public void handle(Object p, DirectionEvent e) { } },
            new ValueHandler() { public void onValueEvent(Object s, ScrollDirection d) { } },
            new ArgsHandler() { public void onEvent(OffsetPair p) { } }};
        // each handler gets the sibling Sentinel type of the next one
        Object[] wrong = {new ScrollDirection(), new OffsetPair(), new DirectionEvent()};
        for (int i = 0; i < ls.length; i++) {
            try {
                // Each handler gets the wrong event in the second position, and the cast fails.
                ls[i].dispatch(null, wrong[i]);
                fail("handler " + i);
            } catch (ClassCastException expected) {
            }
            try {
                // For i = 0 this passes wrong[2], handler 0's own DirectionEvent type. The failure
                // therefore comes from reading a second argument that is missing, not from the
                // type.
                ls[i].dispatch(wrong[(i + 2) % 3]);
                fail("handler " + i + " with one argument");
            } catch (ArrayIndexOutOfBoundsException expected) {
            }
        }
    }

    @Test
    public void directionEventTracksPreviousOnlyOnChange() {
        DirectionEvent e = new DirectionEvent();
        assertTrue(e.isIdle());
        // The first change reports true. The previous direction still reads -1 because none was
        // set before.
        assertTrue(e.setDirection((byte) 2));
        assertEquals(-1, e.getPreDirection());
        assertFalse("not idle once a direction is set", e.isIdle());
        // Only a real change shifts the current value into the previous slot: after 2 then 3 then
        // 3, the previous is 2.
        assertTrue(e.setDirection((byte) 3));
        assertFalse("same direction is no change", e.setDirection((byte) 3));
        assertEquals(2, e.getPreDirection());
        assertEquals(3, e.getDirection());

        DirectionEvent a = new DirectionEvent();
        assertTrue(a.setAmount(0.5));
        assertFalse("not idle once an amount is set", a.isIdle());
        // Unlike setDirection, setAmount reports true even when the value is unchanged. An amount
        // of -1 makes the event idle again.
        assertTrue("unchanged amount still reports true", a.setAmount(0.5));
        assertTrue(a.setAmount(-1));
        assertTrue(a.isIdle());
    }
}
