/*
 * Brings local assets in line with a server manifest. run requests the update URL, uses the text
 * of that response as the URL of a second request, and splits the result into a download host and
 * a JSON list of files with MD5 checksums. Files that are missing locally or whose checksum
 * differs are then downloaded one by one, while the owner's progress fields are kept current.
 */
package com.segment.parallel.animation.updater;

import com.segment.framework.common.HashUtil;
import com.segment.framework.net.HttpUtil;
import com.segment.radial.media.AssetLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class UpdateTask implements Runnable {
  final ResourceUpdater owner;

  UpdateTask(final ResourceUpdater owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      String[] token;
      {
        final String response = HttpUtil.request(HttpUtil.request(owner.updateUrl).toString()).toString();
        // A response of the form A#B yields host A and JSON text B; any text after a second '#' is
        // not used.
        token = response.split("#");
      }
      final String host = token[0];
      final JSONArray array = (JSONArray) new JSONObject(token[1]).get("Array");
      final List filesToDownload = new ArrayList();
      final File baseDir = AssetLoader.internalFile("");
      for (int i = 0; i < array.length(); i++) {
        final JSONObject el = (JSONObject) array.get(i);
        final String serverCheckSum = (String) el.get("md5");
        final String filePath = el.getString("file");
        // Entries that resolve outside the asset folder are skipped.
        if (!isInside(baseDir, AssetLoader.internalFile(filePath))) continue;
        final byte[] freader = AssetLoader.readBytes(filePath);

        // Missing or changed local files are downloaded again.
        if (freader == null) {
          filesToDownload.add(filePath);
        } else if (!HashUtil.md5(freader).equals(serverCheckSum)) {
          filesToDownload.add(filePath);
        }
      }

      owner.fileCount = filesToDownload.size();
      for (int i = 0; i < owner.fileCount; i++) {
        // Index and name are set before each download so that ProgressRelay reports the file being
        // fetched.
        owner.fileIndex = i;
        owner.currentFile = (String) filesToDownload.get(i);
        File file = AssetLoader.internalFile(owner.currentFile);

        HttpUtil.download(host + owner.currentFile, file, owner.progressListener);
      }

      if (owner.callback != null) owner.callback.render();
      filesToDownload.clear();
      owner.currentFile = null;
    } catch (Exception e) {
      // Any failure ends the whole run: later files are not downloaded and render is not called.
      e.printStackTrace();
      if (owner.callback != null) owner.callback.showText(e.toString());
    }
  }

  private static boolean isInside(final File baseDir, final File file) throws IOException {
    String basePath = baseDir.getCanonicalPath();
    // The trailing separator keeps a sibling folder from matching: base /data/assets becomes
    // /data/assets/, so /data/assets2/x is rejected. Canonical paths resolve .. segments before
    // the comparison.
    if (!basePath.endsWith(File.separator)) basePath += File.separator;
    return file.getCanonicalPath().startsWith(basePath);
  }
}
