/*
 * Holds a turn count, a weather code and a timer set at construction; weather is the only public
 * field.
 */
package com.dortarix.ax.try_.model.tournament;

import com.dortarix.ax.try_.av.package_.data.ImportHolder;

public final class Battle extends ImportHolder {
   public Battle(int turnCount, short weather, int timer) {
      this.turnCount = turnCount;
      this.weather = weather;
      this.timer = timer;
   }

   private int turnCount;
   public short weather;
   private int timer;
}
