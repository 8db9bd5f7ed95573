/*
 * Collects primitive writes in memory, with every DataOutput method forwarding to a
 * DataOutputStream over a ByteArrayOutputStream. toByteArray returns the bytes gathered so far.
 * close ends the buffer: without a name it only closes and drops the streams. With a name it first
 * takes the bytes, writes them to a file under RecordStorage's base path, and when
 * DebugFlags.enabled is set also passes them to Application.writeFile. After close, writes throw
 * NullPointerException and toByteArray returns null.
 */
package com.segment.ui.serial;

import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.debug.DebugFlags;
import com.segment.radial.entry.Application;
import com.segment.radial.media.RecordStorage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordBuffer implements DataOutput {

  /**
   * Both streams are null once close has run, and toByteArray checks bytes for that case.
   */
  private ByteArrayOutputStream bytes;
  private DataOutputStream out;
  /**
   * When non-null, close saves the buffered bytes under this name; it is cleared only at the end
   * of the named branch.
   */
  private String name = null;

  public RecordBuffer() {
    this.bytes = new ByteArrayOutputStream();
    this.out = new DataOutputStream(this.bytes);
  }

  public RecordBuffer(String aName) {
    this();
    this.name = aName;
  }

  @Override
  public final void write(int b) throws IOException {
    out.write(b);
  }

  @Override
  public final void write(byte[] buffer) throws IOException {
    out.write(buffer);
  }

  @Override
  public final void write(byte[] buffer, int offset, int length) throws IOException {
    out.write(buffer, offset, length);
  }

  @Override
  public final void writeBoolean(boolean v) throws IOException {
    out.writeBoolean(v);
  }

  @Override
  public final void writeByte(int v) throws IOException {
    out.writeByte(v);
  }

  @Override
  public final void writeShort(int v) throws IOException {
    out.writeShort(v);
  }

  @Override
  public final void writeChar(int v) throws IOException {
    out.writeChar(v);
  }

  @Override
  public final void writeInt(int v) throws IOException {
    out.writeInt(v);
  }

  @Override
  public final void writeLong(long v) throws IOException {
    out.writeLong(v);
  }

  @Override
  public final void writeFloat(float v) throws IOException {
    out.writeFloat(v);
  }

  @Override
  public final void writeDouble(double v) throws IOException {
    out.writeDouble(v);
  }

  @Override
  public final void writeBytes(String s) throws IOException {
    out.writeBytes(s);
  }

  @Override
  public final void writeChars(String s) throws IOException {
    out.writeChars(s);
  }

  @Override
  public final void writeUTF(String s) throws IOException {
    out.writeUTF(s);
  }

  public final byte[] toByteArray() {
    // Each call returns a fresh copy of everything written so far.
    return this.bytes != null ? this.bytes.toByteArray() : null;
  }

  /**
   * Call at most once: a second call reaches the unnamed branch with out already null and throws
   * NullPointerException.
   */
  public final void close() throws IOException {
    if (this.name == null) {
      this.out.close();
      this.bytes.close();
      this.out = null;
      this.bytes = null;
    } else {
      // The bytes are captured before the streams are closed and nulled, because the buffer cannot
      // be reached afterwards.
      byte[] b = this.bytes.toByteArray();
      this.out.close();
      this.bytes.close();
      this.out = null;
      this.bytes = null;

      // The name is appended directly to the base path, so the file lands inside that directory
      // only if the base path ends with a separator.
      String hPath = RecordStorage.getBasePath();
      File f = new File(hPath);
      // If the directory neither exists nor can be created, no file is written, but the debug copy
      // below still runs.
      if (f.exists() || f.mkdirs()) {
        FileOutputStream output = null;
        try {
          File file = new File(hPath + this.name);
          output = new FileOutputStream(file);
          output.write(b);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } finally {
          // output stays null when the FileOutputStream constructor throws, so only a stream that
          // was opened gets closed.
          if (output != null) {
            output.close();
          }
        }
      }

      // When enabled, the same bytes are also saved under a record folder, whether or not the file
      // write above produced a file.
      if (DebugFlags.enabled) {
        // 在record文件夹下保存记录
        PlatformBridge.getInstance().getApplication();
        Application.writeFile("/record/", this.name, b);
      }
      // Clearing the name makes any later call take the unnamed branch.
      this.name = null;
    }
  }
}
