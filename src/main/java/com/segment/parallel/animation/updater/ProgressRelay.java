/*
 * Forwards download progress and status text from HttpUtil to the owning updater's callback,
 * adding the owner's current file name, index and count; events are dropped while no callback is
 * set.
 */
package com.segment.parallel.animation.updater;

import com.segment.framework.net.HttpUtil;

final class ProgressRelay implements HttpUtil.ProgressListener {
  final ResourceUpdater owner;

  ProgressRelay(final ResourceUpdater owner) {
    this.owner = owner;
  }

  @Override
  public final void onProgress(int progress, int total) {
    if (owner.callback != null) {
      owner.callback.drawText(progress, total, owner.fileIndex, owner.fileCount, owner.currentFile);
    }
  }

  @Override
  public final void onStatus(String s) {
    if (owner.callback != null) {
      owner.callback.showText(s);
    }
  }
}
