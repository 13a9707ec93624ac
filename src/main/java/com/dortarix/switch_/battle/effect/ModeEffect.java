/*
 * Acts on kind. Kind 0 shows a message and sets the battle state's ended flag to true. Kind 1
 * shows another message and sets it to false. Kind 2 shows a message with the user's species name
 * and the name of a move looked up by slot. Only kind 2 counts as selectable.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;

public final class ModeEffect extends Item implements BattleEffect {
   private final byte kind;
   private final short slot;

   public ModeEffect(byte kind, short slot) {
      this.kind = kind;
      this.slot = slot;
   }

   @Override
   public final boolean isSelectable() {
      // This matches the switch in apply: only kind 2 uses slot.
      return this.kind == 2;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      switch(this.kind) {
      case 0:
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 117));
         // The flag is written after the message is passed to the screen. Kind 1 writes false, so
         // the two kinds overwrite each other's value.
         screen.getState().ended = true;
         break;
      case 1:
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 118));
         screen.getState().ended = false;
         break;
      case 2:
         Move move = MoveRepository.getInstance().getMove(this.slot);
         // An unknown slot gives no message.
         if(move != null) {
            // This uses getSpeciesName, not getDisplayName like the other effects.
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(1086, user),
                    new String[]{user.getSpeciesName(), Messages.get(move.nameKey)}));
         }
      }

   }

   @Override
   public final byte getOrder() {
      return 93;
   }
}
