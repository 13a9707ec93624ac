/*
 * Resolves the item named by the moveId field through ItemRegistry's getOrCreateItem. It then gets
 * a message id from countSwitchSteps with template 1050, the effect pokemon and the battle
 * reference pokemon. One MESSAGES group 14 line shows both names in that order, plus the item's
 * name text. It changes no state. getOrder returns 71.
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
 * Battle effect: shows a message naming both pokemon and the item's name.
 */
public final class ShowNameEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {

    /**
     * Passed to ItemRegistry as an item id; no move lookup uses it.
     */
    private final short moveId;

    public ShowNameEffect(short moveId) {
        this.moveId = moveId;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        Item moveObj = ItemRegistry.getInstance().getOrCreateItem(moveId);
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14,
                screen.getState().countSwitchSteps(1050, effectPokemon, battleReference),
                effectPokemon.getDisplayName(), battleReference.getDisplayName(),
                Messages.get(moveObj.nameKey)));
    }

    @Override
    public byte getOrder() {
        return 71;
    }
}
