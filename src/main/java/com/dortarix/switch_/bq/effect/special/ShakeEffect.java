/*
 * Plays a throttled sound when a blocking entity steps onto the tile, and on each render has the
 * entity's container draw through drawShibuki; isEnabled reports false.
 */
package com.dortarix.switch_.bq.effect.special;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.dortarix.ax.util.DelayTimer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.map.Tile;
import com.dortarix.client.ui.scene.actor.BattleActor;

public final class ShakeEffect extends MoveEffect {
   /**
    * One timer serves every step on this effect instance, so rapid steps within the 125 interval
    * play the sound only once.
    */
   private DelayTimer cooldown = new DelayTimer(125);

   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final boolean onStep(Tile source, Tile dest, MapEntity entity, byte dir) {
      if (entity.isBlocking() && this.cooldown.tryFire()) {
         Globals.soundManager.playSoundWithPitch((short)1662, true, 0.0F, 0.35F);
      }

      return super.onStep(source, dest, entity, dir);
   }

   @Override
   public final void renderEffect(Tile source, MapEntity entity, ModelBatch batch, Environment environment, BattleActor mapCamera, float x, float y, float z) {
      // Runs for any source, but entity must be non-null.
      entity.getContainer().drawShibuki(batch, environment, mapCamera);
   }
}
