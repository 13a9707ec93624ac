/*
 * Type 3 effect with a count, a MessageMode and a short minimum and maximum; only the count goes
 * through the Effect getters, and the rest is read from public fields.
 */
package com.dortarix.ax.try_.model.effect;

import com.dortarix.ax.battle.MessageMode;

public final class RatioEffect extends Effect {
   public RatioEffect(byte count, MessageMode ratio, short minValue, short maxValue) {
      this.count = count;
      this.ratio = ratio;
      this.minValue = minValue;
      this.maxValue = maxValue;
   }

   @Override
   public final byte getCount() {
      return this.count;
   }

   @Override
   public final byte getType() {
      return 3;
   }

   public byte count;
   public MessageMode ratio;
   public short minValue;
   public short maxValue;
}
