/*
 * Shows one message about the effect pokemon alone. countForImport with template 782 and that
 * pokemon gives the id in MESSAGES group 14. The arguments are its display name and the text at
 * 110000 plus messageIndex. The battle reference pokemon is not read. getOrder returns 120.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: shows a message with the effect pokemon's name and a text
 * looked up from the message index (base 110000).
 */
public final class ShowStringEffect extends Item implements BattleEffect {

    /**
     * Offset into the 110000 range; for example, 40 reads text key 110040.
     */
    private final short messageIndex;

    public ShowStringEffect(short messageIndex){
        this.messageIndex = messageIndex;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(782, effectPokemon),
                effectPokemon.getDisplayName(), Messages.get(110000+messageIndex)));
    }

    @Override
    public byte getOrder() {
        return 120;
    }
}
