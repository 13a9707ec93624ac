/*
 * Shows one battle text chosen by a type code, about a battle slot identified by a byte. Most
 * codes format mode 15 with an index from countIfNotOwn on that slot byte. Codes 2, 5, 9 and 11
 * instead format mode 14 with countForImport on the target Pokémon and also pass a name. The
 * slot's description stands in for that name when no target Pokémon is given.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that displays one of several battle text messages.
 */
public final class StatusTextMessage extends Item implements BattleEffect  {
    /**
     * The slot byte passed to getSlot and countIfNotOwn. The apply parameter named target shadows
     * it, so apply reads this field as this.target.
     */
    private final byte target;
    /**
     * Type code set at construction. Each value from 0 to 17 shows a message; any other value
     * shows nothing.
     */
    private final byte type;

    public StatusTextMessage(byte effekt, byte effekt2) {
        this.target =  effekt;
        this.type = effekt2;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        String typeName;

        // Name used when getSlot finds no slot for the byte and no target Pokémon is given.
        typeName = "Error";
        BattleUnit slot;
        // The slot is looked up on every call. Only codes 2, 5, 9 and 11 read its description.
        slot = game.getState().getSlot(this.target);
        if (slot != null)
            typeName = slot.getDescription();

        // With countIfNotOwn on the slot byte: 0 uses 132, 1 uses 134, 3 uses 136, 4 uses 138, 6
        // uses 140, 7 uses 142, 8 uses 160, 10 uses 162, 12 uses 144, 13 uses 146, 14 uses 128, 15
        // uses 130, 16 uses 124 and 17 uses 126. With countForImport on the target Pokémon: 2 uses
        // 839, 5 uses 842, 9 uses 797 and 11 uses 800.
        switch (type) {
            case 0:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(132, this.target)));
            break;
            case 1:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(134, this.target)));
            break;
            case 2:
                // With a null target, the name falls back to the slot description, or to the
                // default name when no slot was found. For example, type 2 with no target and a
                // slot present shows that slot's description.
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(839, target), target == null ? typeName : target.getDisplayName()));
            break;
            case 3:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(136, this.target)));
            break;
            case 4:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(138, this.target)));
            break;
            case 5:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(842, target), target == null ? typeName : target.getDisplayName()));
            break;
            case 6:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(140, this.target)));
            break;
            case 7:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(142, this.target)));
            break;
            case 8:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(160, this.target)));
            break;
            case 9:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(797, target), target == null ? typeName : target.getDisplayName()));
            break;
            case 10:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(162, this.target)));
            break;
            case 11:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(800, target), target == null ? typeName : target.getDisplayName()));
            break;
            case 12:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(144, this.target)));
            break;
            case 13:
                if (target != null)
                    typeName = target.getDisplayName();
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(146, this.target)));
            break;
            case 14:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(128, this.target)));
            break;
            case 15:
                if (target != null)
                    typeName = target.getDisplayName();
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(130, this.target)));
            break;
            case 16:
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(124, this.target)));
            break;
            case 17:
                if (target != null)
                    typeName = target.getDisplayName();
                game.showMessage(Messages.format(MessageMode.MESSAGES, 15, game.getState().countIfNotOwn(126, this.target)));
            break;
        }
    }

    @Override
    public final byte getOrder() {
        return 28;
    }

}
