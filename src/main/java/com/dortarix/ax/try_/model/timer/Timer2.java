/*
 * Countdown in whole seconds: start stores the seconds left and, if running, the current time, and
 * getRemaining subtracts the elapsed seconds and clamps the result between 0 and a cap set by
 * start.
 */
package com.dortarix.ax.try_.model.timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Timer2 {
   public Timer2() {
      this.baseSeconds = 0;
      this.stepSeconds = 0;
      this.extraSeconds = 0;
      // seconds is still 0 here because its initializer runs before this body, so a new timer
      // reports 0 remaining.
      this.remaining = this.seconds;
   }

   public final int getRemaining() {
      int result;
      if (this.running) {
         result = this.remaining - (int)(System.currentTimeMillis() / 1000L - this.startTime);
         if (result < 0) {
            result = 0;
         }

         if (this.maxSeconds > 0 && result > this.maxSeconds) {
            result = this.maxSeconds;
         }
      } else {
         result = this.remaining;
      }

      return result;
   }

   public final void start(boolean running, int remainingSeconds) {
      this.running = running;
      this.remaining = remainingSeconds;
      if (running) {
         this.startTime = (int)(System.currentTimeMillis() / 1000L);
         // Clearing the cap first keeps the previous cap from clamping the read below; start(true,
         // 30) within the same second sets the cap to 29.
         this.maxSeconds = -1;
         this.maxSeconds = this.getRemaining() - 1;
      } else {
         this.maxSeconds = -1;
      }
   }

   private static final Logger LOG = LoggerFactory.getLogger(Timer2.class);
   private final int baseSeconds;

   public boolean running = false;
   private int startTime = 0;
   private int maxSeconds = -1;
   public int seconds = 0;
   private final int stepSeconds;
   private final int extraSeconds;
   private int remaining;
}
