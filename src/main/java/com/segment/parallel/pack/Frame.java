/*
 * Holds one animation frame read from a pack stream: six optional boxes, timing, scale, an
 * optional extended block of random-choice tables and effect values, and a list of sprite parts.
 * load must consume the fields in exactly the stream order, and AnimationPlayer relies on
 * getHoldTime, isVisible and setSprites while stepping. The box getters copy a stored box into a
 * static scratch object, mirror it for face mode 3 and translate it to a position, so their
 * results are shared and overwritten by the next call. Drawing scales each part by the frame scale
 * times the caller's scale, optionally wrapped in a shader.
 */
package com.segment.parallel.pack;

import com.segment.parallel.actor.SkillStats;
import com.segment.parallel.sprite.SpriteFrame;
import com.segment.platform.graphics.Canvas;
import com.segment.media.audio.Sound;
import com.segment.geometry.Rectangle;

import java.io.DataInputStream;

public final class Frame extends FrameBase implements SkillStats {
   private Animation animation;
   /**
    * -1 means no sound; load stores the file value minus one.
    */
   private short soundIndex = -1;
   /**
    * Static sound table shared by every frame and replaced on each setSprites call.
    */
   private static Sound[] sharedParts;
   private SpriteFrame[] parts;
   private Rectangle flipBounds;
   private Rectangle baseBounds;
   private Rectangle wrapBounds;
   private Rectangle durationBounds;
   private Rectangle scaleBounds;
   private Offset offset;
   private short delay = 0;
   private short duration;
   /**
    * Stored as the file's hundredths divided by 100, so 150 reads as 1.5.
    */
   private float scaleX = 1.0F;
   private float scaleY = 1.0F;
   /**
    * Non-zero when the extended block was read; it also serves as the type and the visibility
    * flag.
    */
   private byte hasExtra;
   private byte shadowMode;
   /**
    * The four choice tables are filled only from the extended block; their getters return a random
    * entry.
    */
   private byte[] xChoices;
   private byte[] yChoices;
   private byte[] sizeChoices;
   private byte[] angleChoices;
   private short srcX;
   private short srcY;
   private short offsetX;
   private short offsetY;
   private byte rotation;
   private short tileCount;
   private short spriteWidth;
   private byte flipMode;
   private byte tint;
   private byte blendMode;
   private byte alpha;
   /**
    * -1 marks no shader; draw passes any other value to Canvas.setShader.
    */
   private int startTime = -1;
   private int endTime = -1;
   private byte shadow;
   private short baseWidth;
   private short baseHeight;
   private short widthValue;
   private short pivotY;
   /**
    * Static scratch results, one per box getter, so results from different getters can be held at
    * once, but a second call to the same getter overwrites the first.
    */
   private static Rectangle tmpRectA = new Rectangle();
   private static Rectangle tmpRectB = new Rectangle();
   private static Rectangle tmpRectC = new Rectangle();
   private static Rectangle tmpRectD = new Rectangle();
   private static Rectangle tmpRectE = new Rectangle();
   private static Offset tmpOffset = new Offset();

   protected Frame(Animation owner) {
      this.animation = owner;
   }

   /**
    * Clears this frame's references but leaves the static scratch objects and the shared sound
    * table untouched.
    */
   @Override
   public final void release() {
      this.animation = null;
      this.flipBounds = null;
      this.baseBounds = null;
      this.parts = null;
      this.wrapBounds = null;
      this.durationBounds = null;
      this.scaleBounds = null;
      this.offset = null;
      this.xChoices = null;
      this.yChoices = null;
      this.sizeChoices = null;
      this.angleChoices = null;
   }

