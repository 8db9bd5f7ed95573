/*
 * Feeds hand-built binary streams to the game data readers and checks both the decoded values and
 * how many bytes each reader consumed. Each stream is built by a lambda through the in helper, and
 * assertAtEnd matches the trailing sentinel only if the reader stopped exactly at the record's
 * last byte. readFrom is expected to return its receiver.
 */
package com.segment.parallel.gamedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.IOException;
import org.junit.Test;

/** Binary layouts of the small records; every stream ends with END, read back to check position. */
public class GameDataRecordsTest {
    private static final int END = 0x0DDBA11;

    static DataInputStream in(Streams.Body b) throws IOException {
        return Streams.in(o -> {
            b.write(o);
            o.writeInt(END);
        });
    }

    static void assertAtEnd(DataInputStream dis) throws IOException {
        assertEquals("stream position after record", END, dis.readInt());
    }

    @Test
    public void stringRecordIsUtfAndLevelIndexIsStoredShortMinusOne() throws Exception {
        // The name goes through writeUTF, so non-ASCII text carries a length prefix and must read
        // back exactly.
        DataInputStream dis = in(o -> { o.writeUTF("名前 x"); o.writeShort(1); o.writeShort(0); o.writeShort(-32768); });
        StringRecord s = new StringRecord();
        assertSame(s, s.readFrom(dis));
        assertEquals("名前 x", s.getName());
        // LevelIndex reads a short and subtracts one: 1 gives 0, 0 gives -1, and -32768 wraps to
        // 32767 within short range.
        for (int expected : new int[] {0, -1, 32767}) { // the last wraps within short
            LevelIndex l = new LevelIndex();
            assertSame(l, l.readFrom(dis));
            assertEquals(expected, l.getOffset());
        }
        assertAtEnd(dis);
    }

    @Test
    public void skillInfoReadsHeaderThenThreeByteCountedShortArrays() throws Exception {
        DataInputStream dis = in(o -> {
            // The header is int, int, byte and short; its values are not checked, only that they
            // are skipped before the arrays.
            o.writeInt(7); o.writeInt(300); o.writeByte(2); o.writeShort(-5);
            // Three arrays follow, each a byte count then that many shorts; the first is read
            // past, the second becomes targets and the third values.
            o.writeByte(1); o.writeShort(11);
            o.writeByte(2); o.writeShort(21); o.writeShort(-22);
            // 65535 written as a short reads back as -1.
            o.writeByte(3); o.writeShort(31); o.writeShort(32); o.writeShort(65535);
        });
        SkillInfo s = new SkillInfo();
        assertSame(s, s.readFrom(dis));
        assertArrayEquals(new short[] {21, -22}, s.getTargets());
        assertArrayEquals(new short[] {31, 32, -1}, s.getValues());
        assertAtEnd(dis);
    }

    @Test
    public void itemDropArrayIsShortCountedAndNullWhenNotPositive() throws Exception {
        DataInputStream dis = in(o -> {
            o.writeShort(2);
            // Each drop is a short id, a byte type, an int amount and a boolean hidden flag, in
            // that order.
            o.writeShort(-7); o.writeByte(3); o.writeInt(100000); o.writeBoolean(true);
            o.writeShort(9); o.writeByte(-1); o.writeInt(-1); o.writeBoolean(false);
        });
        ItemDrop[] a = ItemDrop.readArray(dis);
        assertEquals(2, a.length);
        for (int i = 0; i < 2; i++) {
            int[] got = {a[i].itemId, a[i].itemType, a[i].itemAmount, a[i].isHidden ? 1 : 0};
            assertArrayEquals(i == 0 ? new int[] {-7, 3, 100000, 1} : new int[] {9, -1, -1, 0}, got);
        }
        assertAtEnd(dis);
        // A count of 0 or -1 yields null, and only the two-byte count is consumed.
        for (int count : new int[] {0, -1}) {
            DataInputStream d = in(o -> o.writeShort(count));
            assertNull("count " + count, ItemDrop.readArray(d));
            assertAtEnd(d);
        }
    }

    @Test
    public void craftRecipeReadsStacksPriceAndThreeReserveInts() throws Exception {
        DataInputStream dis = in(o -> {
            o.writeShort(2);
            // Each stack is a byte type, a short id and an int count.
            o.writeByte(1); o.writeShort(-300); o.writeInt(5);
            o.writeByte(-2); o.writeShort(400); o.writeInt(70000);
            // After the stacks come the money int and three reserve ints.
            o.writeInt(1500); o.writeInt(-1); o.writeInt(2); o.writeInt(3);
        });
        CraftRecipe r = new CraftRecipe();
        r.readFields(dis);
        ItemStack[] st = r.getPartsElements();
        assertEquals(2, st.length);
        for (int i = 0; i < 2; i++) {
            int[] got = {st[i].getItemType(), st[i].getItemID(), st[i].getItemCount()};
            assertArrayEquals(i == 0 ? new int[] {1, -300, 5} : new int[] {-2, 400, 70000}, got);
        }
        assertEquals(1500, r.getMoney());
        assertArrayEquals(new int[] {-1, 2, 3}, r.getReserveValues());
        assertAtEnd(dis);

        // The long and int supply the three reserve ints as twelve bytes; reading into the same
        // recipe again leaves it with an empty parts array.
        DataInputStream d2 = in(o -> { o.writeShort(0); o.writeInt(9); o.writeLong(0); o.writeInt(0); });
        r.readFields(d2);
        assertEquals(0, r.getPartsElements().length);
        assertEquals(9, r.getMoney());
        assertAtEnd(d2);
    }

    @Test
    public void shortArrayDataConsumesTwoByteCountedArrays() throws Exception {
        DataInputStream dis = in(o -> {
            o.writeByte(2); o.writeShort(1); o.writeShort(2);
            o.writeByte(1); o.writeShort(3);
            // Two zero counts make the second record two empty arrays.
            o.writeByte(0); o.writeByte(0);
        });
        ShortArrayData d = new ShortArrayData();
        assertSame(d, d.readFrom(dis));
        new ShortArrayData().readFrom(dis);
        assertAtEnd(dis);
        try {
            // The count byte is signed, so 0x80 reads as -128 and creating the array throws.
            new ShortArrayData().readFrom(in(o -> o.writeByte(0x80)));
            fail("count 0x80 is -128");
        } catch (NegativeArraySizeException expected) {
        }
    }
}
