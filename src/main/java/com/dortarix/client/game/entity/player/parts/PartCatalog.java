/*
 * Holds one Creature per BattleFormat in an array indexed by the format's code: the constructor
 * fills a default for each format, and putEntries replaces them.
 */
package com.dortarix.client.game.entity.player.parts;

import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.try_.av.package_.data.Creature;

public final class PartCatalog {
    private final Creature[] entries = new Creature[BattleFormat.FORMATS.length];

    public PartCatalog() {
        for (BattleFormat format : BattleFormat.FORMATS) {
            this.entries[format.code] = new Creature(format);
        }
    }

    public final Creature getEntry(BattleFormat format) {
        return this.entries[format.code];
    }

    public final void putEntries(Creature... creatures) {
        for (Creature creature : creatures) {
            // A later creature with the same template code overwrites an earlier one.
            this.entries[creature.template.code] = creature;
        }
    }
}
