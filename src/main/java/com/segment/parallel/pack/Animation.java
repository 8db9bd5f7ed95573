/*
 * Parses an animation from a binary stream as a short frame count followed by that many frames,
 * each read by Frame.load, and records a total length measured in player steps.
 */
package com.segment.parallel.pack;

import java.io.DataInputStream;

public final class Animation extends FrameBase {
   private PackEntry source;
   private Frame[] frames;
   private int totalLength;

   protected Animation(PackEntry entry) {
      this.source = entry;
   }

   public final Frame[] getFrames() {
      return this.frames;
   }

   public final int getFrameLength() {
      return this.totalLength;
   }

   @Override
   public final void release() {
      for(int i = 0; i < this.frames.length; ++i) {
         this.frames[i].release();
      }

      this.frames = null;
      this.source = null;
   }

   protected final Animation load(DataInputStream dataInputStream, ResourcePack resourcePack) throws Exception {
      this.setOwner(resourcePack);
      this.totalLength = 0;
      int frameCount = dataInputStream.readShort();
      this.frames = new Frame[frameCount];

      for(int i = 0; i < frameCount; ++i) {
         Frame f = new Frame(this);
         this.frames[i] = f.load(dataInputStream, resourcePack);
         // A frame held for d steps takes d + 1 advance calls in AnimationPlayer, so hold times 2
         // and 0 give a length of 3 + 1 = 4.
         this.totalLength += f.getHoldTime() + 1;
      }

      return this;
   }
}
