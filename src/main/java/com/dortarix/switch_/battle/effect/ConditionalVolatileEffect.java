/*
 * Implements BattleEffect as an Item subclass whose constructor flag picks one of two branches in
 * apply. Each branch gets a message id from the screen state's countForImport, using a template
 * number and the battle reference pokemon. It then formats that id in MESSAGES group 14 with the
 * pokemon's display name. getOrder returns a fixed 7.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.StatusAilmentAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: when enabled shows one message; otherwise shows another message
 * and queues a status ailment action for the battle reference pokemon.
 */
public final class ConditionalVolatileEffect extends Item implements BattleEffect {

    private final boolean enabled;

    public ConditionalVolatileEffect(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        if (enabled) {
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(309, battleReference),
                    battleReference.getDisplayName()));
        } else {
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(312, battleReference),
                    battleReference.getDisplayName()));
            // Only the disabled branch queues an action, and it does so after its message call;
            // the action gets the screen, the battle reference pokemon and a zero byte.
            screen.enqueueAction(new StatusAilmentAction(screen, battleReference, (byte) 0));
        }
    }

    @Override
    public byte getOrder() {
        return 7;
    }
}
