/*
 * A battle item that shows one of eight fixed messages, selected by variants 0 to 7 and built from
 * species names; any other variant shows nothing. getOrder returns 85, which keeps it out of
 * AttackAction's hit count, since only order-0 items count there.
 */
package com.dortarix.switch_.battle.message.while_;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.effect.BattleEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class StatusMessage extends Item implements BattleEffect {
    private final byte variant;

    public StatusMessage(byte variant) {
        this.variant = variant;
    }

    @Override
    public final void apply(
            PartyPokemon attacker, PartyPokemon defender,
            boolean damageAlreadyDealt, short move,
            boolean flag,
            GameScreen screen, Bucket bucket) {
        // Variants 0 and 1 append text 100037, with 0 naming only the attacker and 1 naming the
        // attacker then the defender. Variants 3 and 7 use no names, and 2, 4, 5 and 6 name the
        // defender, so only the battlers a variant reads must be non-null.
        switch (variant) {
            case 0:
                screen.showMessage(Messages.format(200378, attacker.getSpeciesName(),
                        Messages.get(100037)));
                break;
            case 1:
                screen.showMessage(Messages.format(200377, attacker.getSpeciesName(), defender.getSpeciesName(),
                        Messages.get(100037)));
                break;
            case 2:
                screen.showMessage(Messages.format(200379, defender.getSpeciesName()));
                break;
            case 3:
                screen.showMessage(Messages.get(200385));
                break;
            case 4:
                screen.showMessage(Messages.format(200386, defender.getSpeciesName()));
                break;
            case 5:
                screen.showMessage(Messages.format(200382, defender.getSpeciesName()));
                break;
            case 6:
                screen.showMessage(Messages.format(200383, defender.getSpeciesName()));
                break;
            case 7:
                screen.showMessage(Messages.get(200387));
                break;
        }
    }

    @Override
    public final byte getOrder() {
        return 85;
    }
}
