package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.map.Tile;

public final class DelayedEffect extends WalkRunMove {
   private final byte phase = 1;

   public DelayedEffect() {
      super(false, true);
   }

   /**
    * Applies only when gridX equals phase, which is always 1. Any other gridX is rejected before
    * WalkRunMove's own checks run.
    */
   @Override
   public final boolean canApply(Tile source, MapEntity entity, byte gridX, byte gridY) {
      return this.phase != gridX ? false : super.canApply(source, entity, gridX, gridY);
   }
}