   /**
    * Reads in a fixed order: six box blocks, delay, hold time, two scales, the extended flag and
    * its block, four size shorts, then the parts; reading out of order would misalign every later
    * field.
    */
   protected final Frame load(DataInputStream data, ResourcePack resourcePack) throws Exception {
      this.setOwner(resourcePack);
      // Each box is preceded by a boolean: true means no data follows and the shared default
      // instance is used, false means four shorts x, y, width and height follow.
      if (!data.readBoolean()) {
         this.flipBounds = new Rectangle();
         this.flipBounds.x = data.readShort();
         this.flipBounds.y = data.readShort();
         this.flipBounds.width = data.readShort();
         this.flipBounds.height = data.readShort();
      } else {
         this.flipBounds = Rectangle.DEFAULT;
      }

      if (!data.readBoolean()) {
         this.baseBounds = new Rectangle();
         this.baseBounds.x = data.readShort();
         this.baseBounds.y = data.readShort();
         this.baseBounds.width = data.readShort();
         this.baseBounds.height = data.readShort();
      } else {
         this.baseBounds = Rectangle.DEFAULT;
      }

      if (!data.readBoolean()) {
         this.offset = new Offset();
         this.offset.readFields(data);
      } else {
         this.offset = Offset.ZERO;
      }

      if (!data.readBoolean()) {
         this.scaleBounds = new Rectangle();
         this.scaleBounds.x = data.readShort();
         this.scaleBounds.y = data.readShort();
         this.scaleBounds.width = data.readShort();
         this.scaleBounds.height = data.readShort();
      } else {
         this.scaleBounds = Rectangle.DEFAULT;
      }

      if (!data.readBoolean()) {
         this.wrapBounds = new Rectangle();
         this.wrapBounds.x = data.readShort();
         this.wrapBounds.y = data.readShort();
         this.wrapBounds.width = data.readShort();
         this.wrapBounds.height = data.readShort();
      } else {
         this.wrapBounds = Rectangle.DEFAULT;
      }

      if (!data.readBoolean()) {
         this.durationBounds = new Rectangle();
         this.durationBounds.x = data.readShort();
         this.durationBounds.y = data.readShort();
         this.durationBounds.width = data.readShort();
         this.durationBounds.height = data.readShort();
      } else {
         this.durationBounds = Rectangle.DEFAULT;
      }

      this.delay = data.readShort();
      this.duration = data.readShort();
      this.scaleX = (float)data.readShort() / 100.0F;
      this.scaleY = (float)data.readShort() / 100.0F;
      this.hasExtra = data.readByte();
      // Everything in this block is present only when the byte is non-zero; otherwise these fields
      // keep their initial values, such as -1 for soundIndex and startTime.
      if (this.hasExtra != 0) {
         this.shadowMode = data.readByte();
         this.xChoices = readBytes(data);
         this.yChoices = readBytes(data);
         this.sizeChoices = readBytes(data);
         this.angleChoices = readBytes(data);
         this.srcX = data.readShort();
         this.srcY = data.readShort();
         this.offsetX = data.readShort();
         this.offsetY = data.readShort();
         this.rotation = data.readByte();
         this.tileCount = data.readShort();
         this.spriteWidth = data.readShort();
         // A stored 0 becomes -1 (no sound), and a stored 3 selects sound slot 2.
         this.soundIndex = (short)(data.readShort() - 1);
         this.flipMode = data.readByte();
         this.tint = data.readByte();
         this.blendMode = data.readByte();
         this.alpha = data.readByte();
         this.startTime = data.readInt();
         this.endTime = data.readInt();
         this.shadow = data.readByte();
      }

      this.baseWidth = data.readShort();
      this.baseHeight = data.readShort();
      this.widthValue = data.readShort();
      this.pivotY = data.readShort();
      // The part list always closes the frame record, after the four size shorts.
      int partCount = data.readShort();
      this.parts = new SpriteFrame[partCount];

      for(int i = 0; i < partCount; ++i) {
         this.parts[i] = SpriteFrame.read(data);
      }

      return this;
   }

   /**
    * Reads a short length, then that many single bytes; a negative length makes the array
    * allocation throw.
    */
   private static byte[] readBytes(DataInputStream data) throws Exception {
      int length = data.readShort();
      byte[] buf = new byte[length];

      for(int i = 0; i < length; ++i) {
         buf[i] = data.readByte();
      }

      return buf;
   }

   public final SpriteFrame[] getParts() {
      return this.parts;
   }

   public final void draw(Canvas g, int x, int y, boolean isFlipped, float relX, float relY) {
      // The shader is set only for frames with an extended block and a start time, and reset to -1
      // after drawing.
      if (this.hasExtra != 0 && this.startTime != -1) {
         g.setShader(this.startTime);
      }

      this.drawParts(g, x, y, isFlipped, relX, relY);
      if (this.startTime != -1) {
         g.setShader(-1);
      }

   }

   public final void drawParts(Canvas g, int x, int y, boolean isFlipped, float relX, float relY) {
      float sx;
      float sy;
      // A unit caller scale skips the multiplication; otherwise the scales combine, e.g. relX 2
      // with scaleX 1.5 draws parts at 3.
      if (relX == 1.0F && relY == 1.0F) {
         sx = this.scaleX;
         sy = this.scaleY;
      } else {
         sx = relX * this.scaleX;
         sy = relY * this.scaleY;
      }

      for(int i = 0; i < this.parts.length; ++i) {
         this.parts[i].draw(g, x, y, isFlipped, sx, sy);
      }

   }

   /**
    * Number of extra steps AnimationPlayer holds this frame before advancing; 0 advances on the
    * next call.
    */
   public final short getHoldTime() {
      return this.duration;
   }

   @Override
   public final short getSpeed() {
      // Math.random() is below 1, so for a non-empty table the truncated index lies in 0 to length
      // - 1, each entry equally likely.
      int index = (int)(Math.random() * (double)this.xChoices.length);
      return this.xChoices[index];
   }

   @Override
   public final short getWeight() {
      int index = (int)(Math.random() * (double)this.yChoices.length);
      return this.yChoices[index];
   }

   @Override
   public final short getPower() {
      int index = (int)(Math.random() * (double)this.sizeChoices.length);
      return this.sizeChoices[index];
   }

   @Override
   public final short getDuration() {
      int index = (int)(Math.random() * (double)this.angleChoices.length);
      return this.angleChoices[index];
   }

