/*
 * Abstract base for effect data: the getters return empty arrays or zero unless a subclass
 * overrides them, and each subclass supplies a byte type code.
 */
package com.dortarix.ax.try_.model.effect;

import com.dortarix.errors.AppException;
import com.dortarix.ax.util.Description;

public abstract class Effect extends AppException {
   public Description[] getEffects() {
      return new Description[0];
   }

   public int getPriority() {
      return 0;
   }

   public short[] getValues() {
      return new short[0];
   }

   public byte getCount() {
      return 0;
   }

   public abstract byte getType();
}
