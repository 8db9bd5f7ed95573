/*
 * A touch control drawn as a knob over a base that reports either a direction code or an angle.
 * trackPointer measures the pointer's offset from the base center (startX, startY) and clamps the
 * drawn knob position. Depending on mode2, it maps the offset to a four-way code, an eight-way
 * code or a radian angle held in the DirectionEvent selector. When the selector reports a change,
 * the selector is sent under the name key. clearArcPoints must run first, since it creates the
 * selector and wires the handlers.
 */
package com.segment.parallel.ui;

import com.segment.ui.base.Listener;
import com.segment.parallel.input.InputManager;
import com.segment.parallel.pack.Animation;
import com.segment.parallel.pack.Frame;
import com.segment.parallel.pack.FrameBase;
import com.segment.platform.graphics.Canvas;

import java.io.DataInputStream;

public final class DirectionControl extends ThemedControl {
   /**
    * Identity key for direction events; handlers are added and removed under this object.
    */
   static final Object name = new Object();
   int originX;
   int originY;
   short startX;
   int threshold;
   int arrowLength;
   DirectionEvent selector;
   short endY;
   /**
    * Picks the mapping in trackPointer (0, 1, 2, 5, 6, 7 four-way; 3, 8 eight-way; 4, 9 angle) and
    * whether paintAll draws.
    */
   byte mode2;
   short endX;
   short radius;
   short startY;
   int maxDistance;
   int sizeLimit;

