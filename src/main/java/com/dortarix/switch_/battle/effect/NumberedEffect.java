/*
 * Shows one fixed-group message whose key is 100 plus the stored offset. It uses no battler or
 * move data.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class NumberedEffect extends Item implements BattleEffect {
   private final byte offset;

   public NumberedEffect(byte offset) {
      this.offset = offset;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // The sum is done in int, so a byte offset of 5 gives 105. The byte range lets the key run
      // from -28 to 227.
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, this.offset + 100));
   }

   @Override
    public final byte getOrder() {
      return 16;
   }
}
