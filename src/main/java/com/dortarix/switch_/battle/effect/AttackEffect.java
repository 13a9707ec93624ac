/*
 * Picks a message from the bits of flags2 and shows it. When bit 0 is set, it may also queue a
 * skill animation for the move being used against the target. category feeds both the animation
 * factory and countIfNotOwn. The effect is never selectable.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.l.animation.SkillFactory;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;

public final class AttackEffect extends Item implements BattleEffect {
   protected final byte category;
   private final byte flags2;

   public AttackEffect(byte category, byte flags2) {
      this.category = category;
      this.flags2 = flags2;
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // bits 0x10 and 0x20 pick the message variant
      byte offset = 0;
      // The 0x20 check comes after this one and overwrites the offset. With both bits set the
      // offset is 8, not 12.
      if((this.flags2 & 16) != 0) {
         offset = 4;
      }

      if((this.flags2 & 32) != 0) {
         offset = 8;
      }

      // Bit 0 picks base 148 and a clear bit 0 picks base 150. Example: flags2 0x11 gives offset 4
      // plus 148, so 152. flags2 0x20 gives 8 plus 150, so 158.
      if((this.flags2 & 1) != 0) {
         Move move = MoveRepository.getInstance().getMove(moveId);

         // The animation is queued only for moves that SkillFactory has registered. The message
         // below is shown either way.
         if(SkillFactory.getInstance().isRegistered(move)) {
            screen.enqueueAction(new AnimationByIndexAction(SkillFactory.getInstance().createSkillWithParam(move, target, this.category)));
         }

         // Unlike the target-based messages, this key comes from countIfNotOwn with the stored
         // category, not from a battler.
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 15,
                 screen.getState().countIfNotOwn(offset + 148, this.category)));
      } else {
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 15,
                 screen.getState().countIfNotOwn(offset + 150, this.category)));
      }

   }

   @Override
    public final byte getOrder() {
      return 25;
   }
}
