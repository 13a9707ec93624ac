/*
 * Move rule that starts a directional walk transition onto a tile and passes its two constructor
 * flags to beginTransition. On escape it attaches a ChargeEffect overlay to flagged tiles, but
 * only when running is allowed.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.u.l.animation.overlay.ChargeEffect;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.ax.try_.layout.MovementType;

public class WalkRunMove extends MoveEffect {
   private final boolean allowRun;
   private final boolean allowWalk;

   public WalkRunMove(boolean run, boolean walk) {
      this.allowRun = run;
      this.allowWalk = walk;
   }

   @Override
   public boolean canApply(Tile tile, MapEntity entity, byte offset, byte delta) {
      // Offsets 0, 1 and 3 give down, up and right, while 2 and any other value stay walk_left;
      // unlike AvatarStepMove, the locked state does not choose a run variant here.
      MovementType movementType = MovementType.walk_left;
      switch (offset) {
         case 0:
            movementType = MovementType.walk_down;
            break;
         case 1:
            movementType = MovementType.walk_up;
            break;
         case 3:
            movementType = MovementType.walk_right;
      }

      // Two fixed map areas refuse the move: blocking tiles on map kind 1, column 76, rows 35 to
      // 39, and any tile on map kind 0, column 30, row 0.
      if (tile.isBlocking() && tile.getMap().getKind() == 1 && tile.getMap().getCol() == 76 && tile.getMap().getRow() >= 35 && tile.getMap().getRow() <= 39) {
         return false;
      } else {
         return tile.getMap().getKind() == 0 && tile.getMap().getCol() == 30 && tile.getMap().getRow() == 0 ? false : entity.behavior.beginTransition(tile, this.allowRun, this.allowWalk, movementType);
      }
   }

   @Override
   public final boolean canEscape(Tile tile, MapEntity entity, boolean forward) {
      // The result is false when the tile has no info, its info is not flagged, or running is not
      // allowed, so WalkRunMove(false, true) returns false here for every tile.
      if (tile.getTileInfo() == null || !tile.getTileInfo().isFlagged() || !this.allowRun) {
         return false;
      } else {
         // The result is still true when an effect already exists; only the overlay is skipped, so
         // it is not stacked.
         if (!tile.hasEffects()) {
            tile.addEffect(new ChargeEffect(tile.getMap(), tile, tile.getTileInfo(), forward));
         }

         return true;
      }
   }
}
