/*
 * Move rule that lets only an Avatar with offset 2 start a walk_left transition. On escape it
 * applies the tile priority as the entity's form and adds a StepEffect overlay to the tile.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.u.l.animation.overlay.StepEffect;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.ax.try_.layout.MovementType;

public final class LeftWalkMove extends MoveEffect {
   @Override
   public final boolean canApply(Tile tile, MapEntity entity, byte offset, byte delta) {
      if (entity instanceof Avatar && offset == 2) {
         return entity.behavior.beginTransition(tile, true, false, MovementType.walk_left);
      } else {
         return false;
      }
   }

   @Override
   public final boolean canEscape(Tile tile, MapEntity entity, boolean forward) {
      entity.position.setForm(tile.getPriority());
      if (!tile.hasEffects()) {
         // The boolean passed to the overlay compares the tile info x with 107 when moving forward
         // and 106 otherwise, and no overlay is added while the tile already has effects.
         tile.addEffect(new StepEffect(tile, entity, tile.getTileInfo().x == (forward ? 107 : 106), forward));
      }

      return true;
   }
}
