/*
 * Shows a battle message naming the actor, another party Pokemon and an item. apply looks up the
 * item by the stored id through ItemRegistry and the Pokemon by the stored index through the
 * screen's battle state. When that Pokemon is not found, no message appears.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;

public final class AbilityActivationEffect extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
    private final int pokemonIndex;
    private final short abilityId;

    public AbilityActivationEffect(int pokemonIndex, short abilityId) {
        this.pokemonIndex = pokemonIndex;
        this.abilityId = abilityId;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        // The item lookup runs before the Pokemon lookup, so it happens even when no message is
        // shown.
        Item item = ItemRegistry.getInstance().getOrCreateItem(this.abilityId);
        PartyPokemon other = screen.getState().findImportById(this.pokemonIndex);
        if (other != null) {
            // Uses the format call without a MessageMode; the arguments are the actor's species
            // name, the found Pokemon's species name and the item's name, in that order.
            screen.showMessage(Messages.format(
                    130119,
                    new Object[]{actor.getSpeciesName(), other.getSpeciesName(), Messages.get(item.nameKey)}));
        }

    }

    @Override
    public final byte getOrder() {
        return 118;
    }
}
