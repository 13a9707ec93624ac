/*
 * Computes a party member's stats from its data, its species' base stat and its nature; getStat
 * passes data.pokerus as the level.
 */
package com.dortarix.switch_.pokemon.party.stats;

import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.Stat;
import com.dortarix.switch_.pokemon.party.PartyPokemon;

public final class StatCalculator {

    private PartyPokemon owner;

    public StatCalculator(PartyPokemon partyPokemon) {
        this.owner = partyPokemon;
    }

    public static short computeStat(Stat stat, byte iv, short ev, byte level, Nature nature, int baseStat) {
        // Integer steps: with baseOffset 0, iv 31, base 100, ev 252 and level 50, (31 + 200 + 63)
        // * 50 / 100 = 147; a finalOffset of 5 and a multiplier of 1 then give 152.
        return (short)((((stat.baseOffset + iv + baseStat * 2 + ev / 4) * level) / 100 + stat.finalOffset) * nature.getStatMultiplier(stat));
    }

    public final short calculateStat(Stat stat, byte level) {
        short value;
        // Species 292 always has 1 HP; other results below 1 are raised to 1.
        if (stat == Stat.HP && this.owner.data.speciesId == 292) {
            value = 1;
        } else {
            value = computeStat(stat, this.owner.data.getIv(stat), this.owner.data.getEv(stat), level, this.owner.data.nature, this.owner.species.getStat(stat));
            if (value <= 0) {
                value = 1;
            }
        }
        return value;
    }

    public final short getStat(Stat stat) {
        return this.calculateStat(stat, this.owner.data.pokerus);
    }
}
