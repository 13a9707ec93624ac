/*
 * Holds either a kind byte alone or a Nature with parallel code and Stat arrays; each constructor
 * leaves the other's fields at null or 0.
 */
package com.dortarix.client.game.pokemon.info.entries;

import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.Stat;

public final class Payload {
    public byte kind;
    public Nature table;
    public short[] codes;
    public Stat[] bundles;

    public Payload(byte kind) {
        this.kind = kind;
    }

    public Payload(Nature table, short[] codes, Stat[] bundles) {
        this.table = table;
        this.codes = codes;
        this.bundles = bundles;
    }
}
