/*
 * Shows one message and changes no state. countSwitchSteps with template 619 gives the message id,
 * taking the effect pokemon first and the battle reference pokemon second. The arguments are the
 * two display names in that same order, then the text at 210000 plus messageIndex. getOrder
 * returns 66.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: shows a message naming both pokemon and a text looked up from
 * the message index (base 210000).
 */
public final class ShowPairEffect extends Item implements BattleEffect {

    /**
     * Offset into the 210000 range; for example, 7 reads text key 210007.
     */
    private final short messageIndex;

    public ShowPairEffect(short messageIndex) {
        this.messageIndex = messageIndex;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countSwitchSteps(619, effectPokemon, battleReference),
                effectPokemon.getDisplayName(), battleReference.getDisplayName(), Messages.get(210000 + messageIndex)));
    }

    @Override
    public byte getOrder() {
        return 66;
    }
}
