/*
 * A themed non-container control whose clone makes a new instance and copies this one's state into
 * it.
 */
package com.segment.parallel.ui;

public final class BasicControl extends ThemedControl {
   @Override
   public final boolean isContainer() {
      return false;
   }

   @Override
   public final Object clone() {
      BasicControl control = new BasicControl();
      control.copyFrom(this);
      return control;
   }
}
