/*
 * Sets the target's HP and queues its HP update for every weather. It then shows a message only
 * for SANDSTORM or HAIL.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.HpUpdateAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.Weather;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.super_.text.Messages;

public final class WeatherEffect extends SwitchInEffect {
   private final Weather weather;

   public WeatherEffect(Weather weather, short hp) {
      super(hp);
      this.weather = weather;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      target.setHp(this.hp);
      // HP is set before the switch, so any other weather changes HP without a message.
      screen.enqueueAction(new HpUpdateAction(target, screen.getSettings(target)));
      // A null weather throws NullPointerException here, after the HP has already been set and the
      // update queued.
      switch(this.weather) {
      case SANDSTORM:
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(396, target),
                 new String[]{target.getDisplayName()}));
         break;
      case HAIL:
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(399, target),
                 new String[]{target.getDisplayName()}));
      }

   }

   @Override
    public final byte getOrder() {
      return 13;
   }
}
