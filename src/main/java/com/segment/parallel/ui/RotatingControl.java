/*
 * Draws the themed control, then an arc whose angle moves by a fixed step on every paint.
 * readHeader fills the arc settings and calls setCycleFrames to derive the start angle and step.
 * paintAll advances and draws the arc. copyFrom carries the current angle and step, so a clone
 * continues from the same point.
 */
package com.segment.parallel.ui;

import com.segment.display.Control;
import com.segment.platform.graphics.Canvas;

import java.io.DataInputStream;

public final class RotatingControl extends ThemedControl {
   private boolean clockwise;
   private int imageIndex;
   private int startFrame;
   private float currentAngle;
   private float angleStep;
   private boolean flipped;
   private short sourceId;

   @Override
   protected final void readHeader(DataInputStream stream) throws Exception {
      super.readHeader(stream);
      this.imageIndex = stream.readInt();
      this.startFrame = stream.readInt();
      this.flipped = stream.readBoolean();
      this.clockwise = stream.readBoolean();
      // Must come after clockwise is read, since setCycleFrames picks start and step from that
      // flag.
      this.setCycleFrames(stream.readInt());
      this.sourceId = stream.readShort();
   }

   @Override
   protected final void paintAll(Canvas canvas) {
      int halfWidth = this.getWidth() >> 1;
      super.paintAll(canvas);
      canvas.setColor(this.startFrame);
      // Drawing stops only once the angle is below zero, which only a negative step reaches: 4
      // clockwise frames paint 270, 180, 90, 0, then -90, and nothing after.
      if (!(this.currentAngle < 0.0F)) {
         this.currentAngle += this.angleStep;
         // The arc direction flips when exactly one of clockwise and flipped is set.
         boolean reversed = this.clockwise ? !this.flipped : this.flipped;
         canvas.drawArc(halfWidth, halfWidth, this.sourceId, this.imageIndex, (int)this.currentAngle, reversed);
      }
   }

   public final void setCycleFrames(int frames) {
      // With no frame count the arc is full at once: clockwise stays at 360, otherwise the first
      // paint jumps from 0 to 360.
      if (frames <= 0) {
         if (this.clockwise) {
            this.currentAngle = 360.0F;
            this.angleStep = 0.0F;
         } else {
            this.currentAngle = 0.0F;
            this.angleStep = 360.0F;
         }
      } else if (this.clockwise) {
         this.currentAngle = 360.0F;
         this.angleStep = -360.0F / (float)frames;
      } else {
         this.currentAngle = 0.0F;
         this.angleStep = 360.0F / (float)frames;
      }
   }

   @Override
   public final Object clone() {
      RotatingControl control = new RotatingControl();
      control.copyFrom(this);
      return control;
   }

   @Override
   public final void copyFrom(Control control) {
      // The cast runs before super.copyFrom, so a control of another type fails before any state
      // is copied.
      RotatingControl other = (RotatingControl)control;
      super.copyFrom(control);
      this.imageIndex = other.imageIndex;
      this.startFrame = other.startFrame;
      this.flipped = other.flipped;
      this.clockwise = other.clockwise;
      this.sourceId = other.sourceId;
      this.currentAngle = other.currentAngle;
      this.angleStep = other.angleStep;
   }

   @Override
   public final boolean isContainer() {
      return false;
   }
}
