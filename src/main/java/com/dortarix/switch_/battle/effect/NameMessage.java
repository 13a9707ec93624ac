/*
 * Announces two Pokémon together with the name of an item looked up from the id given at
 * construction.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that displays a message with two Pokémon involved.
 */
public final class NameMessage extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
    private final short ef;

    public NameMessage(short effekt) {
        ef = effekt;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        short effekt = ef;
        Item abil = ItemRegistry.getInstance().getOrCreateItem(effekt);
        // The text names the target before the attacker, while countSwitchSteps receives the
        // attacker and then the target. Both Pokémon and the looked-up item must be present here.
        game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countSwitchSteps(1111, attacker, target), target.getDisplayName(), attacker.getDisplayName(), Messages.get(abil.nameKey)));
    }

    @Override
    public final byte getOrder() {
        return 99;
    }

}
