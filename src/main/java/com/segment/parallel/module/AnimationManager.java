/*
 * Base for add-ins that keep animations in a ResourcePack; an entry is loaded by ID only when its
 * slot is empty and is unloaded on request.
 */
package com.segment.parallel.module;

import com.segment.parallel.pack.PackEntry;
import com.segment.parallel.pack.ResourcePack;

public abstract class AnimationManager extends AnimationBase {
  protected ResourcePack animator;

  // Get a reference directly.
  public final ResourcePack getAnimator() {
    return this.animator;
  }

  public final boolean loadFromFile(String filePath, short animId) {
    // A short animId selects this class's int animationAt overload rather than the inherited
    // broadcast. An ID beyond the entries array throws here, outside the try.
    final PackEntry animEntry = animationAt(animId);
    if (animEntry != null) return true;
    try {
      this.animator.loadEntry(filePath, animId);
      return true;
    } catch (Exception ioe) { return false; }
  }

  public void disposeAnimation(final short amid) {
    this.animator.unloadEntry(amid);
  }

  private PackEntry animationAt(final int index) { // ------------------------------------------------------------------
    return animator.getEntries()[index];
  }

  public Object getAction(int slotIndex, int frameIndex) { // ----------------------------------------------------------
    return animationAt(slotIndex).getItem(frameIndex);
  }

  public abstract boolean loadAnimation(short animId);
}
