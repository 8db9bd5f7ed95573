/*
 * Covers PropertyTable's per-row cubic formula, its clamping and its stream layout, and
 * JobLevelTable's header ahead of its table. Each row holds six floats: four cubic coefficients
 * from the highest power down, then a minimum and a maximum. writeTable fills row i, column j with
 * i * 10 + j and flags the rows where i % 3 is 1.
 */
package com.segment.parallel.gamedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;

public class PropertyTableTest {
    /** 39 rows of six floats (row i: i*10 + column), each followed by a flag when withFlags. */
    static void writeTable(DataOutputStream o, boolean withFlags) throws IOException {
        for (int i = 0; i < 39; i++) {
            for (int j = 0; j < 6; j++) {
                o.writeFloat(i * 10 + j);
            }
            if (withFlags) {
                o.writeBoolean(i % 3 == 1);
            }
        }
    }

    @Test
    public void evaluateIsTruncatedCubicAndHasValuesIgnoresBounds() {
        // At level 2: 0.5 * 8 + 0 * 4 + 2 * 2 + 1 = 9.
        assertEquals(9, PropertyTable.evaluate(2, new float[] {0.5f, 0, 2, 1, 0, 0}));
        assertEquals(2 * 27 + 3 * 9 + 5 * 3 + 7, PropertyTable.evaluate(3, new float[] {2, 3, 5, 7, 0, 0}));
        // -2.9 * 1 truncates to -2, not down to -3.
        assertEquals("truncated toward zero", -2, PropertyTable.evaluate(1, new float[] {0, 0, -2.9f, 0, 0, 0}));
        assertEquals(2, PropertyTable.evaluate(1, new float[] {0, 0, 0, 2.9f, 0, 0}));
        // hasValues looks only at the four coefficients; nonzero bounds alone do not count.
        assertFalse(PropertyTable.hasValues(new float[] {0, 0, 0, 0, 5, 9}));
        for (int k = 0; k < 4; k++) {
            float[] v = new float[6];
            v[k] = 0.25f;
            assertTrue("coefficient " + k, PropertyTable.hasValues(v));
        }
    }

    @Test
    public void getPropertyClampsToMinThenMax() {
        PropertyTable t = new PropertyTable(false);
        float[] row = t.getRow(4);
        row[2] = 10; // 10 * level
        row[4] = 15;
        row[5] = 40;
        // Level 1 gives 10, raised to the minimum 15; level 3 gives 30 within bounds; level 9
        // gives 90, cut to 40.
        assertEquals("below min", 15, t.getProperty(4, 1));
        assertEquals(30, t.getProperty(4, 3));
        assertEquals("above max", 40, t.getProperty(4, 9));
        row[4] = 50; // min above max: max wins
        // The minimum is applied first, raising 10 to 50, then the maximum lowers it to 40.
        assertEquals(40, t.getProperty(4, 1));
        assertEquals(40, t.getMaxValue(4));
        // The bound getters return the stored values even when they conflict.
        assertEquals(50, t.getMinValue(4));
    }

    @Test
    public void readFromConsumesSixFloatsPerRowPlusFlagOnlyWhenFlagged() throws Exception {
        for (boolean flagged : new boolean[] {true, false}) {
            DataInputStream dis = Streams.in(o -> {
                writeTable(o, flagged);
                o.writeInt(0x5EED);
            });
            PropertyTable t = new PropertyTable(flagged);
            assertSame(t, t.readFrom(dis));
            assertArrayEquals(new float[] {0, 1, 2, 3, 4, 5}, t.getRow(0), 0f);
            assertArrayEquals(new float[] {380, 381, 382, 383, 384, 385}, t.getRow(38), 0f);
            // Rows 1 and 37 have i % 3 == 1, so they read as flagged only when flags were in the
            // stream; row 2 never is.
            assertEquals(flagged, t.isFlagSet(1));
            assertFalse(t.isFlagSet(2));
            assertEquals(flagged, t.isFlagSet(37));
            // The sentinel after the table shows the reader took six floats per row, plus one
            // boolean per row only when flagged.
            assertEquals("flagged=" + flagged, 0x5EED, dis.readInt());
        }
    }

    @Test
    public void jobLevelTableReadsByteShortShortHeaderThenUnflaggedTable() throws Exception {
        DataInputStream dis = Streams.in(o -> {
            o.writeByte(-3);
            o.writeShort(-2);
            o.writeShort(40000); // wraps to a negative short
            writeTable(o, false);
            o.writeInt(0x5EED);
        });
        JobLevelTable t = new JobLevelTable();
        assertSame(t, t.readFrom(dis));
        // The header is a byte job id, then start and max levels as shorts; 40000 comes back as
        // (short) 40000, which is -25536.
        assertEquals(-3, t.getJobID());
        assertEquals(-2, t.getStartLevel());
        assertEquals((short) 40000, t.getMaxLevel());
        // Row 1 holds 10 to 15, so the table follows the five-byte header directly and carries no
        // flags.
        assertArrayEquals(new float[] {10, 11, 12, 13, 14, 15}, t.getRow(1), 0f);
        assertFalse(t.isFlagSet(1));
        assertEquals(0x5EED, dis.readInt());
    }
}
