/*
 * Spawns a terrain burst when an entity uses the tile and plays a throttled weather sound on
 * steps. Both happen only for non-mirrored entities on tiles whose layer has bit 8. Effects built
 * with the two-argument constructor act only in season 3. The DUST type reports itself disabled
 * with priority 600; other types keep the defaults.
 */
package com.dortarix.switch_.bq.effect.special;

import com.dortarix.ax.util.DelayTimer;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.u.l.effects.TerrainBurstEffect;

public final class WeatherEffect extends MoveEffect {
   private DelayTimer cooldown = new DelayTimer(125);
   private WeatherType weather;
   private boolean alternate;

   public WeatherEffect(WeatherType weather) {
      this.weather = weather;
      this.alternate = false;
   }

   /**
    * The byte argument is ignored; this constructor only sets alternate.
    */
   public WeatherEffect(WeatherType weather, byte unused) {
      this.weather = weather;
      this.alternate = true;
   }

   @Override
   public final boolean isEnabled() {
      return this.weather == WeatherEffect.WeatherType.DUST ? false : super.isEnabled();
   }

   @Override
   public final int getPriority() {
      return this.weather == WeatherEffect.WeatherType.DUST ? 600 : 0;
   }

   @Override
   public final boolean canUseOn(Tile source, MapEntity entity) {
      if (!entity.isMirrored()) {
         // Layer bit 8 gates both hooks; without it the effect only returns the base result.
         if ((source.getLayer() & 8) != 0) {
            if (!Globals.screenHost.isPaused()) {
               if (this.alternate && DayNightClock.getInstance().getSeason() != 3) {
                  return super.canUseOn(source, entity);
               }

               // The burst takes the weather type, the entity's map group and position flags, and
               // whether the entity is locked.
               source.addEffect(new TerrainBurstEffect(this.weather, entity.position.mapGroup, entity.position.flags, entity.isLocked()));
            }
         }
      }

      return super.canUseOn(source, entity);
   }

   @Override
   public final boolean onStep(Tile source, Tile dest, MapEntity entity, byte dir) {
      if (!entity.isMirrored()) {
         if ((source.getLayer() & 8) != 0) {
            if (this.alternate && DayNightClock.getInstance().getSeason() != 3) {
               return super.onStep(source, dest, entity, dir);
            }

            if (entity.isBlocking() && this.cooldown.tryFire()) {
               Globals.soundManager.playSoundWithPitch(this.weather.soundId, true, 0.0F, 0.35F);
            }
         }
      }

      return super.onStep(source, dest, entity, dir);
   }

   /**
    * Each constant carries the sound id that onStep plays for it.
    */
   public static enum WeatherType {
      SAND((short)1663), DUST((short)1772), ICE((short)1660);

      private short soundId;

      private WeatherType(short sound) {
         this.soundId = sound;
      }
   }
}
