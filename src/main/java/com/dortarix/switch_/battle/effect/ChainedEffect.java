/*
 * Sets the target's HP to the stored hp and queues an HP update for it, then shows a message that
 * names the target. It then finds a second battler by the kind and index of source, sets that
 * battler's HP to the stored index value and queues its own HP update.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class ChainedEffect extends Item implements BattleEffect {
   private final short hp;
   private final Pair source;
   private final short index;
   private final short reserved0;
   private final short reserved1;
   private final short reserved2;
   private final short reserved3;

   private ChainedEffect(short hp, Pair source, short index) {
      this.hp = hp;
      this.source = source;
      this.index = index;
      // The four reserved fields are always zero and apply never reads them.
      this.reserved0 = 0;
      this.reserved1 = 0;
      this.reserved2 = 0;
      this.reserved3 = 0;
   }

   // the byte argument is ignored
   public ChainedEffect(short hp, Pair source, short index, byte marker) {
      this(hp, source, index);
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // HP is set before HpUpdateAction is built, so the queued update is made after the new value
      // is stored.
      target.setHp(this.hp);
      screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target)));
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(610, target),
              new String[]{target.getDisplayName()}));
      // If getBattler returns null, the setHp call below throws NullPointerException. By then the
      // target's change and message are already done.
      PartyPokemon partner = screen.getState().getBattler(this.source.kind, this.source.index);
      // This battler gets the value held in index, not in hp.
      partner.setHp(this.index);
      screen.enqueueAction(new HpUpdateAction(partner, screen.getSettings(partner)));
   }

   @Override
    public final byte getOrder() {
      return 14;
   }
}
