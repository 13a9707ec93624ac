/*
 * Base type for a single map cell: it holds local coordinates and a small list of effects, and
 * gives default answers for movement, visibility and animation queries that subclasses may
 * override. Entry and exit checks are forwarded to the MoveEffect that getRules returns. Effects
 * are added only after the thread assertion passes, are capped at four per tile, and are pruned
 * lazily when hasEffects or getEffects is called.
 */
package com.dortarix.switch_.map;

import com.badlogic.gdx.utils.Array;
import com.dortarix.switch_.u.l.animation.overlay.Effect;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.bq.effect.RuleTable;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.ax.super_.tile.AnimatedTile;
import com.dortarix.ax.util.ThreadGuard;

import java.util.Iterator;

public abstract class Tile {
   /**
    * Stays null until the first addEffect, so getEffects can return null.
    */
   public Array<Effect> effects = null;
   protected short localX;
   protected short localY;

   public Tile(short localX, short localY) {
      this.localX = localX;
      this.localY = localY;
   }

   /**
    * Entries that are null or report isFinished are removed in place through the iterator.
    */
   private void removeExpiredEffects() {
      Iterator<Effect> iterator = this.effects.iterator();

      while(iterator.hasNext()) {
         Effect effect = iterator.next();
         if (effect != null && !effect.isFinished()) {
            continue;
         }

         iterator.remove();
      }
   }

   // at most four effects are kept on a tile
   public final void addEffect(Effect effect) {
      ThreadGuard.assertOwnerThread();
      if (this.effects == null) {
         this.effects = new Array<>(false, 4);
      }

      // A fifth effect is dropped without notice, and the map's onLinked hook runs only when an
      // effect is actually stored.
      if (this.effects.size <= 3) {
         this.effects.add(effect);
         this.getMap().onLinked(this);
      }

   }

   public boolean isAllowed(byte flag) {
      return true;
   }

   /**
    * The base version throws, so only subclasses that override it can handle interaction.
    */
   public void onInteract(MoveEffect effect) {
      throw new RuntimeException();
   }

   public AnimatedTile getTileInfo() {
      return null;
   }

   public abstract MapObject getMap();

   public float getDepth() {
      return 0.0F;
   }

   public abstract byte getLayer();

   public short getLocalX() {
      return this.localX;
   }

   public boolean canSee(byte flag) {
      return false;
   }

   public final Array<Effect> getEffects() {
      // The call is made for its pruning side effect, so the returned array holds no finished
      // effects.
      this.hasEffects();
      return this.effects;
   }

   /**
    * Both movement checks delegate to getRules, which returns RuleTable.NO_RULE unless a subclass
    * overrides it.
    */
   public boolean canEnterFrom(Tile from, MapEntity entity, byte facing, byte movement) {
      return this.getRules().canApply(from, entity, facing, movement);
   }

   public byte getPriority() {
      return 0;
   }

   public abstract byte getTileType();

   public boolean canExitTo(Tile to, MapEntity entity, byte facing, byte movement) {
      return this.getRules().canUseOnWith(to, entity, facing, movement);
   }

   public abstract boolean isBlocking();

   public MoveEffect getRules() {
      return RuleTable.NO_RULE;
   }

   public void onTick(short value, byte flag) {
   }

   // drops finished effects before answering
   public final boolean hasEffects() {
      boolean present = false;
      if (this.effects != null && this.effects.size != 0) {
         this.removeExpiredEffects();
         if (this.effects.size != 0) {
            present = true;
         }
      }

      return present;
   }

   public boolean isHidden() {
      return false;
   }

   public boolean isBridge() {
      return false;
   }

   public short getFrame() {
      return 0;
   }

   public boolean isAnimated() {
      return false;
   }

   public short getLocalY() {
      return this.localY;
   }
}
