/*
 * A mutable holder for a Pokémon's battle figures with fixed defaults (hp 4, item -1, species
 * CommandEffect.MODE_NONE); both getters divide by ten with integer truncation, so hpRaw 57 gives
 * 5.
 */
package com.dortarix.switch_.battle.context;

import com.dortarix.client.battle.context.effect.command.CommandEffect;

public final class PokemonStats {
    public byte hp;
    public short hpRaw;
    public short attack;
    public byte hpTenths;
    public byte level;
    public byte species;
    public byte item;

    public PokemonStats() {
        hp = 4;
        hpRaw = 0;
        attack = 0;
        hpTenths = 0;
        level = 0;
        species = CommandEffect.MODE_NONE;
        item = (byte) -1;
    }

    public final byte getHpWhole() {
        return (byte) (hpRaw / 10);
    }

    public final byte getHpTensWhole() {
        return (byte) (hpTenths / 10);
    }
}
