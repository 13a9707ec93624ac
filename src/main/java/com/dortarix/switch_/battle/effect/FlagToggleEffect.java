/*
 * Shows a message and may set the target's isSelected flag, depending on mode. Mode 0 shows one
 * message and sets the flag. Mode 1 shows the same message and leaves the flag alone. Mode 2 shows
 * a different message and clears the flag. Any other mode does nothing.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class FlagToggleEffect extends Item implements BattleEffect {
   private final byte mode;

   public FlagToggleEffect(byte mode) {
      this.mode = mode;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // A mode outside 0 to 2 matches no case, so there is no message and no flag change.
      switch(this.mode) {
      case 0:
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(727, target),
                 new String[]{target.getDisplayName()}));
         // The flag is set after the message has been passed to the screen.
         target.isSelected = true;
         break;
      case 1:
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(727, target),
                 new String[]{target.getDisplayName()}));
         break;
      case 2:
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(730, target),
                 new String[]{target.getDisplayName()}));
         // This is the last case, so it needs no break.
         target.isSelected = false;
      }

   }

   @Override
    public final byte getOrder() {
      return 110;
   }
}
