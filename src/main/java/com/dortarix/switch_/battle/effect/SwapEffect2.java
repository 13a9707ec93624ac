/*
 * Uses its order field only as a case selector; getOrder returns a fixed 21 whatever the field
 * holds. Case 0 takes its message id from countForImport with template 751 and the effect pokemon.
 * Case 1 takes it from countSwitchSteps with template 754, passing the battle reference pokemon
 * first, the same order as the two names. Other values show nothing.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: 0 shows a message about the effect pokemon, 1 a message naming
 * the battle reference pokemon and the effect pokemon.
 */
public final class SwapEffect2 extends Item implements BattleEffect {

    private final byte order;

    public SwapEffect2(byte order) {
        this.order = order;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        switch (order) {
            case 0 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(751, effectPokemon),
                    effectPokemon.getDisplayName()));
            case 1 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countSwitchSteps(754, battleReference, effectPokemon),
                    battleReference.getDisplayName(), effectPokemon.getDisplayName()));
            default -> {}
        }
    }

    @Override
    public byte getOrder() {
        return 21;
    }
}
