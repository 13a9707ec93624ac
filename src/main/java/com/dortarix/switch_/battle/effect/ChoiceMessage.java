/*
 * Shows one of two fixed announcements about the attacker. The byte given at construction picks
 * which one.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that displays one of two messages naming the attacker.
 */
public final class ChoiceMessage extends Item implements BattleEffect {
    private final byte ef;

    public ChoiceMessage(byte effekt) {
        this.ef = effekt;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        // Only 0 and 1 show anything: 0 passes base 745 to countForImport and 1 passes base 748,
        // each with the attacker. Any other value shows no message. The attacker must not be null.
        switch (ef) {
            case 0:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(745, attacker), attacker.getDisplayName()));
                break;
            case 1:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(748, attacker), attacker.getDisplayName()));
                break;

        }

    }

    @Override
    public final byte getOrder() {
        // Fixed order value that this effect reports through BattleEffect.
        return 59;
    }
}
