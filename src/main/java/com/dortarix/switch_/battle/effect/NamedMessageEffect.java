/*
 * Shows a message that names the user and a text string keyed by the stored nameId.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class NamedMessageEffect extends Item implements BattleEffect {
   private final short nameId;

   public NamedMessageEffect(short nameId) {
      this.nameId = nameId;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(571, user),
              new String[]{user.getDisplayName(), Messages.get(110000 + this.nameId)}));
   }

   @Override
    public final byte getOrder() {
      return 36;
   }
}
