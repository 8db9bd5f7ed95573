/*
 * Checks SystemVariable in three areas: how readFrom parses a definition, whether the scalar or
 * array accessors apply to each kind, and how writeTo and readFields save and restore values.
 * readFrom takes a type byte, then a short length only for types 3 and up, and keeps static
 * per-type counters. define() builds variables from such a definition. save() writes a variable
 * out and hands back the bytes for readFields.
 */
package com.segment.parallel.gamedata;

import static com.segment.parallel.gamedata.Streams.in;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Test;

public class SystemVariableTest {
    /**
     * For types below 3 the length short is never read; it just stays unread in a stream that is
     * then thrown away.
     */
    static SystemVariable define(int type, int length) throws Exception {
        SystemVariable v = new SystemVariable();
        v.readFrom(in(o -> {
            o.writeByte(type);
            o.writeShort(length); // read only for types 3 and up
        }));
        return v;
    }

    @Test
    public void readFromCountsTypesAndReadsLengthOnlyForArrays() throws Exception {
        // Each row is {type, expected change in the zero-type counter, expected change in the
        // one-type counter}: types 0 and 3 raise the first, 1 and 4 the second, and 2, 5 and -1
        // neither.
        int[][] typeToDeltas = {{0, 1, 0}, {1, 0, 1}, {2, 0, 0}, {3, 1, 0}, {4, 0, 1}, {5, 0, 0}, {-1, 0, 0}};
        for (int[] c : typeToDeltas) {
            // The counters are static and shared by every instance and test, so the check compares
            // changes, not absolute values.
            int zero = SystemVariable.getZeroTypeCount();
            int one = SystemVariable.getOneTypeCount();
            DataInputStream dis = in(o -> {
                o.writeByte(c[0]);
                if (c[0] >= 3) {
                    o.writeShort(2);
                }
                // Sentinel after the definition: reading it back proves readFrom consumed the type
                // and the optional length and nothing more.
                o.writeByte(0x77);
            });
            SystemVariable v = new SystemVariable();
            v.readFrom(dis);
            String t = "type " + c[0];
            assertEquals(t, c[0], v.getType());
            assertEquals(t, zero + c[1], SystemVariable.getZeroTypeCount());
            assertEquals(t, one + c[2], SystemVariable.getOneTypeCount());
            assertEquals("bytes consumed, " + t, 0x77, dis.readByte());
            if (c[0] >= 3) {
                // An array variable of declared length 2 starts zero-filled.
                assertArrayEquals(new int[2], v.getValues());
            }
        }
    }

    @Test
    public void scalarAndArrayAccessorsRejectTheOtherKind() throws Exception {
        // Type 2 is scalar: 5 plus -8 gives -3. Type 3 is an array: index 1 gets 4, then 4 + 3 =
        // 7.
        SystemVariable s = define(2, 0);
        s.setValue(5);
        s.addValue(-8);
        assertEquals(-3, s.getValue());
        SystemVariable a = define(3, 2);
        a.setValue(1, 4);
        a.addValue(1, 3);
        assertEquals(7, a.getValue(1));
        Runnable[] bad = {
            () -> s.getValue(0), () -> s.getValues(), () -> s.setValue(0, 1), () -> s.addValue(0, 1),
            () -> a.getValue(), () -> a.setValue(1), () -> a.addValue(1)};
        for (int i = 0; i < bad.length; i++) {
            try {
                bad[i].run();
                fail("call " + i);
            } catch (RuntimeException expected) {
                assertEquals("call " + i, RuntimeException.class, expected.getClass());
            }
        }
        s.reset();
        a.reset();
        assertEquals(0, s.getValue());
        assertArrayEquals(new int[2], a.getValues());
    }

    /**
     * Same round trip as Streams.in, but the bytes come from the variable's own writeTo.
     */
    private static DataInputStream save(SystemVariable v) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        v.writeTo(new DataOutputStream(b));
        return new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
    }

    @Test
    public void saveRoundTripsAndToleratesLengthMismatch() throws Exception {
        SystemVariable s = define(1, 0);
        s.setValue(-123456);
        DataInputStream saved = save(s);
        // A scalar saves as a single int: 4 bytes.
        assertEquals(4, saved.available());
        SystemVariable s2 = define(1, 0);
        s2.readFields(saved);
        assertEquals(-123456, s2.getValue());

        SystemVariable a = define(4, 3);
        a.setValue(0, 7);
        a.setValue(1, -8);
        a.setValue(2, 9);
        saved = save(a);
        // An array saves as a short count followed by its ints: 2 + 3 × 4 = 14 bytes.
        assertEquals(2 + 12, saved.available());
        // Reading 3 saved values into a length-2 array keeps the first two and still consumes the
        // third, so nothing is left in the stream.
        SystemVariable shorter = define(4, 2);
        shorter.readFields(saved);
        assertArrayEquals("extra saved values dropped", new int[] {7, -8}, shorter.getValues());
        assertEquals("extra values still consumed", 0, saved.available());

        SystemVariable longer = define(4, 3);
        longer.setValue(2, 42);
        // Only 2 values arrive for length 3, so indexes 0 and 1 become 5 and 6 and index 2 keeps
        // the 42 set before.
        longer.readFields(in(o -> { o.writeShort(2); o.writeInt(5); o.writeInt(6); }));
        assertArrayEquals("tail left as it was", new int[] {5, 6, 42}, longer.getValues());
    }
}
