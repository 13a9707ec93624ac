/*
 * Step rule built on ByteSetEffect. Apart from one excluded map, it calls the session's
 * onBattleEnd for a step by the world's primary entity, then defers to the inherited onStep.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;

public class DefaultStepEffect extends ByteSetEffect {
   /**
    * Shared instance with no codes, registered in RuleTable for many slots across several layers.
    */
   public static final DefaultStepEffect NONE = new DefaultStepEffect();

   public DefaultStepEffect() {
      super();
   }

   public DefaultStepEffect(byte... variants) {
      super(variants);
   }

   @Override
   public boolean onStep(Tile tile, Tile triggerTile, MapEntity entity, byte direction) {
      // On the map with kind 1, column 65, row 0, the step returns false without notifying the
      // session or calling the parent.
      if (tile != null && tile.getMap() != null && tile.getMap().getKind() == 1 && tile.getMap().getCol() == 65 && tile.getMap().getRow() == 0) {
         return false;
      } else {
         // Only even directions (low bit clear) by the world's player count as a step of the
         // player's step counters.
         if ((direction & 1) == 0 && Globals.session != null && Globals.world != null && entity == Globals.world.primaryEntity) {
            Globals.session.onBattleEnd();
         }

         return super.onStep(tile, triggerTile, entity, direction);
      }
   }
}
