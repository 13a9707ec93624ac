/*
 * Decides passage across a restricted side and blocks any entity that is not an Avatar.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.ax.try_.layout.Flags;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.map.Tile;

public final class SideRestrictEffect extends MoveEffect {
   private boolean sideA;
   private boolean fromAbove;

   public SideRestrictEffect(boolean vertical, boolean inverted) {
      this.sideA = vertical;
      this.fromAbove = inverted;
   }

   @Override
   public final boolean isBlocked(Tile source, MapEntity entity, byte step, byte fromDir) {
      if (entity instanceof Avatar) {
         boolean forceAscend = Flags.hasFlag(fromDir, (byte)64);
         // Unless fromDir has bit 64 or sideA is set, steps 0 to 3 are always blocked; in every
         // other case the Avatar is blocked only when it lacks flag 2.
         if (forceAscend || this.sideA || step != 1 && step != 0) {
            if (!forceAscend && !this.sideA && (step == 3 || step == 2)) {
               return true;
            } else {
               return !((Avatar)entity).hasFlag((byte)2);
            }
         } else {
            return true;
         }
      } else {
         return true;
      }
   }
}
