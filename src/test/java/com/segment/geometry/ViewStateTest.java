/*
 * Checks that ViewState's seven int fields are set positionally by assign, carried over by copy
 * and clone, and each compared by equals.
 */
package com.segment.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class ViewStateTest {
    private static int[] fields(ViewState v) {
        // The order here matches assign's parameter order, so one array comparison checks the
        // whole mapping.
        return new int[] {v.flags, v.originX, v.originY, v.width, v.depth, v.mode, v.layer};
    }

    @Test
    public void assignCopyAndCloneRoundTripEveryField() throws Exception {
        ViewState v = new ViewState();
        v.assign(1, 2, 3, 4, 5, 6, 7);
        assertArrayEquals("first argument goes to flags", new int[] {1, 2, 3, 4, 5, 6, 7}, fields(v));
        ViewState c = v.copy();
        // copy must return a new object holding the same field values.
        assertNotSame(v, c);
        assertArrayEquals(fields(v), fields(c));
        assertEquals(v, c);
        assertEquals(v, v.clone());
    }

    @Test
    public void equalsComparesEachField() {
        ViewState v = new ViewState();
        v.assign(1, 2, 3, 4, 5, 6, 7);
        for (int i = 0; i < 7; i++) {
            int[] a = {1, 2, 3, 4, 5, 6, 7};
            // Changing any single field to 99 must break equality in both directions.
            a[i] = 99;
            ViewState o = new ViewState();
            o.assign(a[0], a[1], a[2], a[3], a[4], a[5], a[6]);
            assertNotEquals("field " + i, v, o);
            assertNotEquals("field " + i, o, v);
        }
        // A different type or null compares unequal without throwing.
        assertFalse(v.equals(new Rectangle()));
        assertFalse(v.equals(null));
    }
}
