/*
 * Plays pack entries one call at a time. Animation entries move through their frames by counting
 * held steps, while sheet entries pass accumulated frame time and the SheetCache built by setSheet
 * to Sheet.update. step keeps the frame index and hold counter in indices, starts sounds and calls
 * the optional FrameCallback for visible frames, and sets the looping and finished flags. The draw
 * methods then render whichever frame indices[0] points at, after installing the pack's sprite
 * sheets as SpriteFrame's static sheet set.
 */
package com.segment.parallel.pack;

import com.badlogic.gdx.Gdx;
import com.segment.parallel.sprite.SpriteFrame;
import com.segment.parallel.sprite.SpriteSheet;
import com.segment.base.lifecycle.Disposable;
import com.segment.platform.graphics.Canvas;
import com.segment.media.audio.Sound;

public class AnimationPlayer implements Disposable {
   /**
    * Slot 0 is the current frame index; slot 1 counts how many calls the current frame has been
    * held so far.
    */
   private short[] indices = new short[2];
   private Sound[] spriteSet;
   private SpriteSheet[] rootFrames;
   private boolean looping;
   private boolean finished;
   private Sheet currentSource;
   private SheetCache cachedSheet;
   private float time;
   /**
    * Last frame delta, added into time on each play call for a sheet entry.
    */
   private float timeStep;

   @Override
   public void release() {
      this.spriteSet = null;
      this.indices = null;
      this.rootFrames = null;
      if (this.cachedSheet != null) {
         this.cachedSheet.release();
         this.cachedSheet = null;
      }

   }

   public final short[] getIndices() {
      return this.indices;
   }

   public AnimationPlayer(ResourcePack resourcePack) {
      this.rootFrames = resourcePack.getSheets();
      this.spriteSet = resourcePack.getSounds();
   }

   public final void reset() {
      this.indices[0] = 0;
      this.indices[1] = 0;
      this.finished = false;
      this.looping = false;
   }

   /**
    * Moves the player to the last frame as a side effect, so a following draw shows that frame.
    */
   public final Frame getCurrentFrame(Animation animation) {
      Frame[] frames = animation.getFrames();
      this.indices[0] = (short)(frames.length - 1);
      return frames[this.indices[0]];
   }

   public final void setSheet(Sheet source) {
      // The cache is rebuilt only when a different sheet is given, and the previous cache is
      // released first.
      if (this.currentSource != source) {
         if (this.cachedSheet != null) {
            this.cachedSheet.release();
         }

         this.cachedSheet = new SheetCache(source.getData());
         this.cachedSheet.load();
         this.currentSource = source;
      }

   }

   public final int advance(Animation animation) {
      return this.step(animation, (FrameCallback)null, false);
   }

   // Returns -1 without animation, 4 when paused, 3 while the frame is held,
   // 1 after moving to the next frame and 2 once the last frame has passed.
   private int step(Animation animation, FrameCallback callback, boolean paused) {
      if (animation == null) {
         return -1;
      } else {
         // A finished animation restarts from frame 0 on the next call, which is how playback
         // loops.
         if (this.finished) {
            this.indices[0] = 0;
         }

         this.finished = false;
         this.looping = false;
         Frame[] frames = animation.getFrames();
         Frame frame = frames[this.indices[0]];
         if (frame.isVisible()) {
            frame.setSprites(this.spriteSet);
            if (callback != null) {
               callback.onFrame(frame, paused);
            }
         }

         if (paused) {
            return 4;
         } else {
            short delay = frame.getHoldTime();
            if (callback != null) {
               // The callback's adjustment can lengthen or shorten the hold, and it is clamped so
               // it never goes below zero steps.
               delay = (short)(delay + callback.adjustDelay(frame));
               if (delay < 0) {
                  delay = 0;
               }
            }

            // Example with three frames of hold 1: successive calls return 3, 1, 3, 1, 3, 2, and
            // the call after that restarts at frame 0.
            if (this.indices[1] < delay) {
               ++this.indices[1];
               return 3;
            } else {
               this.indices[1] = 0;
               ++this.indices[0];
               // looping is raised when the last frame is reached, or on any advance of a
               // single-frame animation, and is cleared again at the start of the next call.
               if (this.indices[0] == frames.length - 1 || frames.length == 1) {
                  this.looping = true;
               }

               if (this.indices[0] < frames.length) {
                  return 1;
               } else {
                  // Stepping back keeps indices[0] on the last frame, so draw calls stay in range
                  // while finished.
                  --this.indices[0];
                  this.finished = true;
                  return 2;
               }
            }
         }
      }
   }

   public final void play(PackEntry entry, int index, FrameCallback callback, boolean paused) {
      switch(entry.getType()) {
      case 0:
         // Out-of-range animation indices are ignored without changing player state.
         if (index < 0 || index >= entry.getAnimations().length) {
            return;
         }

         this.step(entry.getAnimations()[index], callback, paused);
         break;
      case 1:
         Sheet sheet = entry.getSheet();
         // Sheet entries advance by accumulated time, the frame's time, instead of by frame steps.
         this.timeStep = Gdx.graphics.getDeltaTime();
         this.time += this.timeStep;
         sheet.update(this.cachedSheet, index, this.time);
      }

   }

   public final void drawEntry(Canvas g, PackEntry entry, int index, int x, int y, boolean hFlipped, float hScale, float vScale) {
      switch(entry.getType()) {
      case 0:
         this.drawAnimation(g, entry.getAnimations()[index], x, y, hFlipped, hScale, vScale);
         break;
      case 1:
         entry.getSheet().draw(g, this.cachedSheet, x, y, hFlipped);
      }

   }

   /**
    * Draws the current frame's parts without the shader switch that drawAnimationFrame gets
    * through Frame.draw.
    */
   public final void drawAnimation(Canvas g, Animation animation, int x, int y, boolean hFlipped, float hScale, float vScale) {
      SpriteFrame.setSheets(this.rootFrames);
      animation.getFrames()[this.indices[0]].drawParts(g, x, y, hFlipped, hScale, vScale);
   }

   public final void drawAnimationFrame(Canvas g, Animation animation, int x, int y, boolean hFlipped, float hScale, float vScale) {
      SpriteFrame.setSheets(this.rootFrames);
      animation.getFrames()[this.indices[0]].draw(g, x, y, hFlipped, hScale, vScale);
   }

   public final void drawFrame(Canvas g, Frame frame, int x, int y, boolean hFlipped, float hScale, float vScale) {
      SpriteFrame.setSheets(this.rootFrames);
      frame.draw(g, x, y, hFlipped, hScale, vScale);
   }

   public final boolean isLooping() {
      return this.looping;
   }

   public final boolean isFinished() {
      return this.finished;
   }

   public final Frame frameAt(Animation animation) {
      return animation.getFrames()[this.indices[0]];
   }
}
