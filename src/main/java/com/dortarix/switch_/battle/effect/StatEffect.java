/*
 * Sets the target's HP, queues its HP update, and queues an item-activated animation that runs
 * from the user to the target. It then shows a message with the user's name and the name of
 * registry entry 5234.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.item.ItemActivatedAnimation;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;

public final class StatEffect extends SwitchInEffect {
   public StatEffect(short hp) {
      super(hp);
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
            boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      target.setHp(this.hp);
      screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target)));
      // The entry id is fixed, so the message always names the same registry entry.
      Item item = ItemRegistry.getInstance().getOrCreateItem((short)5234);
      // The animation is queued after the HP update and before the message, with index byte 0.
      screen.enqueueAction(new AnimationByIndexAction((byte)0, (new ItemActivatedAnimation(user)).setTarget(target)));
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(914, user),
              new String[]{user.getDisplayName(), Messages.get(item.nameKey)}));
   }

   @Override
    public final byte getOrder() {
      return 17;
   }
}
