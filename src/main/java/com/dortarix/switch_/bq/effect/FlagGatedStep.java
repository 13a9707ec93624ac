/*
 * Step rule that refuses any step by an entity carrying flag 8 and otherwise behaves like
 * DefaultStepEffect, including the session call.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;

public final class FlagGatedStep extends DefaultStepEffect {
   @Override
   public final boolean onStep(Tile tile, Tile triggerTile, MapEntity entity, byte direction) {
      return entity.hasFlag((byte)8) ? false : super.onStep(tile, triggerTile, entity, direction);
   }
}
