/*
 * Add-in that holds the update endpoints and a DivisionRecord, and starts resource updates on a
 * worker thread. load reads the upload, download and update URLs from an asset stream. startUpdate
 * stores the caller's renderer and runs UpdateTask, which reads updateUrl and writes the current
 * file, index and count that ProgressRelay passes on to the renderer. The record's URL and key are
 * reached only through the delegating getters and setter.
 */
package com.segment.parallel.animation.updater;

import com.segment.framework.net.HttpUtil;
import com.segment.parallel.animation.SpriteRenderer;
import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.core.GameEngine;
import com.segment.radial.media.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ResourceUpdater extends AnimationBase {
  private Runnable updateTask = new UpdateTask(this);
  HttpUtil.ProgressListener progressListener = new ProgressRelay(this);

  private String cachedPath;
  private String cachedName;
  private String cachedTag;
  private String cachedDir;
  private String cachedHash;
  private String uploadUrl;
  private String downloadUrl;
  String updateUrl;
  private DivisionRecord record;
  String currentFile; // 현재 다운로드하는 파일명
  int fileIndex;  // 현재 처리하는 파일의 인덱스
  int fileCount;  // 추가 된 파일의 갯수
  private StringBuffer log;
  SpriteRenderer callback;

  @Override
  public final void load(GameEngine engine) {
    log = new StringBuffer();
    try {
      // The record is built before the stream is opened, so it exists even when reading the URLs
      // fails; such failures are printed and leave the URL fields unchanged.
      record = new DivisionRecord();

      InputStream is = AssetLoader.openStream(AssetLoader.labelTable[1]);
      DataInputStream dis = new DataInputStream(is);
      uploadUrl = dis.readUTF();
      downloadUrl = dis.readUTF();
      updateUrl = dis.readUTF();
      dis.close();
      is.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void setDataSource(Object val) { }

  @Override
  public final void dispose() {
    // Expects load to have run, because record and log are dereferenced without a null check.
    record.dispose();
    record = null;

    cachedPath = cachedName = cachedTag = cachedDir = cachedHash = null;
    uploadUrl = downloadUrl = updateUrl = null;
    log.delete(0, log.length());
    log = null;
  }

  public final void setUploadDownloadURL(String uploadUrl, String downloadUrl) {
    this.uploadUrl = uploadUrl;
    this.downloadUrl = downloadUrl;
  }

  public final void setUpdateURL(String updateUrl) {
    this.updateUrl = updateUrl;
  }

  public final String getRecordUrl() {
    return record.getUrl();
  }

  public final void setRecordUrl(String url) {
    record.setUrl(url);
  }

  public final String getRecordKey() {
    return record.getRecordKey();
  }

  // Runs the resource update on a worker thread, reporting to callback.
  public final void startUpdate(SpriteRenderer callback) {
    // The callback is stored before the thread starts, so the task and ProgressRelay see it from
    // their first event.
    this.callback = callback;
    new Thread(updateTask).start();
  }

}
