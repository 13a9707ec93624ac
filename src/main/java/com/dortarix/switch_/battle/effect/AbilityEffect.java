/*
 * Shows one battle message that names the target, an entry from the item registry and a text
 * string picked by a variant number. It changes no battle state. apply looks the entry up by
 * moveId and builds the text from three parts: the target's display name, the entry's name text
 * and the variant text. If the lookup gives null, no message is shown at all.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;

public final class AbilityEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
   private final short moveId;
   private final short moveVariant;

   public AbilityEffect(short moveId, short moveVariant) {
      this.moveId = moveId;
      this.moveVariant = moveVariant;
   }

   @Override
    public final void apply(PartyPokemon user, PartyPokemon target, boolean flag, short usedMoveId, boolean option, GameScreen screen, Bucket bag) {
      Item item = ItemRegistry.getInstance().getOrCreateItem(this.moveId);
      if(item != null) {
         // The variant is added to the fixed base 110000 to form the text key, so variant 3 reads
         // key 110003.
         String moveName = Messages.get(110000 + this.moveVariant);
         screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(911, target),
                 new String[]{target.getDisplayName(), Messages.get(item.nameKey), moveName}));
      }

   }

   @Override
    public final byte getOrder() {
      // Every effect class in these files returns a different constant here, so keep a new value
      // distinct.
      return 54;
   }
}
