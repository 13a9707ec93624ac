/*
 * Writes two short values to the target through setEffortValues. Both are replaced with -1 first
 * when the first value is negative or equals 165.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that sets two values on the target; a negative value or 165 resets both to -1.
 */
public final class SlotMessage extends Item implements BattleEffect {
    private short value;
    private short subSlot;

    public SlotMessage(short slot, short amount) {
        this.value = slot;
        this.subSlot = amount;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        // The reset overwrites the fields themselves, so once it has run, this instance passes -1
        // and -1 on every later call. For example, (165, 7) becomes (-1, -1).
        if (value < 0 || value == 165) {
            value = -1;
            subSlot = -1;
        }

        // A null target only skips the write; any reset above has already happened.
        if (target != null)
            target.setEffortValues(value, subSlot);
    }

    @Override
    public final byte getOrder() {
        return 75;
    }
}
