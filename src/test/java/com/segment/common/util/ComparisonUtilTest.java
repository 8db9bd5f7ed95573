/*
 * Exercises the static helpers of ComparisonUtil through what they return: operator-coded
 * comparison and arithmetic, integer parsing, half-open rectangle tests, angle and step
 * trigonometry, bit packing and length-prefixed array streams, bounded random draws and reflective
 * method lookup. Each test calls the helpers directly with small literal inputs, so the expected
 * values double as worked examples of each helper's contract. The tests share no state and can run
 * in any order.
 */
package com.segment.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class ComparisonUtilTest {

    @Test
    public void compareEvaluatesEachOperatorCode() {
        // rows: code, then the result for 3 op 5, 5 op 5, 7 op 5
        boolean[][] expected = {
                {false, true, false}, {true, false, true}, {false, false, true},
                {false, true, true}, {true, false, false}, {true, true, false}};
        // Read by row, code 0 is true only for 5 op 5 (equality), 1 is inequality, 2 is
        // greater-than, 3 greater-or-equal, 4 less-than and 5 less-or-equal.
        for (byte op = 0; op < expected.length; op++) {
            for (int i = 0; i < 3; i++) {
                // The left operand runs 3, 5, 7 (3 + 2 * i), so each code is checked below, at and
                // above the fixed right operand 5.
                assertEquals("op " + op + " value " + (3 + 2 * i), expected[op][i],
                        ComparisonUtil.compare(3 + 2 * i, op, 5));
            }
        }
        // A code past the table is expected to yield false even when the operands are equal.
        assertFalse(ComparisonUtil.compare(5, (byte) 6, 5));
    }

    @Test
    public void combineAppliesArithmeticCodesAndKeepsFirstOtherwise() {
        // Codes 0, 1 and 2 give 7 + 5, 7 - 5 and 7 * 5.
        assertEquals(12, ComparisonUtil.combine(7, (byte) 0, 5));
        assertEquals(2, ComparisonUtil.combine(7, (byte) 1, 5));
        assertEquals(35, ComparisonUtil.combine(7, (byte) 2, 5));
        // Code 3 divides: 7 / 5 gives 1 and -7 / 5 gives -1 rather than -2, so division truncates
        // toward zero as Java int division does.
        assertEquals(1, ComparisonUtil.combine(7, (byte) 3, 5));
        assertEquals(-1, ComparisonUtil.combine(-7, (byte) 3, 5));
        // Code 4 gives the remainder 7 % 5 = 2, and code 5 returns the first operand, 7,
        // unchanged.
        assertEquals(2, ComparisonUtil.combine(7, (byte) 4, 5));
        assertEquals(7, ComparisonUtil.combine(7, (byte) 5, 5));
        // the nested form used by the three-operand conditions
        assertTrue(ComparisonUtil.compare(ComparisonUtil.combine(3, (byte) 0, 4), (byte) 0, 7));
    }

    @Test
    public void isNumericAcceptsExactlyWhatParseIntAccepts() {
        assertTrue(ComparisonUtil.isNumeric("42"));
        assertTrue(ComparisonUtil.isNumeric("-3"));
        assertFalse(ComparisonUtil.isNumeric("this"));
        assertFalse(ComparisonUtil.isNumeric("1.5"));
        // 99999999999 is outside int range, so a value that would overflow counts as non-numeric,
        // as do the word and the decimal.
        assertFalse(ComparisonUtil.isNumeric("99999999999"));
    }

    @Test
    public void rectangleTestsExcludeRightAndBottomEdges() {
        // inRect takes the point first, then the rectangle's left, top, width and height; the
        // edges at left + width and top + height are excluded.
        assertTrue(ComparisonUtil.inRect(0, 0, 0, 0, 10, 10));
        assertTrue(ComparisonUtil.inRect(9, 9, 0, 0, 10, 10));
        assertFalse(ComparisonUtil.inRect(10, 5, 0, 0, 10, 10));
        assertFalse(ComparisonUtil.inRect(5, 10, 0, 0, 10, 10));
        // Rectangles overlapping in the single cell (9, 9) overlap, while ones that only share an
        // edge, in either argument order, do not.
        assertTrue(ComparisonUtil.overlaps(0, 0, 10, 10, 9, 9, 5, 5));
        assertFalse(ComparisonUtil.overlaps(0, 0, 10, 10, 10, 0, 5, 5));
        assertFalse(ComparisonUtil.overlaps(10, 0, 5, 5, 0, 0, 10, 10));
        assertFalse(ComparisonUtil.overlaps(0, 10, 5, 5, 0, 0, 10, 10));
        assertFalse(ComparisonUtil.overlaps(0, 0, 10, 10, 0, 10, 5, 5));
    }

    @Test
    public void angleDistanceAndStepsAgree() {
        // angle takes x then y and returns a non-negative degree counted toward positive y, so (0,
        // -5) gives 270 rather than -90.
        assertEquals(0, ComparisonUtil.angle(5, 0));
        assertEquals(90, ComparisonUtil.angle(0, 5));
        assertEquals(270, ComparisonUtil.angle(0, -5));
        assertEquals(45, ComparisonUtil.angle(3, 3));
        // distance(30, -40) is 50, the hypotenuse of the 30-40-50 triangle.
        assertEquals(50, ComparisonUtil.distance(30, -40));
        assertEquals(10, ComparisonUtil.stepX(10, 0));
        assertEquals(-10, ComparisonUtil.stepX(10, 180));
        assertEquals(-10, ComparisonUtil.stepY(10, 270));
        // stepX(10, 45) is 10 * cos 45°, about 7.07, truncated to 7; stepY at 270 gives -10,
        // matching angle's sign for y.
        assertEquals(7, ComparisonUtil.stepX(10, 45));
    }

    @Test
    public void packedValuesRoundTrip() throws Exception {
        // pack puts the first short in the high half and the second in the low half; unpackHigh
        // sign-extends, so -3 comes back as -3, and the low -2 does not spill into the high half.
        int packed = ComparisonUtil.pack((short) 7, (short) -2);
        assertEquals(7, ComparisonUtil.unpackHigh(packed));
        assertEquals(-2, ComparisonUtil.unpackLow(packed));
        assertEquals(-3, ComparisonUtil.unpackHigh(ComparisonUtil.pack((short) -3, (short) 1)));
        long joined = ComparisonUtil.combine(-5, -1);
        // The low -1 fills only the low 32 bits, leaving -5 (0xFFFFFFFB) intact in the high 32
        // bits.
        assertEquals(0xFFFFFFFBFFFFFFFFL, joined);
        assertEquals(-5, ComparisonUtil.highInt(joined));
        assertEquals(-1, ComparisonUtil.lowInt(joined));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Arrays go in sequence into one stream, mixing null, empty and filled ones, so each read
        // must consume exactly its own count and elements.
        ComparisonUtil.writeShorts(new short[] {1, -2}, out);
        ComparisonUtil.writeInts(null, out);
        ComparisonUtil.writeInts(new int[0], out);
        ComparisonUtil.writeInts(new int[] {Integer.MIN_VALUE, 3}, out);
        ComparisonUtil.writeShorts(null, out);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertArrayEquals(new short[] {1, -2}, ComparisonUtil.readShorts(in));
        // null and an empty array are written distinguishably and come back as null and as a
        // zero-length array.
        assertNull(ComparisonUtil.readInts(in));
        assertArrayEquals(new int[0], ComparisonUtil.readInts(in));
        assertArrayEquals(new int[] {Integer.MIN_VALUE, 3}, ComparisonUtil.readInts(in));
        assertNull(ComparisonUtil.readShorts(in));
        // -1 from read() shows the five reads consumed every byte written.
        assertEquals(-1, in.read());
    }

    @Test
    public void randomValuesStayInRange() {
        boolean[] seen = new boolean[3];
        // 2000 draws make it all but certain that each of 4, 5 and 6 appears when randomBetween is
        // inclusive at both ends.
        for (int i = 0; i < 2000; i++) {
            int v = ComparisonUtil.randomBetween(4, 6);
            assertTrue(v >= 4 && v <= 6);
            seen[v - 4] = true;
            int index = ComparisonUtil.randomIndex(3);
            assertTrue(index >= 0 && index < 3);
            // rollChance succeeds every time when its first argument equals the second, and never
            // when the first is 0, even with a second of 1.
            assertTrue(ComparisonUtil.rollChance(10000, 10000));
            assertFalse(ComparisonUtil.rollChance(0, 10000));
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        assertEquals(5, ComparisonUtil.randomBetween(5, 5));
        assertFalse(ComparisonUtil.rollChance(0, 1));
    }

    static class Base {
        @SuppressWarnings("unused")
        private void handle(Object sender, String event) {
        }
    }

    static class Child extends Base {
    }

    @Test
    public void findMethodFindsNonPublicInheritedMethodsOrNull() {
        // handle is private and declared on Base, yet a lookup starting from a Child instance
        // finds it, so findMethod searches superclasses and non-public methods; a mismatched
        // parameter type yields null rather than an exception.
        assertNotNull(ComparisonUtil.findMethod(new Child(), "handle", Object.class, String.class));
        assertNull(ComparisonUtil.findMethod(new Child(), "handle", Object.class, Integer.class));
    }
}
