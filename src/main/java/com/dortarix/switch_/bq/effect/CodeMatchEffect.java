/*
 * Move rule that starts a plain transition onto the tile only when the delta argument equals the
 * code given at construction; the trailing code parameter is not read.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;

public class CodeMatchEffect extends MoveEffect {
   private final byte code;

   public CodeMatchEffect(byte offset) {
      this.code = offset;
   }

   @Override
   public final boolean canUseOnWith(Tile tile, MapEntity entity, byte delta, byte code) {
      // One fixed spot (map kind 0, column 1, row 8, local y 4) is refused before the code is
      // compared.
      if (tile.getMap().getKind() == 0 && tile.getMap().getCol() == 1 && tile.getMap().getRow() == 8 && tile.getLocalY() == 4) {
         return false;
      } else {
         return delta == this.code ? entity.behavior.beginTransition(tile, false, false) : false;
      }
   }
}
