/*
 * Runs on the thread started at the end of AdPanel.loadConfig and reads the panel's arrays
 * directly. Each image is saved under the name that NetUtils.fileNameFor gives, which is the name
 * openNext and showDialog look for. The shared pendingDownloads list lets a task skip a key that
 * is already being downloaded.
 */
package com.segment.perigon.radial.ads;

import com.segment.common.net.NetUtils;
import com.segment.perigon.Multiplicator;
import com.segment.perigon.util.PackageChecker;

import java.io.File;

// Downloads the images of all usable ads whose app is not installed into the cache folder.
final class PrefetchTask implements Runnable {
    final AdPanel ad;
    PrefetchTask(AdPanel ad) { this.ad = ad; }
    public final void run() {
        // A null config means parsing failed, so there is nothing to fetch.
        if (ad.config == null) return;
        try {
            String emptyVal = Multiplicator.lines[18];
            // Loops by packageNames length and reads fileNames and targetUrls at the same index; a
            // shorter array throws into the outer catch and ends the whole pass.
            for (int i = 0; i < ad.packageNames.length; i++) {
                String pkg = ad.packageNames[i];
                if (!pkg.equals(emptyVal) && !ad.fileNames[i].equals(emptyVal) && !ad.targetUrls[i].equals(emptyVal)) {
                    if (!PackageChecker.isPackageInstalled(ad.entry, pkg)) {
                        String hashed = NetUtils.fileNameFor(ad.fileNames[i]);
                        File cacheFile = new File(ad.cacheDir, hashed);
                        // An image already on disk is kept, so a new panel does not fetch it
                        // again.
                        if (!cacheFile.exists()) {
                            File parent = cacheFile.getParentFile();
                            // mkdirs creates the whole cache path on the first download.
                            if (!parent.exists()) parent.mkdirs();
                            String key = ad.fileNames[i];
                            try {
                                // The raw file name, not its hashed form, is the key.
                                if (!AdPanel.pendingDownloads.contains(key)) {
                                    AdPanel.pendingDownloads.add(key);
                                    try {
                                        NetUtils.download(cacheFile, key);
                                    } finally {
                                        // Removed even when the download throws, so a later
                                        // prefetch can retry the key.
                                        AdPanel.pendingDownloads.remove(key);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
