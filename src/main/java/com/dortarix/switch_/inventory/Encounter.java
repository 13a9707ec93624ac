package com.dortarix.switch_.inventory;

import com.dortarix.ax.sprites.ClothingSlot;

public final class Encounter {
   public final ClothingSlot table;
   public final byte minLevel;
   public final byte maxLevel;

   /**
    * The bounds are stored as given, with no check that min <= max.
    */
   public Encounter(ClothingSlot table, byte min, byte max) {
      this.table = table;
      this.minLevel = min;
      this.maxLevel = max;
   }
}
