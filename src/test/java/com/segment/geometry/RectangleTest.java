/*
 * Pins down Rectangle's edge rules: point containment is half-open, rectangle containment is
 * inclusive at the far edges, and intersection excludes touching or empty rectangles in either
 * argument order, through both the object and the raw-int form. It also checks that copyTo, equals
 * and translate cover every field.
 */
package com.segment.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectangleTest {
    private final Rectangle r = new Rectangle(10, 20, 5, 4); // x 10..14, y 20..23

    @Test
    public void containsIsHalfOpen() {
        assertTrue(r.contains(10, 20));
        assertTrue(r.contains(14, 23));
        assertFalse("right edge", r.contains(15, 20));
        assertFalse("bottom edge", r.contains(10, 24));
        assertFalse(r.contains(9, 20));
        assertFalse(r.contains(10, 19));
        // With zero width no point is inside, not even the origin.
        assertFalse("empty", new Rectangle(0, 0, 0, 5).contains(0, 0));
    }

    @Test
    public void containsRectIsInclusiveAtEdges() {
        assertTrue(r.containsRect(new Rectangle(10, 20, 5, 4)));
        assertTrue(r.containsRect(new Rectangle(12, 21, 3, 3)));
        // containsRect compares far edges inclusively: 15 + 0 is not past 10 + 5, so an empty
        // rectangle at the corner fits.
        assertTrue("empty r at far corner", r.containsRect(new Rectangle(15, 24, 0, 0)));
        // 13 + 3 = 16 passes the right edge at 15; below, 21 + 4 = 25 passes the bottom edge at
        // 24.
        assertFalse(r.containsRect(new Rectangle(13, 20, 3, 4)));
        assertFalse(r.containsRect(new Rectangle(10, 21, 5, 4)));
        assertFalse(r.containsRect(new Rectangle(9, 20, 2, 2)));
        assertFalse(r.containsRect(new Rectangle(10, 19, 2, 2)));
        assertFalse("larger", new Rectangle(11, 21, 1, 1).containsRect(r));
    }

    @Test
    public void intersectsExcludesTouchingAndEmpty() {
        // {x, y, w, h, expected}
        int[][] cases = {
                {14, 23, 1, 1, 1}, {5, 16, 6, 5, 1}, {11, 21, 1, 1, 1}, {0, 0, 100, 100, 1},
                {15, 20, 5, 4, 0}, {10, 24, 5, 4, 0}, {5, 20, 5, 4, 0}, {10, 16, 5, 4, 0},
                {11, 21, 0, 2, 0}, {11, 21, 2, 0, 0}, {11, 21, -3, 2, 0}};
        // Each case is checked four ways, both receivers and both forms, so the rules must be
        // symmetric; the first row overlaps only in cell (14, 23), and the last three have zero or
        // negative size.
        for (int[] c : cases) {
            Rectangle o = new Rectangle(c[0], c[1], c[2], c[3]);
            boolean want = c[4] == 1;
            String msg = o.toString();
            assertEquals(msg, want, r.intersects(o));
            assertEquals(msg, want, o.intersects(r));
            assertEquals(msg, want, r.intersectsRect(c[0], c[1], c[2], c[3]));
            assertEquals(msg, want, o.intersectsRect(r.x, r.y, r.width, r.height));
        }
        Rectangle empty = new Rectangle(11, 21, 0, 2);
        assertFalse(empty.intersects(empty));
        // A zero-width rectangle intersects nothing, not itself and not a large rectangle around
        // it.
        assertFalse(empty.intersectsRect(0, 0, 100, 100));
    }

    @Test
    public void copyToEqualsAndTranslateCoverEveryField() {
        Rectangle c = new Rectangle();
        r.copyTo(c);
        assertEquals(r, c);
        // Each row changes one field by one, so equals must compare x, y, width and height.
        int[][] deltas = {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}};
        for (int[] d : deltas) {
            Rectangle o = new Rectangle(10 + d[0], 20 + d[1], 5 + d[2], 4 + d[3]);
            assertNotEquals(o.toString(), r, o);
        }
        c.translate(-3, 7);
        // translate(-3, 7) moves x from 10 to 7 and y from 20 to 27, leaving the size alone.
        assertEquals(new Rectangle(7, 27, 5, 4), c);
    }
}
