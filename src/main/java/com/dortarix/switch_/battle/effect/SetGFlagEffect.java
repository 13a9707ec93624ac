/*
 * Switches on kind to choose a template, turns it into a message id with countForImport for the
 * battle reference pokemon, and shows it in MESSAGES group 14 with that pokemon's name. Only kinds
 * 0 and 2 write the forceRefresh field, true and false respectively, after their message. Kinds 1
 * and 3 change no state. Kinds outside 0 to 3 do nothing. getOrder returns 98.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: 0 sets and 2 clears the battle reference pokemon's refresh flag,
 * each with a message; 1 shows a message; 3 shows a message with a text looked up
 * from the name index (base 110000).
 */
public final class SetGFlagEffect extends Item implements BattleEffect {

    private final byte kind;
    /**
     * Read only by kind 3, as an offset from 110000; for example, nameIndex 12 looks up text key
     * 110012.
     */
    private final short nameIndex;

    public SetGFlagEffect(byte kind, short nameIndex) {
        this.kind = kind;
        this.nameIndex = nameIndex;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        // The templates do not follow kind order: kind 1 uses 887 and kind 2 uses 884.
        switch (kind) {
            case 0 -> {
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(881, battleReference),
                        battleReference.getDisplayName()));
                // Written only after the message call has returned; kind 2 writes false at the
                // same point.
                battleReference.forceRefresh = true;
            }
            case 1 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(887, battleReference),
                    battleReference.getDisplayName()));
            case 2 -> {
                screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(884, battleReference),
                        battleReference.getDisplayName()));
                battleReference.forceRefresh = false;
            }
            case 3 -> screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(890, battleReference),
                    battleReference.getDisplayName(), Messages.get(110000 + nameIndex)));
            default -> {}
        }
    }

    @Override
    public byte getOrder() {
        return 98;
    }
}
