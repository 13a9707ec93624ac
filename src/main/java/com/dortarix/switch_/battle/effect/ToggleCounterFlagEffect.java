/*
 * Switches on mode to write the battle reference pokemon's isEgg field and show a message. Mode 0
 * writes true and mode 2 writes false, each before its message is formatted. Mode 1 writes
 * nothing, and its message is about the effect pokemon. Each id comes from countForImport with a
 * per-mode template and the named pokemon, shown in MESSAGES group 14. Other modes do nothing.
 * getOrder returns 45.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: 0 sets and 2 clears the battle reference pokemon's flag, each with
 * a message; 1 only shows a message about the effect pokemon.
 */
public final class ToggleCounterFlagEffect extends Item implements BattleEffect {

    private final byte mode;

    public ToggleCounterFlagEffect(byte mode) {
        this.mode = mode;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        switch (mode) {
            case 0 -> {
                // Written before countForImport runs for this message, so the lookup already sees
                // the new value; mode 2 uses the same order.
                battleReference.isEgg = true;
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(577, battleReference),
                        battleReference.getDisplayName()));
            }
            case 1 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(580, effectPokemon),
                    effectPokemon.getDisplayName()));
            case 2 -> {
                battleReference.isEgg = false;
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(583, battleReference),
                        battleReference.getDisplayName()));
            }
            default -> {}
        }
    }

    @Override
    public byte getOrder() {
        return 45;
    }
}
