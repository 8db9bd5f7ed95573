/*
 * A themed non-container control whose clone makes a new SimpleControl and copies this one's state
 * into it.
 */
package com.segment.parallel.ui;

public final class SimpleControl extends ThemedControl {
   @Override
   public final boolean isContainer() {
      return false;
   }

   @Override
   public final Object clone() {
      SimpleControl control = new SimpleControl();
      control.copyFrom(this);
      return control;
   }
}
