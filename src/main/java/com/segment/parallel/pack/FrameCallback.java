/*
 * Lets step callers see visible frames via onFrame and add adjustDelay to each hold time.
 */
package com.segment.parallel.pack;

public interface FrameCallback {
   void onFrame(Frame frame, boolean paused);

   int adjustDelay(Frame frame);
}
