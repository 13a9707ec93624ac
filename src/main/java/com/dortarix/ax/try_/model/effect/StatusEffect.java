/*
 * Type 2 effect whose count is always 1; the constructor stores effectId in amount and extraFlag
 * in tier, all as public fields.
 */
package com.dortarix.ax.try_.model.effect;

public final class StatusEffect extends Effect {
   public StatusEffect(byte flag, short effectId, byte extraFlag) {
      this.flag = flag;
      this.amount = effectId;
      this.tier = extraFlag;
   }

   @Override
   public final byte getCount() {
      return 1;
   }

   @Override
   public final byte getType() {
      return 2;
   }

   public byte flag;
   public short amount;
   public byte tier;
}
