/*
 * Blocks every entity except an Avatar with flag 4, which is blocked only when fromDir lacks bit
 * 64, so flag 4 lets it through on moves carrying that bit.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.ax.try_.layout.Flags;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.map.Tile;

public final class RestrictedEffect extends MoveEffect {
   @Override
   public final boolean isBlocked(Tile source, MapEntity entity, byte step, byte fromDir) {
      if (entity instanceof Avatar && ((Avatar)entity).hasFlag((byte)4)) {
         return !Flags.hasFlag(fromDir, (byte)64);
      } else {
         return true;
      }
   }
}
