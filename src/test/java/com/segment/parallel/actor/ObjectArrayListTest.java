/*
 * Checks ObjectArrayList's insertion, growth and clearing against its backing array, exposed
 * through getElementData, and that its iterators fail fast after any add.
 */
package com.segment.parallel.actor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import org.junit.Test;

public class ObjectArrayListTest {
    @Test
    public void addAppendsAndInsertShiftsTail() {
        ObjectArrayList<String> l = new ObjectArrayList<>(2);
        l.add("a");
        l.add("b");
        // Inserting at index 0 and at size (3) are both valid; the list ends as x, a, z, b, y.
        l.add(0, "x");
        l.add(3, "y");
        l.add(2, "z");
        assertEquals(Arrays.asList("x", "a", "z", "b", "y"), l);
        // With five elements, 6 is past size and -1 is negative; both throw and leave the list
        // unchanged.
        for (int bad : new int[] {6, -1}) {
            try {
                l.add(bad, "q");
                fail("index " + bad);
            } catch (IndexOutOfBoundsException expected) {
            }
        }
        assertEquals(Arrays.asList("x", "a", "z", "b", "y"), l);
    }

    @Test
    public void growsByHalfOrToRequestedSize() {
        ObjectArrayList<Integer> l = new ObjectArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            l.add(i);
        }
        assertEquals(10, l.getElementData().length);
        l.add(10);
        // An eleventh item in a full array of 10 grows it by half, to 15.
        assertEquals(15, l.getElementData().length);
        assertEquals(Integer.valueOf(10), l.get(10));

        ObjectArrayList<Integer> z = new ObjectArrayList<>(0);
        int[] lengths = new int[5];
        for (int i = 0; i < 5; i++) {
            z.add(0, i);
            lengths[i] = z.getElementData().length;
        }
        // From capacity 0, half the old length is too small at first, so growth takes the needed
        // size: 0 to 1, 1 to 2, then 2 + 1 = 3, 3 + 1 = 4 and 4 + 2 = 6.
        assertArrayEquals(new int[] {1, 2, 3, 4, 6}, lengths);
        assertEquals(Arrays.asList(4, 3, 2, 1, 0), z);
        try {
            new ObjectArrayList<Integer>(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void clearKeepsCapacityAndAddsFailFastIterators() {
        ObjectArrayList<String> l = new ObjectArrayList<>(4);
        l.add("a");
        l.add("b");
        Object[] data = l.getElementData();
        l.clear();
        assertEquals(0, l.size());
        // clear nulls every slot but keeps the same array of length 4.
        assertArrayEquals(new Object[4], l.getElementData());
        assertSame(data, l.getElementData());
        l.add("c");
        l.add("d");
        // Both an append that needs no reallocation and an insert at the front must invalidate a
        // live iterator, so the change count has to move on every add, not only on growth.
        for (int i = 0; i < 2; i++) {
            Iterator<String> it = l.iterator();
            it.next();
            if (i == 0) {
                l.add("e"); // fits without growing
            } else {
                l.add(0, "f");
            }
            try {
                it.next();
                fail("add " + i + " not seen by iterator");
            } catch (ConcurrentModificationException expected) {
            }
        }
    }
}
