/*
 * Shows one of two target messages, picked by variant. Nothing in the battle changes.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class SwitchPairEffect extends Item implements BattleEffect {
   private final byte variant;

   public SwitchPairEffect(byte variant) {
      this.variant = variant;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // Only variants 0 and 1 show anything. Any other value makes apply do nothing.
      switch(this.variant) {
      case 0:
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(658, target),
                 new String[]{target.getDisplayName()}));
         break;
      case 1:
         // This is the last case, so it needs no break.
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(661, target),
                 new String[]{target.getDisplayName()}));
      }

   }

   @Override
    public final byte getOrder() {
      return 94;
   }
}
