/*
 * Adds timed decals to a tile when spawnable entities use it or step on it, with a sound for
 * blocking entities; isEnabled reports false.
 */
package com.dortarix.switch_.bq.effect.special;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.u.l.effects.TimedDecalEffect;

public final class StatusEffect extends MoveEffect {
   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final boolean canUseOn(Tile source, MapEntity entity) {
      if (entity.canSpawn()) {
         // canUseOn adds a decal with argument 0 only when the tile has no effects, so repeated
         // use does not pile them up.
         if (!source.hasEffects() && !Globals.screenHost.isPaused()) {
            source.addEffect(new TimedDecalEffect(0));
         }
      }

      return super.canUseOn(source, entity);
   }

   @Override
   public final boolean onStep(Tile source, Tile dest, MapEntity entity, byte dir) {
      if (entity.canSpawn()) {
         if (!Globals.screenHost.isPaused()) {
            // Each step adds a decal whether or not others exist, with 75 for a locked entity, 100
            // for an active one and 150 otherwise.
            source.addEffect(new TimedDecalEffect(entity.isLocked() ? 75 : (entity.isActive() ? 100 : 150)));
            if (entity.isBlocking()) {
               Globals.soundManager.playSoundEffectMuted((byte)2, (short)1662, true);
            }
         }
      }

      return super.onStep(source, dest, entity, dir);
   }
}
