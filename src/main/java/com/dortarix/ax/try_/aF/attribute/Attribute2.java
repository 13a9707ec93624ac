/*
 * Holds one attribute record of byte values and an EncounterType, plus a private flag byte tested
 * as a bitmask.
 */
package com.dortarix.ax.try_.aF.attribute;

import com.dortarix.ax.battle.EncounterType;

public final class Attribute2 {
   public byte type;
   public byte power;
   public EncounterType trait;
   private byte flags;
   public byte min;
   public byte max;
   public byte step;

   public Attribute2(byte type, byte power, EncounterType trait, byte flags, byte min, byte max, byte step) {
      this.type = type;
      this.power = power;
      this.trait = trait;
      this.flags = flags;
      this.min = min;
      this.max = max;
      this.step = step;
   }

   public final boolean hasFlag(byte flag) {
      // True if any bit of flag is set, so a mask of several bits matches when just one of them is
      // present.
      return (this.flags & flag) != 0;
   }
}
