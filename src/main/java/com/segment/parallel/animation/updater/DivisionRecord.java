/*
 * Persists four strings (a key, a URL, a version and a checksum) in the archive named by
 * getArchiveName, as UTF fields in one fixed order. When the superclass finds nothing stored,
 * tryLoad falls back to empty values and a newly built key. setUrl saves as soon as the URL
 * changes.
 */
package com.segment.parallel.animation.updater;

import com.segment.parallel.archive.RecordStore;
import com.segment.radial.entry.Application;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class DivisionRecord extends RecordStore {
  private String recordKey;
  private String url;
  private String version = "";
  private String checksum = "";

  @Override
  public final boolean tryLoad() {
    final boolean loaded = super.tryLoad();
    // Nothing stored yet: start empty with a fresh key.
    if (!loaded) {
      checksum = url = version = "";
      // The key joins the result of Application.generateUuid() and the manager's archive record ID
      // cut to int, with an underscore between them.
      recordKey = Application.generateUuid() + "_" + (int) manager.getGameArchiveRecordID();
    }
    return loaded;
  }

  @Override
  public final void dispose() {
    super.dispose();
    recordKey = url = version = checksum = null;
  }

  @Override
  protected final String getArchiveName() {
    return ".division";
  }

  @Override
  public final void readFields(DataInputStream istream) throws Exception {
    // Fields are read in the same order writeTo writes them, so reordering either method alone
    // misaligns every field.
    recordKey = istream.readUTF();
    url = istream.readUTF();
    version = istream.readUTF();
    checksum = istream.readUTF();
  }

  @Override
  public final void writeTo(DataOutputStream ostream) throws Exception {
    ostream.writeUTF(recordKey);
    ostream.writeUTF(url);
    ostream.writeUTF(version);
    ostream.writeUTF(checksum);
  }

  public final String getRecordKey() {
    return recordKey;
  }

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
    save();
  }
}
