/*
 * Reports itself volatile; every other hook keeps MoveEffect's defaults.
 */
package com.dortarix.switch_.bq.effect;

public final class VolatileEffect extends MoveEffect {
   @Override
   public final boolean isVolatile() {
      return true;
   }
}
