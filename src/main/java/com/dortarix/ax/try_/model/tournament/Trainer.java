/*
 * Holds a rank, a trainer class and money set at construction; trainerClass is the only public
 * field.
 */
package com.dortarix.ax.try_.model.tournament;

import com.dortarix.ax.try_.av.package_.data.ImportHolder;

public final class Trainer extends ImportHolder {
   public Trainer(int rank, byte trainerClass, int money) {
      this.rank = rank;
      this.trainerClass = trainerClass;
      this.money = money;
   }

   private int rank;
   public byte trainerClass;
   private int money;
}
