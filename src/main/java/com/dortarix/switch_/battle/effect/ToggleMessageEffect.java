/*
 * Shows a target message that depends on enabled. When enabled is false, it also queues a status
 * ailment action for the target with argument 0. No battler field is written directly.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.StatusAilmentAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class ToggleMessageEffect extends Item implements BattleEffect {
   private final boolean enabled;

   public ToggleMessageEffect(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      if (this.enabled) {
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(288, target),
                 new String[]{target.getDisplayName()}));
      } else {
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(294, target),
                 new String[]{target.getDisplayName()}));
         // The action is queued after the message is passed to the screen, and only on this path.
         screen.enqueueAction(new StatusAilmentAction(screen, target, (byte)0));
      }

   }

   @Override
    public final byte getOrder() {
      return 5;
   }
}
