/*
 * Move rule that reacts only to Avatar entities. It first advances the tile's animation frame.
 * Then, unless the avatar carries flag 8, it starts a transition onto the tile with a walk or run
 * animation chosen from the direction.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.ax.try_.layout.MovementType;

public final class AvatarStepMove extends MoveEffect {
   @Override
   public final boolean canApply(Tile tile, MapEntity entity, byte direction, byte delta) {
      if (!(entity instanceof Avatar)) {
         return false;
      } else {
         // Frame 566 advances to 567, and any other current frame is set to 518. This runs before
         // the flag check, so the frame changes even when the move is refused.
         short nextFrame = (short)(tile.getFrame() == 566 ? 567 : 518);
         tile.onTick(nextFrame, tile.getLayer());
         if (((Avatar)entity).hasFlag((byte)8)) {
            return false;
         } else {
            MovementType movement = MovementType.walk_left;
            // Directions 0, 1 and 3 map to down, up and right, and 2 or any other value falls to
            // left. A locked entity gets the run variant, so direction 1 while locked gives
            // run_up.
            switch (direction) {
               case 0:
                  movement = entity.isLocked() ? MovementType.run_down : MovementType.walk_down;
                  break;
               case 1:
                  movement = entity.isLocked() ? MovementType.run_up : MovementType.walk_up;
                  break;
               case 3:
                  movement = entity.isLocked() ? MovementType.run_right : MovementType.walk_right;
                  break;
               default:
                  movement = entity.isLocked() ? MovementType.run_left : MovementType.walk_left;
            }

            return entity.behavior.beginTransition(tile, false, false, movement);
         }
      }
   }
}
