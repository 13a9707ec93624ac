/*
 * Shows one of two messages about the target, picked by enabled, then copies enabled into the
 * target's hasCrit field.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class ToggleFlagEffect extends Item implements BattleEffect {
   private final boolean enabled;

   public ToggleFlagEffect(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option,
            GameScreen screen, Bucket bag) {
      // The two checks are opposite, so exactly one message is shown for each call.
      if (this.enabled) {
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(568, target),
                 new String[]{target.getDisplayName()}));
      }

      if (!this.enabled) {
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(574, target),
                 new String[]{target.getDisplayName()}));
      }

      // This always overwrites the field: true sets it and false clears it.
      target.hasCrit = this.enabled;
   }

   @Override
    public final byte getOrder() {
      return 35;
   }
}
