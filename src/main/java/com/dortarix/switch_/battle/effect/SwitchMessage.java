/*
 * Shows an announcement about the target, selected by a mode byte. Modes 1 to 3 share base key
 * 1007 and add a second name. Modes 1 and 3 take that name from fixed registry items, while mode 2
 * reads a text key directly.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that displays a message for the target, naming an item for modes 1 to 3.
 */
public final class SwitchMessage extends Item implements BattleEffect {

    protected byte mode;

    public SwitchMessage(byte i) {
        mode = i;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        switch (mode) {
            // The default branch is written first but catches only values other than 1, 2 and 3,
            // including 0 and negatives. It uses base 514 and names the target alone.
            default:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(514, target), target.getDisplayName()));
            break;
            case 1:
                // The registry ids are fixed: 5230 for mode 1 and 5275 for mode 3.
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(1007, target), target.getDisplayName(), Messages.get(ItemRegistry.getInstance().getOrCreateItem((short) 5230).nameKey)));
            break;
            case 2:
                // Reads text key 210005 directly instead of going through the registry.
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(1007, target), target.getDisplayName(), Messages.get(210005)));
            break;
            case 3:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(1007, target), target.getDisplayName(), Messages.get(ItemRegistry.getInstance().getOrCreateItem((short) 5275).nameKey)));
            break;
        }
    }

    @Override
    public final byte getOrder() {
        return 22;
    }
}
