/*
 * Builds a minimal BattleState of type DUMMY_BATTLE with two HordeUnits for sides 0 and 1, one
 * placeholder PartyPokemon per side, grass terrain, normal mode, no tiers or clauses, slot mode 0
 * and zero elapsed seconds.
 */
package com.dortarix.switch_.battle.context;

import com.dortarix.shared.battle.BattleMode;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.shared.battle.Terrain;
import com.dortarix.ax.battle.Tier;
import com.dortarix.switch_.battle.model.slot.BattleUnit;
import com.dortarix.switch_.battle.model.slot.HordeUnit;

public final class DummyBattleFactory {

    public DummyBattleFactory() { }

    public static BattleState createDummy() {
        BattleUnit[] units = {new HordeUnit((byte) 0), new HordeUnit((byte) 1)};
        PartyPokemon[][] pokemon = {
            {new PartyPokemon((byte) 0, 0, (short) 0, (byte) 1, "", false, (byte) 1, (byte) 0, (byte) 0, (short) 1, (short) 1, (byte) 0, (byte) 0)},
            {new PartyPokemon((byte) 1, 0, (short) 0, (byte) 1, "", false, (byte) 1, (byte) 0, (byte) 0, (short) 1, (short) 1, (byte) 0, (byte) 0)}};

        BattleState dummy = new BattleState(
                BattleType.DUMMY_BATTLE, 0, (byte) 0, Terrain.GRASS,
                BattleMode.NORMAL, false, false,
                new Tier[0], new Clause[0], (byte) 0,
                false, units, pokemon);
        // Under NORMAL mode this puts one MultiTargetAction with origin -1 and null effect arrays
        // on pendingEvents and sets dirty.
        dummy.queueAction((byte) -1, null, null, 0, 0, null);


        return dummy;
    }
}
