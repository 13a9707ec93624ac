/*
 * Draws a seasonal billboard icon on a tile and, when an entity steps onto it, spawns a delayed
 * decal animation and a sound. The icon index is the offset plus the current season, moved one
 * further in season 3 when flipped is set. onStep and renderEffect both work the index out this
 * way. isEnabled reports false.
 */
package com.dortarix.switch_.bq.effect.special;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.map.Tile;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;
import com.dortarix.switch_.u.l.effects.DelayedDecalEffect;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public final class OffsetIconEffect extends MoveEffect {
   private int offset;
   private Sprite2 sprite;
   private boolean flipped = false;

   public OffsetIconEffect(int iconOffset, boolean flip) {
      this.offset = iconOffset;
      this.flipped = flip;
   }

   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final boolean onStep(Tile source, Tile dest, MapEntity entity, byte dir) {
      // Duration is 0 for a locked entity, 35 for an active one and 75 otherwise. Delay is 150 in
      // map group 1, plus 500 when the behavior was interrupted, so an interrupted entity in group
      // 1 waits 650.
      int duration = entity.isLocked() ? 0 : (entity.isActive() ? 35 : 75);
      int appliedDelay = entity.position.mapGroup == 1 ? 150 : 0;
      if (entity.behavior.interrupted) {
         appliedDelay += 500;
      }

      int iconIndex = this.offset + DayNightClock.getInstance().getSeason();
      // Example: offset 10 in season 3 with flipped set gives 10 + 3 + 1 = 14.
      if (this.flipped && DayNightClock.getInstance().getSeason() == 3) {
         ++iconIndex;
      }

      if (entity.canSpawn() && !Globals.screenHost.isPaused()) {
         source.addEffect(new DelayedDecalEffect(entity, appliedDelay, duration, iconIndex).setFrameDuration(entity.position.mapGroup == 0 ? 50 : 75));
         if (entity.isBlocking()) {
            Globals.soundManager.playSoundEffectMuted((byte)2, (short)1658, true);
         }
      }

      return super.onStep(source, dest, entity, dir);
   }

   @Override
   public final void renderEffect(Tile source, MapEntity entity, ModelBatch batch, Environment environment, BattleActor mapCamera, float x, float y, float z) {
      // The static icon is drawn only while the tile has no effects of its own and the entity can
      // spawn.
      if (source != null && !source.hasEffects() && entity.canSpawn()) {
         int iconFrame = this.offset + DayNightClock.getInstance().getSeason();
         if (this.flipped && DayNightClock.getInstance().getSeason() == 3) {
            ++iconFrame;
         }

         TextureRegion[] keyFrames = OverworldModels.getInstance().getRegions(iconFrame);
         // The sprite is built once, then given region 3 of the current index every frame so that
         // a season change shows; getRegions must return at least four regions.
         if (this.sprite == null) {
            this.sprite = Sprite2.createPlain(keyFrames[3]);
         }

         this.sprite.setRegionWithUv(keyFrames[3], false);
         this.sprite.setScale(0.01275F);
         this.sprite.setMirrored(MapLevel.mirrored);
         this.sprite.setPositionXyz(x, y + 0.025F, z + 0.125F);
         this.sprite.orientTowards(mapCamera.position, mapCamera.up);
         this.sprite.updateTransform();
         batch.render(this.sprite, environment);
      }
   }
}
