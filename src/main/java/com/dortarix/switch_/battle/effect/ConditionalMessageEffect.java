package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * Shows a message for the target, only when the enabled flag is true.
 */
public final class ConditionalMessageEffect extends Item implements BattleEffect {

    /**
     * Fixed at construction, so one instance either always shows the message or never does.
     */
    private final boolean enabled;

    /**
     * Creates a conditional message effect.
     *
     * @param probabilityEnabled true to show the message, false to skip
     */
    public ConditionalMessageEffect(boolean probabilityEnabled) {
        this.enabled = probabilityEnabled;
    }

    /**
     * Shows the message if enabled.
     */
    @Override
    public final void apply(PartyPokemon source, PartyPokemon target,
                          boolean isTrainerAttack, short moveIndex,
                          boolean isCritical, GameScreen context,
                          Bucket bucket) {
        // When disabled, apply does nothing at all, not even resolving the message key.
        if (enabled) {
            context.showMessage(Messages.format(
                    MessageMode.MESSAGES, 14,
                    context.getState().countForImport(607, target),
                    target.getDisplayName()));
        }
    }

    @Override
    public final byte getOrder() {
        return 27;
    }
}
