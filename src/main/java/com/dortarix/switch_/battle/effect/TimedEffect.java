/*
 * Sets the target's HP and shows a message that names the target. It then queues a burn status
 * animation from the user to the target, followed by the HP update.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.l.y.battle.status.BurnStatusAnim;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.super_.text.Messages;

public final class TimedEffect extends SwitchInEffect {
   public TimedEffect(short hp) {
      super(hp);
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target,
            boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      target.setHp(this.hp);
      // In this effect the message comes before both queued actions. The other HP effects queue
      // the HP update first.
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(261, target),
              new String[]{target.getDisplayName()}));
      screen.enqueueAction(new AnimationByIndexAction((byte)1, (new BurnStatusAnim(user)).setTarget(target)));
      // The HP update is queued after the animation, so it is made after the animation is added.
      screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target)));
   }

   @Override
    public final byte getOrder() {
      return 3;
   }
}
