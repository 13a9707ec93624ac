/*
 * Sets the target's HP to the inherited hp value and queues its HP update. The message names the
 * user, not the target whose HP changed.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.super_.text.Messages;

public final class SwapEffect extends SwitchInEffect {
   public SwapEffect(short hp) {
      super(hp);
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      target.setHp(this.hp);
      screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target)));
      // The count comes from the user, to match the name placed in the message.
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(700, user),
              new String[]{user.getDisplayName()}));
   }

   @Override
    public final byte getOrder() {
      return 41;
   }
}
