/*
 * Modes 0 and 1 write battleFlag on the object returned by screen.getState(), not on a pokemon.
 * Their messages use fixed group 15 entries 180 and 181 with no arguments. Mode 2 leaves the flag
 * alone and gets its message id from countForImport with template 727 and the battle reference
 * pokemon. Other modes do nothing. getOrder returns 111.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect with three modes.
 * 0/1: show a fixed message and set or clear the battle flag.
 * 2: show a message about the battle reference pokemon.
 */
public final class ToggleFlagEffect2 extends Item implements BattleEffect {

    private final byte mode;

    public ToggleFlagEffect2(byte mode) {
        this.mode = mode;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        switch (mode) {
            case 0 -> {
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 180));
                // Written after the message call returns; mode 1 clears it in the same order.
                screen.getState().battleFlag = true;
            }
            case 1 -> {
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 15, 181));
                screen.getState().battleFlag = false;
            }
            case 2 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(727, battleReference),
                    battleReference.getDisplayName()));
            default -> {}
        }
    }

    @Override
    public byte getOrder() {
        return 111;
    }
}
