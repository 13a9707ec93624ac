/*
 * Base for the tile effects that extend it. Every hook returns a neutral default, so a subclass
 * overrides only the queries it changes. Boolean checks default to false, except canRemove,
 * canStack, isPersistent and isEnabled, which default to true; lookups return null or 0, and
 * renderEffect draws nothing. Overrides in the special package and in RefreshEffect call the super
 * method after their side effects, so they still hand back these defaults.
 */
package com.dortarix.switch_.bq.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.map.MapTile;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.Tile;
import com.dortarix.client.ui.scene.actor.BattleActor;

public class MoveEffect {
   public boolean isBlocked(Tile source, MapEntity entity, byte step, byte fromDir) {
      return false;
   }

   public Tile getReplacement(MapObject object, Tile source, Tile dest, byte step) {
      return null;
   }

   public boolean canEscape(Tile source, MapEntity entity, boolean wholeTile) {
      return false;
   }

   public boolean isImmune(byte type) {
      return false;
   }

   public boolean canUseOn(Tile source, MapEntity entity) {
      return false;
   }

   public boolean canUseOnWith(Tile source, MapEntity entity, byte gridX, byte gridY) {
      return false;
   }

   /**
    * Default false; step-triggered subclasses spawn decals or sounds and then return this value
    * through super.onStep.
    */
   public boolean onStep(Tile source, Tile dest, MapEntity entity, byte dir) {
      return false;
   }

   public boolean canRemove(MapEntity entity) {
      return true;
   }

   public boolean matchesType(byte type) {
      return false;
   }

   public boolean canStack() {
      return true;
   }

   public void renderEffect(Tile source, MapEntity entity, ModelBatch batch, Environment environment, BattleActor mapCamera, float x, float y, float z) {}

   public boolean isPersistent() {
      return true;
   }

   public boolean isEnabled() {
      return true;
   }

   public boolean isDisabled() {
      return false;
   }

   public boolean isVolatile() {
      return false;
   }

   public boolean isAffectedBy(byte specialEffect) {
      return false;
   }

   public boolean isFlagged(byte flags) {
      return false;
   }

   public boolean isSpecial() {
      return false;
   }

   public MapTile getTrigger(Tile source, byte gridX) {
      return null;
   }

   public int getPriority() {
      return 0;
   }

   public int getCount(Tile grid, Tile layer) {
      return 0;
   }

   /**
    * Only solid entities are touched, and the cast requires each solid entity passed here to be an
    * Avatar, whose rank is set to 0; a null entity is ignored.
    */
   public void resetCounter(Tile source, MapEntity entity, SpriteBatch batch, int x, int y, int width, int height) {
      if (entity != null && entity.isSolid()) {
         ((Avatar)entity).rank = 0;
      }

   }

   public boolean canApply(Tile source, MapEntity entity, byte gridX, byte gridY) {
      return false;
   }
}
