/*
 * Shows a message that names the target and the stored PokemonType's name. Nothing in the battle
 * changes.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class LongValueEffect extends Item implements BattleEffect {
   private final PokemonType value;

   /**
    * value is not checked here. A null value would make apply throw NullPointerException when it
    * calls getName.
    */
   public LongValueEffect(PokemonType value) {
      this.value = value;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(896, target),
              new String[]{target.getDisplayName(), this.value.getName()}));
   }

   @Override
    public final byte getOrder() {
      return 62;
   }
}
