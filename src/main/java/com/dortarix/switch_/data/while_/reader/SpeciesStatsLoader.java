package com.dortarix.switch_.data.while_.reader;

import com.dortarix.ax.battle.EggGroup;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;

import java.nio.ByteBuffer;

/**
 * Loads and updates species core stats, egg groups and abilities.
 * <ul>
 * <li>{@code count} (short) - number of species records
 * <li>For each species record:
 *     <ul>
 *     <li>{@code speciesId} (short) - species identifier
 *     <li>{@code flags} (short) - bitfield indicating which data is present:
 *         <ul>
 *         <li>Bit 0x01: Egg groups (two bytes)
 *         <li>Bit 0x02: Species enabled (no data)
 *         <li>Bit 0x04: Base stats (one short per stat that is not battle-only; -1 leaves the stat unchanged)
 *         <li>Bit 0x08: Ability slots (three short values)
 *         </ul>
 *     </ul>
 * </ul>
 * The species is looked up in the {@link PokemonTable}; if it is missing, a new one is created.
 * The loader always returns {@code true}.
 */
public final class SpeciesStatsLoader {
    public static boolean loadSpeciesStats(ByteBuffer buffer) {
        short count = buffer.getShort();
        for (int i = 0; i < count; i++) {
            short speciesId = buffer.getShort();
            // Only the low four bits are checked, and their data follows in bit order: egg groups,
            // stats, abilities.
            short flags = buffer.getShort();
            Species species = PokemonTable.getInstance().getSpecies(speciesId);
            // A missing species still gets an object, so the flagged fields are consumed from the
            // buffer and the next record starts at the right offset.
            if (species == null) species = new Species(speciesId);
            if ((flags & 1) != 0) {
                // Two bytes are always read here, one per egg group, even if an ID maps to no
                // group.
                EggGroup egg1 = EggGroup.fromId(buffer.get());
                EggGroup egg2 = EggGroup.fromId(buffer.get());
                species.eggGroup1 = egg1;
                species.eggGroup2 = egg2;
            }
            if ((flags & 2) != 0) {
                species.enabled = true;
            }
            if ((flags & 4) != 0) {
                // The layout follows the order of Stat.VALUES. Each stat that is not battle-only
                // takes two bytes, including stats the switch does not handle.
                for (Stat s : Stat.VALUES) {
                    if (!s.battleOnly) {
                        short stat = buffer.getShort();
                        // -1 keeps the current value, so a record can update some stats and leave
                        // the rest unchanged.
                        if (stat != -1) {
                            switch (s) {
                                case HP:
                                    species.hp = stat;
                                    break;
                                case ATTACK:
                                    species.attack = stat;
                                    break;
                                case DEFENSE:
                                    species.defense = stat;
                                    break;
                                case SPEED:
                                    species.speed = stat;
                                    break;
                                case SP_ATTACK:
                                    species.spAttack = stat;
                                    break;
                                case SP_DEFENSE:
                                    species.spDefense = stat;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            if ((flags & 8) != 0) {
                // Exactly three shorts are read, for ability slots 0, 1 and 2.
                for (int j = 0; j < 3; j++) {
                    species.setAbility(j, buffer.getShort());
                }
            }
        }
        return true;
    }
}
