/*
 * Sets the target's HP to the hp value kept by SwitchInEffect, queues an HP update, then shows a
 * message that names the target. It overrides apply completely.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.super_.text.Messages;

public final class ReturnEffect2 extends SwitchInEffect {
   public ReturnEffect2(short hp) {
      super(hp);
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // HP is set before HpUpdateAction is built, so the update is made after the new value is
      // stored.
      target.setHp(this.hp);
      screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target)));
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(324, target),
              new String[]{target.getDisplayName()}));
   }

   @Override
    public final byte getOrder() {
      return 19;
   }
}
