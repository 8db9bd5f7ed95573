/*
 * Gives pack nodes a settable ResourcePack owner; Animation and Frame set it at the start of load.
 */
package com.segment.parallel.pack;

import com.segment.base.lifecycle.Disposable;

public abstract class OwnedNode implements Disposable {
   private ResourcePack owner;

   public final ResourcePack getOwner() {
      return this.owner;
   }

   public final void setOwner(ResourcePack resourcePack) {
      this.owner = resourcePack;
   }
}
