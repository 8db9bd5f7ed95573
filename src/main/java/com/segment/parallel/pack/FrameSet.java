/*
 * Keeps the ResourcePacks created through addPart and releases every one of them when the set is
 * released.
 */
package com.segment.parallel.pack;

import com.segment.parallel.module.AnimationBase;
import com.segment.parallel.core.GameEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FrameSet extends AnimationBase {
   private List<ResourcePack> children = new ArrayList<ResourcePack>();

   public final ResourcePack addPart(String name) {
      ResourcePack part = new ResourcePack(name);
      this.children.add(part);
      return part;
   }

   @Override
   public final void load(GameEngine engine) {
      super.load((Object) this);
   }

   @Override
   public final void release() {
      ResourcePack part;
      // The loop's update clause releases each pack right after next() assigns it, so every pack
      // is released before the list is cleared.
      for (Iterator itr = this.children.iterator(); itr.hasNext();
         part.release()) {
         part = (ResourcePack)itr.next();
      }

      this.children.clear();
      this.children = null;
   }

   @Override
   public final void onEvent(Object packSet) {
   }
}
