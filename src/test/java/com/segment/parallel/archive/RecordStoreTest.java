/*
 * Runs under Robolectric with a Game activity so record files have a storage folder, then checks
 * that a RecordStore subclass round-trips its field through its archive and that a named
 * RecordBuffer writes its bytes to a file only on close. start resets RecordStorage before
 * building the activity, so each test begins with fresh storage.
 */
package com.segment.parallel.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.segment.parallel.game.Game;
import com.segment.radial.media.RecordStorage;
import com.segment.ui.serial.RecordBuffer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    /** A saved record holding one int. */
    public static final class Counter extends RecordStore {
        /**
         * The only saved field; writeTo and readFields must handle it in the same order and width.
         */
        int value;

        @Override
        protected String getArchiveName() {
            return ".counter";
        }

        @Override
        public void writeTo(DataOutputStream out) throws IOException {
            out.writeInt(value);
        }

        @Override
        public void readFields(DataInputStream in) throws IOException {
            value = in.readInt();
        }
    }

    @Before
    public void start() {
        // A new process: the record folder belongs to this test's app.
        RecordStorage.reset();
        Robolectric.buildActivity(Game.class).create();
    }

    @Test
    public void aRecordIsSavedWhenMissingAndLoadedWhenPresent() {
        Counter first = new Counter();
        // With no archive yet, a new Counter keeps the default 0.
        assertEquals(0, first.value);
        first.value = 42;
        first.save();

        // A second Counter finds the archive saved above and reads 42 back.
        assertEquals(42, new Counter().value);
    }

    @Test
    public void aNamedBufferWritesItsBytesOnceOnClose() throws Exception {
        RecordBuffer buffer = new RecordBuffer("slot.bin");
        buffer.writeShort(0x0102);
        buffer.writeByte(3);
        File file = new File(RecordStorage.getBasePath() + "slot.bin");
        // Nothing is written while the buffer is still open.
        assertFalse(file.exists());

        buffer.close();
        // writeShort(0x0102) stores its high byte first, giving 1, 2, and writeByte adds 3.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        // close releases the contents, so toByteArray returns null afterwards.
        assertNull(buffer.toByteArray());

        RecordBuffer unnamed = new RecordBuffer();
        unnamed.writeInt(7);
        // Without a name the bytes stay in memory, and writeInt adds exactly 4.
        assertEquals(4, unnamed.toByteArray().length);
        unnamed.close();
        assertNull(unnamed.toByteArray());
    }
}
