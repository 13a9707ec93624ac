/*
 * Implements BattleEffect with a constructor flag that gates the whole of apply. When the flag is
 * false, an animation action is queued first and the message is shown after it. The animation is
 * built from the effect pokemon, retargeted with setTarget and wrapped with byte 1 in
 * AnimationByIndexAction. The message id comes from countForImport with template 276. getOrder
 * returns a fixed 8.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.AnimationByIndexAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.switch_.u.l.y.battle.status.ParalyzeStatusAnim;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;

/**
 * Battle effect: unless enabled, plays the status animation from the effect pokemon
 * onto the battle reference pokemon and shows its message; when enabled nothing happens.
 */
public final class GuardedStatusEffect extends Item implements BattleEffect {

    private final boolean enabled;

    public GuardedStatusEffect(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void apply(PartyPokemon effectPokemon, PartyPokemon battleReference,
            boolean toggle, short value, boolean toggle2,
            GameScreen screen, Bucket bucket) {
        if (!enabled) {
            // The status animation runs from the effect pokemon to the battle reference pokemon,
            // while the message that follows names only the battle reference pokemon.
            screen.enqueueAction(new AnimationByIndexAction((byte) 1, new ParalyzeStatusAnim(effectPokemon).setTarget(battleReference)));
            screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(276, battleReference),
                    battleReference.getDisplayName()));
        }
    }

    @Override
    public byte getOrder() {
        return 8;
    }
}
