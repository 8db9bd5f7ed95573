/*
 * A list entry control that clones itself into a fresh ListItem and leaves sizing to
 * ThemedControl.
 */
package com.segment.parallel.ui;

/**
 * A themed list entry; toString puts "ListItem " before its text.
 */
public final class ListItem extends ThemedControl {
   protected int itemIndex;
   protected int itemCount;

   @Override
   public final Object clone() {
      // ListItem does not override copyFrom, so the clone gets exactly what ThemedControl's
      // copyFrom copies.
      ListItem item = new ListItem();
      item.copyFrom(this);
      return item;
   }

   @Override
   public final void setWidth(int width) {
      super.setWidth(width);
   }

   @Override
   public final void setHeight(int height) {
      super.setHeight(height);
   }

   @Override
   public final String toString() {
      return "ListItem " + this.getText();
   }
}
