/*
 * Move rule whose isAffectedBy answers true only for the single direction byte given at
 * construction.
 */
package com.dortarix.switch_.bq.effect;

public final class DirectionEffect extends MoveEffect {
   private byte direction;

   public DirectionEffect(byte dir) {
      this.direction = dir;
   }

   @Override
   public final boolean isAffectedBy(byte lexeme) {
      return lexeme == this.direction;
   }
}
