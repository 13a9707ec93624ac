package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class BasicMessageEffect extends Item implements BattleEffect {
   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // Message 667 is resolved for and names the target. The user and the other arguments are not
      // used.
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(667, target),
              new String[]{target.getDisplayName()}));
   }

   @Override
    public final byte getOrder() {
      return 34;
   }
}
