/*
 * Announces a move and a level for the target. The move id selects the move's name text, and the
 * level appears as a number in the same message.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that displays a message with a specific number.
 */
public final class AmountMessage extends Item implements BattleEffect {
    private final short move;
    private final byte level;

    public AmountMessage(short defMove, byte levelReq) {
        this.move = defMove;
        this.level = levelReq;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        // The target must not be null. The move name key is 110000 plus the move id, so move 33
        // reads key 110033. The level becomes decimal text, so 5 gives "5".
        game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(641, target), target.getDisplayName(), Messages.get(110000 + move), "" + level));
    }

    @Override
    public final byte getOrder() {
        return 30;
    }
}
