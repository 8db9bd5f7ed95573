/*
 * A themed non-container control; clone creates a new LeafControl and copies this one's state into
 * it.
 */
package com.segment.parallel.ui;

public final class LeafControl extends ThemedControl {
   @Override
   public final boolean isContainer() {
      return false;
   }

   @Override
   public final Object clone() {
      LeafControl leaf = new LeafControl();
      leaf.copyFrom(this);
      return leaf;
   }
}
