/*
 * Shows one message built from key 5010 and the text looked up by the clause's extra field. It
 * uses no battler data.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.Clause;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class ItemNameEffect extends Item implements BattleEffect {
   private final Clause item;

   public ItemNameEffect(Clause item) {
      this.item = item;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // This uses the two-argument Messages.format form, with no MessageMode, group or
      // countForImport value.
      screen.showMessage(Messages.format(5010, Messages.get(this.item.extra)));
   }

   @Override
    public final byte getOrder() {
      return 74;
   }
}
