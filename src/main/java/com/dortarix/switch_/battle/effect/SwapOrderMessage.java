/*
 * Announces the attacker and the target together with an item name, and the mode decides which
 * Pokémon is named first. A move value of -1 switches to a separate fixed text that needs no item.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that displays a message naming both Pokémon and an item, in either order.
 */
public final class SwapOrderMessage extends com.dortarix.ax.try_.model.item.Item implements BattleEffect {
    private final byte mode;
    private final short move;

    public SwapOrderMessage(byte i, short move) {
        this.mode = i;
        this.move = move;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        Item move2;
        // The -1 path returns before the registry lookup. It fills text 5006 through getFormatted
        // with the attacker's name twice and then the target's name.
        if (this.move == -1) {
            game.showMessage(Messages.getFormatted(5006, new byte[] {0, 15, 16}, new String[] {attacker.getDisplayName(), attacker.getDisplayName(), target.getDisplayName()}));
            return;
        }

        move2 = ItemRegistry.getInstance().getOrCreateItem(this.move);
        // Mode 0 names the attacker then the target. Mode 1 swaps them, both in the text and in
        // the arguments to countSwitchSteps. Any other mode shows nothing, even though the item
        // has already been looked up.
        switch (mode) {
            case 0:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countSwitchSteps(1057, attacker, target), attacker.getDisplayName(), target.getDisplayName(), Messages.get(move2.nameKey)));
                break;
            case 1:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countSwitchSteps(1057, target, attacker), target.getDisplayName(), attacker.getDisplayName(), Messages.get(move2.nameKey)));
                break;
        }

    }

    @Override
    public final byte getOrder() {
        return 23;
    }
}
