package com.dortarix.switch_.data.while_.reader;

import com.dortarix.ax.battle.MoveLearnMethod;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;

import gnu.trove.list.array.TShortArrayList;

import java.nio.ByteBuffer;

/**
 * Loads species move associations into the {@link PokemonTable} species instances.
 * <ul>
 * <li>{@code count} (short) - number of move-data entries
 * <li>For each entry:
 *     <ul>
 *     <li>{@code speciesId} (short) - species identifier
 *     <li>{@code method} (byte) - {@link MoveLearnMethod} id
 *     <li>{@code typeBits} (byte) - number of move IDs to read
 *     <li>{@code moveIds} (array of shorts) - the move indices for that method
 *     </ul>
 * </ul>
 * If the species exists, the move IDs are stored in the slot of {@code species.typeMoves}
 * that belongs to the learn method. The loader always returns {@code true}.
 */
public final class SpeciesArrayLoader {
    public static boolean loadSpeciesArrays(ByteBuffer buffer) {
        short count = buffer.getShort();
        for (int i = 0; i < count; i++) {
            short speciesIndex = buffer.getShort();
            MoveLearnMethod method = MoveLearnMethod.fromId(buffer.get());
            byte typeBits = buffer.get();
            TShortArrayList moveIds = new TShortArrayList();
            // typeBits is a signed byte, so a count of 0x80 or more is negative and reads no move
            // IDs.
            for (int k = 0; k < typeBits; k++) {
                moveIds.add(buffer.getShort());
            }
            // The move IDs are read before the species lookup, so an unknown species still
            // consumes its bytes.
            Species species = PokemonTable.getInstance().getSpecies(speciesIndex);
            if (species != null) {
                short[] moves = moveIds.toArray();
                // This replaces any array stored earlier for the same method, so the last entry
                // for a species and method wins.
                species.typeMoves[method.id] = moves;
            }
        }
        return true;
    }
}
