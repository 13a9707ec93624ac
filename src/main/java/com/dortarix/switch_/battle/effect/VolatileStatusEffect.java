/*
 * Switches on action to pick a message. Actions 0 to 3 get the id from countForImport with
 * templates 785, 788, 791 and 794 and the battle reference pokemon. Action 4 uses fixed group 15
 * entry 123 with no arguments. In actions 0 and 3, the SubstituteAction is queued before the
 * message is shown. Other action values do nothing. getOrder returns 58.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.SubstituteAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: shows one of five messages chosen by the action; actions 0 and 3
 * also queue a substitute action (on and off respectively).
 */
public final class VolatileStatusEffect extends Item implements BattleEffect {

    /**
     * Selects the case in apply; values 1, 2 and 4 only show a message and queue nothing.
     */
    private final byte action;

    public VolatileStatusEffect(byte action) {
        this.action = action;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        switch (action) {
            case 0 -> {
                // The boolean passed is true here and false in action 3; both actions target the
                // battle reference pokemon.
                screen.enqueueAction(new SubstituteAction(battleReference, true));
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(785, battleReference),
                        battleReference.getDisplayName()));
            }
            case 1 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(788, battleReference),
                    battleReference.getDisplayName()));
            case 2 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(791, battleReference),
                    battleReference.getDisplayName()));
            case 3 -> {
                screen.enqueueAction(new SubstituteAction(battleReference, false));
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(794, battleReference),
                        battleReference.getDisplayName()));
            }
            // The only case whose message names no pokemon, so neither pokemon argument is read.
            case 4 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 123));
            default -> {}
        }
    }

    @Override
    public byte getOrder() {
        return 58;
    }
}
