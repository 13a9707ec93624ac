/*
 * Move rule whose canApply result depends only on whether the entity is locked, ignoring the tile,
 * offset and delta.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;

public class LockedCheckMove extends MoveEffect {
   @Override
   public final boolean canApply(Tile tile, MapEntity entity, byte offset, byte delta) {
      return entity.isLocked();
   }
}
