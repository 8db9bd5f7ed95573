/*
 * A Rectangle carrying an extra alpha byte, read from a stream as four shorts followed by one
 * byte; Frame holds one per frame and copies it into a shared scratch instance.
 */
package com.segment.parallel.pack;

import com.segment.geometry.Rectangle;
import com.segment.ui.serial.InputReadable;

import java.io.DataInputStream;

public final class Offset extends Rectangle implements InputReadable {
   /**
    * Shared instance used by every frame whose stream flags no offset, so mutating it would change
    * all of them.
    */
   public static final Offset ZERO = new Offset();
   private byte alpha;

   public final byte getAlpha() {
      return this.alpha;
   }

   public final void reset() {
      this.alpha = 0;
      this.height = 0;
      this.width = 0;
      this.y = 0;
      this.x = 0;
   }

   public final void copyTo(Offset target) {
      target.x = this.x;
      target.y = this.y;
      target.width = this.width;
      target.height = this.height;
      target.alpha = this.alpha;
   }

   @Override
   public final void readFields(DataInputStream data) throws Exception {
      this.x = data.readShort();
      this.y = data.readShort();
      this.width = data.readShort();
      this.height = data.readShort();
      this.alpha = data.readByte();
   }
}
