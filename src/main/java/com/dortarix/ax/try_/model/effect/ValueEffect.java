/*
 * Type 1 effect holding a count and an array of shorts, both returned as given; the count is
 * stored independently of the array's length.
 */
package com.dortarix.ax.try_.model.effect;

public final class ValueEffect extends Effect {
   public ValueEffect(byte count, short[] values) {
      this.count = count;
      this.values = values;
   }

   @Override
   public final short[] getValues() {
      return this.values;
   }

   @Override
   public final byte getCount() {
      return this.count;
   }

   @Override
   public final byte getType() {
      return 1;
   }

   private final short[] values;
   private final byte count;
}
