/*
 * Switches on the constructor's kind to pick a template for countForImport with the battle
 * reference pokemon, then shows the result in MESSAGES group 14. Kinds 0 and 1 add the text at
 * 110000 plus the stored value. Only kinds 0 and 2 write the pokemon's previousSpecies field, each
 * after its message is shown. Other kinds do nothing. getOrder returns 46.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: 0 shows a message and stores the value on the battle reference
 * pokemon, 1 only shows a message, 2 shows a message and resets the stored value to -1.
 */
public final class SetCounterEffect extends Item implements BattleEffect {

    private final byte kind;
    /**
     * apply's own value parameter shadows this field, so apply reads the field through this.value
     * and never uses the parameter.
     */
    private final short value;

    public SetCounterEffect(byte kind, short value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        switch (kind) {
            case 0 -> {
                // For example, a stored value of 25 looks up text key 110025 and then writes 25
                // into previousSpecies.
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(592, battleReference),
                        battleReference.getDisplayName(), Messages.get(110000+this.value)));
                battleReference.previousSpecies = this.value;
            }
            case 1 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(595, battleReference),
                    battleReference.getDisplayName(), Messages.get(110000+this.value)));
            case 2 -> {
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(598, battleReference),
                        battleReference.getDisplayName()));
                // Kind 2 writes a fixed -1 here; kind 0 is the only other writer, and it stores
                // the constructor value.
                battleReference.previousSpecies = -1;
            }
            default -> {}
        }
    }

    @Override
    public byte getOrder() {
        return 46;
    }
}
