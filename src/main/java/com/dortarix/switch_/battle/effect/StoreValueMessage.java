/*
 * Writes a move id and a count into one of the attacker's four move slots, then announces the move
 * by name.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that stores a move in one of the attacker's four slots and announces it.
 */
public final class StoreValueMessage extends Item implements BattleEffect {
    private final byte ef;
    private final short move;
    private final byte times;

    public StoreValueMessage(byte repConst, short defMove, byte maxPP) {
        ef = repConst;
        move = defMove;
        times = maxPP;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        byte ef = this.ef;
        short move = this.move;
        byte times = this.times;

        // Both arrays are created with length 4 only when moves is null. The slot index must be 0
        // to 3 for those arrays, or the write below throws ArrayIndexOutOfBoundsException.
        if (attacker.moves == null) {
            attacker.moves = new short[4];
            attacker.moveSlotData = new byte[4];
        }
        // Any move already in that slot is overwritten, and the slot's data is replaced by the
        // stored count.
        attacker.moves[ef] = move;
        attacker.moveSlotData[ef] = times;

        // The move name key is 110000 plus the move id, so move 85 reads key 110085.
        game.showMessage(Messages.format(MessageMode.MESSAGES, 14, game.getState().countForImport(688, attacker), attacker.getDisplayName(), Messages.get(110000 + move)));

    }

    @Override
    public final byte getOrder() {
        return 69;
    }
}
