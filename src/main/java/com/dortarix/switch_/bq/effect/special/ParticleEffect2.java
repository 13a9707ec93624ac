/*
 * Spawns a seasonal decal animation when an entity steps onto the tile, and draws a billboard
 * there while the tile has no running effects. The region set is chosen by frameIndex plus the
 * current season. isEnabled reports false, and canStack reports false, unlike the base default.
 */
package com.dortarix.switch_.bq.effect.special;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.map.Tile;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;
import com.dortarix.switch_.u.l.effects.DecalAnimationEffect;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public final class ParticleEffect2 extends MoveEffect {
   private int frameIndex;
   private Sprite2 billboard;
   private static final Vector3 tempVector = new Vector3();

   public ParticleEffect2(int effectIndex) {
      this.frameIndex = effectIndex;
   }

   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final boolean onStep(Tile source, Tile dest, MapEntity entity, byte dir) {
      // Nothing spawns for entities that cannot spawn or while the screen host is paused; the
      // sound plays only for a blocking entity.
      if (entity.canSpawn() && !Globals.screenHost.isPaused()) {
         source.addEffect(new DecalAnimationEffect(this.frameIndex + DayNightClock.getInstance().getSeason()));
         if (entity.isBlocking()) {
            Globals.soundManager.playSoundEffectMuted((byte)2, (short)1658, true);
         }
      }

      return super.onStep(source, dest, entity, dir);
   }

   @Override
   public final void renderEffect(Tile source, MapEntity entity, ModelBatch batch, Environment environment, BattleActor mapCamera, float x, float y, float z) {
      if (source != null && !source.hasEffects() && entity.canSpawn()) {
         TextureRegion[] keyFrames = OverworldModels.getInstance().getRegions(this.frameIndex + DayNightClock.getInstance().getSeason());
         // The billboard is created once, from region 1 of the set current at its first render. It
         // is then reused, with its scale, mirroring, position and camera-facing orientation
         // updated each frame.
         if (this.billboard == null) {
            this.billboard = Sprite2.createPlain(keyFrames[1]);
         }

         tempVector.set(x, y, z + 0.066F).add(MapLevel.offset);
         this.billboard.setScale(0.012F);
         this.billboard.setMirrored(MapLevel.mirrored);
         // The billboard is offset by 0.065 on z from the given point.
         this.billboard.setPositionXyz(x, y, z + 0.065F);
         this.billboard.orientTowards(mapCamera.position, mapCamera.up);
         this.billboard.updateTransform();
         batch.render(this.billboard, environment);
      }
   }

   @Override
   public final boolean canStack() {
      return false;
   }
}
