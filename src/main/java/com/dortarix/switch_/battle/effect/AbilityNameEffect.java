/*
 * Shows a message that names the target and an item-registry entry looked up by the stored id.
 * Nothing else in the battle changes.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;

public final class AbilityNameEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
   private final short abilityId;

   public AbilityNameEffect(short abilityId) {
      this.abilityId = abilityId;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short moveId, boolean option, GameScreen screen, Bucket bag) {
      // The result is checked for null below. When the lookup fails, apply returns without showing
      // anything.
      Item item = ItemRegistry.getInstance().getOrCreateItem(this.abilityId);
      if(item != null) {
         // The third argument comes from countForImport, called with a fixed number and the
         // target. The other arguments are the target's display name and the entry's name text.
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(1001, target),
                 new String[]{target.getDisplayName(), Messages.get(item.nameKey)
                 }));
      }

   }

   @Override
    public final byte getOrder() {
      return 57;
   }
}
