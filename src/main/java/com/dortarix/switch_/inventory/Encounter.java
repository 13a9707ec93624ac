/*
 * Immutable value object that pairs a ClothingSlot with two bytes, a value and a palette code, all
 * in public final fields.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.ax.sprites.ClothingSlot;

public final class Encounter {
   public final ClothingSlot slot;
   public final byte value;
   public final byte paletteCode;

   /**
    * The values are stored as given, unchecked.
    */
   public Encounter(ClothingSlot slot, byte value, byte paletteCode) {
      this.slot = slot;
      this.value = value;
      this.paletteCode = paletteCode;
   }
}