   @Override
   public final short getGuard() {
      return this.srcX;
   }

   public final short getSrcY() {
      return this.srcY;
   }

   @Override
   public final short getRange() {
      return this.offsetX;
   }

   @Override
   public final short getCritical() {
      return this.offsetY;
   }

   public final byte getRotation() {
      return this.rotation;
   }

   public final short getTileCount() {
      return this.tileCount;
   }

   public final short getSpriteWidth() {
      return this.spriteWidth;
   }

   public final short getSoundIndex() {
      return this.soundIndex;
   }

   @Override
   public final byte getType() {
      return this.hasExtra;
   }

   /**
    * AnimationPlayer starts no sound and calls no onFrame for frames without an extended block.
    */
   public final boolean isVisible() {
      return this.hasExtra != 0;
   }

   public final byte getMode() {
      return this.shadowMode;
   }

   public final byte getFlipMode() {
      return this.flipMode;
   }

   public final byte getTint() {
      return this.tint;
   }

   public final byte getBlendMode() {
      return this.blendMode;
   }

   public final byte getAlpha() {
      return this.alpha;
   }

   public final int getStartTime() {
      return this.startTime;
   }

   @Override
   public final int getCost() {
      return this.endTime;
   }

   @Override
   public final byte getElement() {
      return this.shadow;
   }

   public final short getDelay() {
      return this.delay;
   }

   /**
    * Copies baseBounds into tmpRectA, mirrors it for face mode 3 by setting x to minus the right()
    * computed before the change, then translates by (x, y).
    */
   @Override
   public final Rectangle getEffect(short x, short y, short faceMode) {
      this.baseBounds.copyTo(tmpRectA);
      Rectangle r = tmpRectA;
      // face mode 3 mirrors the box horizontally
      if (faceMode == 3) {
         int ox = r.x + r.right();
         r.x -= ox;
      }

      r.translate(x, y);
      return r;
   }

   /**
    * Same steps as getEffect on flipBounds, returning tmpRectB.
    */
   public final Rectangle getFlipEffect(short x, short y, short faceMode) {
      this.flipBounds.copyTo(tmpRectB);
      Rectangle r = tmpRectB;
      if (faceMode == 3) {
         int ox = r.x + r.right();
         r.x -= ox;
      }

      r.translate(x, y);
      return r;
   }

   /**
    * Same steps on scaleBounds, returning tmpRectE.
    */
   public final Rectangle getScaleEffect(short x, short y, short faceMode) {
      this.scaleBounds.copyTo(tmpRectE);
      Rectangle r = tmpRectE;
      if (faceMode == 3) {
         int ox = r.x + r.right();
         r.x -= ox;
      }

      r.translate(x, y);
      return r;
   }

   /**
    * Same steps on the offset, copying alpha too, into the shared tmpOffset.
    */
   public final Offset getOffsetEffect(short x, short y, short faceMode) {
      this.offset.copyTo(tmpOffset);
      Offset o = tmpOffset;
      if (faceMode == 3) {
         int ox = o.x + o.right();
         o.x -= ox;
      }

      o.translate(x, y);
      return o;
   }

   /**
    * Same steps on wrapBounds, returning tmpRectC.
    */
   public final Rectangle getWrapEffect(short x, short y, short faceMode) {
      this.wrapBounds.copyTo(tmpRectC);
      Rectangle r = tmpRectC;
      if (faceMode == 3) {
         int ox = r.x + r.right();
         r.x -= ox;
      }

      r.translate(x, y);
      return r;
   }

   /**
    * Same steps on durationBounds, returning tmpRectD.
    */
   public final Rectangle getDurationEffect(short x, short y, short faceMode) {
      this.durationBounds.copyTo(tmpRectD);
      Rectangle r = tmpRectD;
      if (faceMode == 3) {
         int ox = r.x + r.right();
         r.x -= ox;
      }

      r.translate(x, y);
      return r;
   }

   public final short getWidthValue() {
      return this.widthValue;
   }

   public final short getPivotY() {
      return this.pivotY;
   }

   /**
    * Truncates toward zero, e.g. baseWidth 40 with scaleX 1.5 gives 60, and 41 gives 61.
    */
   public final short getScaledWidth() {
      return (short)((int)((float)this.baseWidth * this.scaleX));
   }

   public final short getScaledHeight() {
      return (short)((int)((float)this.baseHeight * this.scaleY));
   }

   /**
    * getScaledX and getScaledY scale widthValue and pivotY the same way.
    */
   public final short getScaledX() {
      return (short)((int)((float)this.widthValue * this.scaleX));
   }

   public final short getScaledY() {
      return (short)((int)((float)this.pivotY * this.scaleY));
   }

   /**
    * Called by AnimationPlayer.step for visible frames; it stores the table statically, then
    * starts this frame's sound when its index is set and the slot is non-null.
    */
   public final void setSprites(Sound[] extra) {
      sharedParts = extra;
      Sound s = this.soundIndex < 0 ? null : sharedParts[this.soundIndex];
      if (s != null) {
         s.start();
      }

   }
}
