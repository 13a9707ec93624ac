/*
 * Shows a header message for the effect pokemon from template 682. It then walks two parallel
 * arrays that pair the effect pokemon with firstId and the battle reference pokemon with secondId.
 * Each id above zero that ItemRegistry resolves adds a template 685 line with that pokemon's name
 * and the item name text. One call therefore shows one to three messages. getOrder returns 68.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;

/**
 * Battle effect: shows a message for the effect pokemon, then one item-name line
 * for each of the two pokemon whose item id is set.
 */
public final class ShowTwoNamesEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {

    private final short firstId;
    private final short secondId;

    public ShowTwoNamesEffect(short firstId, short secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(682, effectPokemon),
                effectPokemon.getDisplayName()));

        // refs and ids are indexed together, so position 0 couples the effect pokemon with firstId
        // and position 1 couples the battle reference pokemon with secondId.
        PartyPokemon[] refs = { effectPokemon, battleReference };
        short[] ids = { firstId, secondId };
        for (int i = 0; i < ids.length; i++) {
            // Zero and negative ids skip the lookup; for example, firstId 0 with secondId 5 shows
            // the header, plus the battle reference pokemon's line if item 5 resolves.
            if (ids[i] > 0) {
                Item moveObj = ItemRegistry.getInstance().getOrCreateItem(ids[i]);
                // A null from the registry skips only that line; the loop still handles the other
                // id.
                if (moveObj != null) {
                    screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(685, refs[i]),
                            refs[i].getDisplayName(), Messages.get(moveObj.nameKey)));
                }
            }
        }
    }

    @Override
    public byte getOrder() {
        return 68;
    }
}
