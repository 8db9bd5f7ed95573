/*
 * Tests the per-frame state of one InputState. Each advance() turns the live state mask into edge
 * results (isPressed, anyTapped), a level result (isHeld) and double-press taps (isTapped), with
 * taps bounded by the debounce window. queueKey and dequeueKey change the live mask through the
 * mask mapper, and clear() resets everything. The frames() helper sets the live state directly and
 * then advances once per mask.
 */
package com.segment.parallel.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class InputStateTest {
    private InputState s;

    @Before
    public void setUp() {
        InputState.setMaskMapper(code -> code << 1); // distinguishable from the raw code
        InputState.setDebounceFrames(10);
        s = new InputState();
        s.clear();
    }

    /** Runs one frame per mask, with the live state set to that mask. */
    private void frames(int... masks) {
        for (int m : masks) {
            // The test writes the live state field directly, skipping queueKey, so each frame's
            // mask is exact.
            s.state = m;
            s.advance();
        }
    }

    @Test
    public void pressIsOneFrameEdgeWhileHeldIsLevel() {
        frames(1);
        // isPressed(1) is true only on the frame where bit 1 goes down. isPressed(0) means no new
        // press this frame.
        assertTrue(s.isPressed(1));
        assertTrue(s.anyTapped());
        assertFalse("mask 0 needs no new press", s.isPressed(0));
        assertTrue(s.isHeld(1));
        frames(1 | 4);
        assertFalse("still down is not a new press", s.isPressed(1));
        assertTrue(s.isPressed(4));
        frames(1 | 4);
        assertFalse(s.anyTapped());
        assertTrue(s.isPressed(0));
        assertTrue(s.isHeld(1) && s.isHeld(4));
        frames(4);
        assertFalse(s.isHeld(1));
        assertFalse("release is not a press", s.anyTapped());
        frames(1 | 4);
        assertTrue("press after release", s.isPressed(1));
    }

    @Test
    public void queueAndDequeueMapAbsoluteCodeAndMatchPendingExactly() {
        // The absolute value of -3 is mapped: 3 << 1 = 6.
        s.queueKey(-3);
        assertTrue(s.hasPending());
        assertEquals(6, s.state);
        // Dequeue must be given the exact queued value: 3 does not free -3.
        s.dequeueKey(3);
        assertTrue("only the exact pending value frees it", s.hasPending());
        assertEquals(6, s.state);
        s.dequeueKey(-3);
        assertFalse(s.hasPending());
        assertEquals(0, s.state);

        s.queueKey(2);
        s.advance();
        assertTrue(s.isHeld(4));
        // clear() drops the pending key, the live mask and the held and tap history.
        s.clear();
        assertFalse(s.hasPending());
        assertEquals(0, s.state);
        assertFalse(s.isHeld(4));
        assertFalse(s.anyTapped());
        s.state = 4;
        s.advance();
        assertTrue("after clear a held key reads as a new press", s.isPressed(4));
    }

    @Test
    public void secondPressOfSameMaskInsideDebounceWindowTaps() {
        // Press, release and press again within 10 frames gives a one-frame tap on mask 1, not on
        // 2.
        frames(1, 0, 1);
        assertTrue(s.isTapped(1));
        assertFalse(s.isTapped(2));
        frames(1);
        assertFalse("a tap lasts one frame", s.isTapped(1));
        // Presses pair up: the third press starts a new pair, and the fourth completes it.
        frames(0, 1);
        assertFalse("a third press starts a new pair", s.isTapped(1));
        frames(0, 1);
        assertTrue(s.isTapped(1));

        s.clear();
        frames(1, 0, 0, 0, 0, 0, 0, 0, 0, 1); // repeat 9 frames later
        assertTrue(s.isTapped(1));
        s.clear();
        frames(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1); // 10 frames later
        assertFalse(s.isTapped(1));
        s.clear();
        // Mask 3 differs from mask 1, so no tap on 1. Repeating mask 3 taps, and the test reads
        // that tap with isTapped(2).
        frames(1, 0, 3);
        assertFalse("different mask", s.isTapped(1));
        frames(0, 3);
        assertTrue(s.isTapped(2));
        s.clear();
        frames(1, 0, 2, 0, 1);
        assertFalse("another key in between restarts the pair", s.isTapped(1));
    }
}
