/*
 * Sets up a battle state for contest battles. It adds a contest style, a level and a tier clamped
 * to 0–5. The style selects a fixed active slot value, and the slot kind is fixed at 1.
 */
package com.dortarix.switch_.battle.model.style;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.ContestStyle;
import com.dortarix.shared.battle.BattleMode;
import com.dortarix.shared.battle.Terrain;
import com.dortarix.ax.battle.Tier;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.model.slot.BattleUnit;

/**
 * Battle setup for contest-style battles.
 */
public final class StyledEntry extends BattleState {
    /**
     * Defaults to COOL, so getActiveSlotValue gives 393 until the style is changed.
     */
    public ContestStyle style;
    public byte level;
    public byte tier;

    public StyledEntry(final BattleType type, final int id, final byte mode, final Terrain ruleset,
                       final BattleMode environment,
                       final boolean battleDoubles, final boolean battleTrainers, final Tier[] level,
                       final Clause[] clause, final byte tier, final boolean switching, final BattleUnit[] players,
                       final PartyPokemon[][] teams) {
        super(type, id, mode, ruleset, environment, battleDoubles, battleTrainers, level, clause, tier, switching, players, teams);
        // The level array and tier byte go to the superclass, while this class's own level and
        // tier fields start at 0 regardless of those arguments.
        style = ContestStyle.COOL;
        this.level = 0;
        this.tier = 0;
    }

    @Override
    public final byte getActiveSlotKind() {
        return 1;
    }

    @Override
    public final short getActiveSlotValue() {
        // Each of the five named styles maps to its own value from 392 to 396, and any other style
        // falls back to the superclass value.
        switch (style) {
            case TOUGH:
                return 392;
            case COOL:
                return 393;
            case BEAUTY:
                return 394;
            case CUTE:
                return 395;
            case SMART:
                return 396;
            default:
                return super.getActiveSlotValue();
        }
    }

    public final void setTier(final byte tier) {
        // Clamps to 0–5: -3 becomes 0, 9 becomes 5, and 3 stays 3.
        this.tier = (byte) ((tier < 0) ? 0 : ((tier > 5) ? 5 : tier));
    }
}
