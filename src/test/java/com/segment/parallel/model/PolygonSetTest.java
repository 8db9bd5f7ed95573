/*
 * Reads a PolygonSet from its binary form: an int polygon count, then for each polygon an int
 * point count and that many interleaved short x, y pairs. It then checks that dispose() clears
 * both the set and its polygons, and that bad counts fail.
 */
package com.segment.parallel.model;

import static com.segment.parallel.gamedata.Streams.in;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import org.junit.Test;

public class PolygonSetTest {
    @Test
    public void readsCountThenPolygonsOfInterleavedSignedShorts() throws Exception {
        DataInputStream dis = in(o -> {
            o.writeInt(3);
            o.writeInt(2);
            // writeShort keeps only the low 16 bits: 0xFFFE + 0x10000 writes 0xFFFE, which reads
            // back as -2. The points are (1, -2) and (-32768, -2).
            o.writeShort(1); o.writeShort(-2); o.writeShort(-32768); o.writeShort(0xFFFE + 0x10000);
            o.writeInt(0);
            o.writeInt(1);
            o.writeShort(32767); o.writeShort(5);
            // Sentinel: reading it next shows readFields stopped right after the last polygon.
            o.writeInt(0xCAFE);
        });
        PolygonSet set = new PolygonSet();
        set.readFields(dis);
        Polygon[] ps = set.getPolygons();
        assertEquals(3, ps.length);
        assertArrayEquals(new short[] {1, -32768}, ps[0].getXs());
        assertArrayEquals(new short[] {-2, -2}, ps[0].getYs());
        assertEquals(0, ps[1].getXs().length);
        assertEquals(0, ps[1].getYs().length);
        assertArrayEquals(new short[] {32767}, ps[2].getXs());
        assertArrayEquals(new short[] {5}, ps[2].getYs());
        assertEquals("stream left right after the set", 0xCAFE, dis.readInt());

        Polygon first = ps[0];
        // dispose() nulls the set's array. It also nulls the entries of the array getPolygons
        // returned, so that array is shared, not copied, and it nulls each polygon's coordinate
        // arrays.
        set.dispose();
        assertNull(set.getPolygons());
        assertNull(ps[2]);
        assertNull(first.getXs());
        assertNull(first.getYs());
    }

    @Test
    public void negativeOrTruncatedCountsThrow() throws Exception {
        try {
            // A negative polygon count surfaces as NegativeArraySizeException.
            new PolygonSet().readFields(in(o -> o.writeInt(-1)));
            fail();
        } catch (NegativeArraySizeException expected) {
        }
        try {
            // The count says 2 points but only one pair follows, so the read runs off the end.
            new Polygon().readFields(in(o -> { o.writeInt(2); o.writeShort(1); o.writeShort(1); }));
            fail();
        } catch (java.io.EOFException expected) {
        }
    }
}