   /**
    * With released true it resets the knob and selector; otherwise it stores the clamped knob
    * position and updates the selector.
    */
   static void trackPointer(DirectionControl control, int x, int y, boolean released) {
      short centerX = control.startX;
      short centerY = control.startY;
      FrameBase graphic = control.applyRectangle();
      int halfSize = graphic instanceof Animation
         ? ((Animation)graphic).getFrames()[0].getScaledWidth() >> 1
         : ((Frame)graphic).getScaledWidth() >> 1;
      // Farthest the knob center may move: radius minus half the current graphic's width, using
      // the first frame when the graphic is an Animation.
      int reach = control.radius - halfSize;
      int dx = x - centerX;
      int dy = y - centerY;
      int absX = Math.abs(dx);
      int absY = Math.abs(dy);
      boolean right = false;
      boolean down = false;
      // A zero offset on an axis goes to the first matching branch, so (0, 0) counts as up-left
      // and (5, 0) as up-right.
      if (dx <= 0 && dy <= 0) {
         right = false;
         down = false;
      } else if (dx >= 0 && dy <= 0) {
         right = true;
         down = false;
      } else if (dx >= 0 && dy >= 0) {
         right = true;
         down = true;
      } else if (dx <= 0 && dy >= 0) {
         right = false;
         down = true;
      }

      // keep the knob within the reach of the base
      int distance = (int)Math.sqrt(absX * absX + absY * absY);
      // Scales the offset down along the same line: with reach 40 and offset (60, 80), distance
      // 100 gives (24, 32); direction is still chosen from the raw absX and absY.
      if (distance > reach) {
         int clampedX = absX * reach / distance;
         int clampedY = reach * absY / distance;
         if (right) {
            x = clampedX + centerX;
         } else {
            x = centerX - clampedX;
         }

         if (down) {
            y = clampedY + centerY;
         } else {
            y = centerY - clampedY;
         }
      }

      // directions: 0 up, 1 down, 2 left, 3 right, 9 up-left, 10 down-left, 11 up-right, 12 down-right
      boolean changed = false;
      if (released) {
         // Release puts the knob back at rest; direction modes report -1 and angle modes report
         // -1.0.
         control.reanchorChildren();
         switch (control.mode2) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
               changed = control.selector.setDirection((byte)-1);
               break;
            case 4:
            case 9:
               changed = control.selector.setAmount(-1.0);
               break;
            default:
               changed = false;
               break;
         }
      } else {
         control.endX = (short)x;
         control.endY = (short)y;
         switch (control.mode2) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
               // Four-way: the larger axis wins and a tie goes to the horizontal code, so (-5, -5)
               // gives 2 and (-3, -5) gives 0.
               if (!right && !down) {
                  changed = absX < absY ? control.selector.setDirection((byte)0) : control.selector.setDirection((byte)2);
                  break;
               }
               if (right && !down) {
                  changed = absX < absY ? control.selector.setDirection((byte)0) : control.selector.setDirection((byte)3);
                  break;
               }
               if (right && down) {
                  changed = absX < absY ? control.selector.setDirection((byte)1) : control.selector.setDirection((byte)3);
                  break;
               }
               if (!right && down) {
                  changed = absX < absY ? control.selector.setDirection((byte)1) : control.selector.setDirection((byte)2);
               }
               break;
            case 3:
            case 8:
               // 0.414 and 2.414 are tan(22.5) and tan(67.5), the borders of the diagonal sectors
               if (!right && !down) {
                  // A zero divisor is caught first; otherwise 3/4 = 0.75 lies between the limits
                  // and gives 9.
                  if (absY == 0) {
                     changed = control.selector.setDirection((byte)2);
                     break;
                  }
                  float ratio = (float)absX / absY;
                  changed = ratio < 0.414F ? control.selector.setDirection((byte)0)
                     : ratio >= 0.414F && ratio <= 2.414F ? control.selector.setDirection((byte)9) : control.selector.setDirection((byte)2);
                  break;
               }
               if (right && !down) {
                  if (absX == 0) {
                     changed = control.selector.setDirection((byte)0);
                     break;
                  }
                  float ratio = (float)absY / absX;
                  changed = ratio < 0.414F ? control.selector.setDirection((byte)3)
                     : ratio >= 0.414F && ratio <= 2.414F ? control.selector.setDirection((byte)11) : control.selector.setDirection((byte)0);
                  break;
               }
               if (right && down) {
                  if (absY == 0) {
                     changed = control.selector.setDirection((byte)3);
                     break;
                  }
                  float ratio = (float)absX / absY;
                  changed = ratio < 0.414F ? control.selector.setDirection((byte)1)
                     : ratio >= 0.414F && ratio <= 2.414F ? control.selector.setDirection((byte)12) : control.selector.setDirection((byte)3);
                  break;
               }
               if (!right && down) {
                  if (absX == 0) {
                     changed = control.selector.setDirection((byte)1);
                     break;
                  }
                  float ratio = (float)absY / absX;
                  changed = ratio < 0.414F ? control.selector.setDirection((byte)2)
                     : ratio >= 0.414F && ratio <= 2.414F ? control.selector.setDirection((byte)10) : control.selector.setDirection((byte)1);
               }
               break;
            case 4:
            case 9: {
               // Uses the raw offset with y growing downward, shifted into 0 up to 2π: (0, -10)
               // gives -π/2, stored as about 4.712.
               double angle = Math.atan2(dy, dx);
               double normalized = angle < 0.0 ? angle + 6.283185307179586 : angle;
               changed = control.selector.setAmount(normalized);
               break;
            }
            default:
               break;
         }
      }

      // Listeners are notified only when a selector setter returned true.
      if (changed) {
         control.sendEvent(name, control.selector);
      }
   }

   static boolean isKeyPadMode(DirectionControl control) {
      return control.mode2 == 1 || control.mode2 == 6;
   }

   static boolean isJoystickMode(DirectionControl control) {
      return control.mode2 == 0 || control.mode2 == 5;
   }

   private void addDirectionListener(TypedEventHandler listener) {
      super.getEvents().addHandler(name, listener);
   }

   /**
    * Creates a fresh selector, registers one MouseButtonHandler for down, up and move, and adds a
    * KeyStateHandler as a direction listener.
    */
   @Override
   public final void clearArcPoints() {
      this.selector = new DirectionEvent();
      MouseButtonHandler mouseHandler = new MouseButtonHandler(this);
      KeyStateHandler keyHandler = new KeyStateHandler(this);
      this.addMouseDownHandler(mouseHandler);
      this.addMouseUpHandler(mouseHandler);
      this.addMouseMoveHandler(mouseHandler);
      this.addDirectionListener(keyHandler);
   }

   /**
    * Rest point is inset by radius from the left and bottom edges: radius 60 and height 200 give
    * (60, 140) for both base and knob.
    */
   final void reanchorChildren() {
      this.startX = this.radius;
      this.startY = (short)(this.getHeight() - this.radius);
      this.endX = this.startX;
      this.endY = this.startY;
   }

   @Override
   protected final void paintAll(Canvas canvas) {
      // Nothing is drawn in modes 5 and 6, nor in modes 7 and up while the selector is idle;
      // otherwise the state theme is painted second, over the hover theme.
      boolean flag = this.mode2 > 4 && (this.mode2 < 7 || this.selector.isIdle());
      if (!flag) {
         this.setCenter(this.startX, this.startY);
         this.paintHoverTheme(canvas);
         this.setCenter(this.endX, this.endY);
         this.paintStateTheme(canvas);
      }
   }

   @Override
   protected final void readHeader(DataInputStream stream) throws Exception {
      super.readHeader(stream);
      this.mode2 = stream.readByte();
      this.originX = InputManager.toKeyCode(stream.readByte());
      this.arrowLength = InputManager.toKeyCode(stream.readByte());
      this.maxDistance = InputManager.toKeyCode(stream.readByte());
      this.sizeLimit = InputManager.toKeyCode(stream.readByte());
      this.originY = InputManager.toKeyCode(stream.readByte());
      this.threshold = InputManager.toKeyCode(stream.readByte());
      this.radius = (short)(stream.readShort() >> 1);
      this.reanchorChildren();
   }

   /**
    * Resolves the named callback through UIManager once and caches it, so removeDirectionChanged
    * finds the same object.
    */
   public final void addDirectionChanged(String name) {
      Listener handler = this.paintCache.get(name);
      if (handler == null) {
         handler = UIManager.getInstance().resultCallback(name);
         this.paintCache.put(name, handler);
      }

      this.addDirectionListener((TypedEventHandler)handler);
   }

   public final void removeDirectionChanged(String name) {
      TypedEventHandler listener = (TypedEventHandler)this.paintCache.remove(name);
      if (listener != null) {
         super.getEvents().removeHandler(DirectionControl.name, listener);
      }
   }

   @Override
   public final boolean isContainer() {
      return false;
   }
}
