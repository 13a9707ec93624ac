/*
 * Turns short text codes into display strings for a region. formatCodes joins the resolved
 * positive codes, and resolve picks the name source by the code's high part: moves through
 * MoveRepository and Messages, species through PokemonTable, and other codes through the region's
 * map in tables.
 */
package com.dortarix.ax.super_.text;

import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.super_.moves.Move;

import gnu.trove.map.TShortObjectMap;
import gnu.trove.map.hash.TShortObjectHashMap;

public final class TextResolver
{
    private static final TextResolver INSTANCE = new TextResolver();
    /**
     * One map per region, indexes 0 to 2; the field is public so callers fill it, and resolve
     * looks up the region directly.
     */
    public TShortObjectMap<String>[] tables = new TShortObjectHashMap[3];

    public TextResolver() {
        for (int i = 0; i < tables.length; i++) {
            tables[i] = new TShortObjectHashMap<>();
        }
    }

    public static TextResolver getInstance() {
        return INSTANCE;
    }

    public final String formatCodes(byte region, short[] codes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            // Zero and negative codes are skipped, adding neither text nor a separator.
            if (codes[i] <= 0) continue;
            // Position 3 always starts a new line, even with nothing before it; e.g. codes {5, 0,
            // 0, 7} give the text of 5, a newline, then the text of 7.
            if (i == 3) {
                sb.append("\n");
            } else {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
            }
            sb.append(resolve(region, codes[i]));
        }
        return sb.toString();
    }

    // The high part of a code (code / 512) selects the source, the low part (code % 512) the id.
    public final String resolve(byte region, short code) {
        // For example 9730 / 512 is 19 with remainder 2, so it names move 2; a missing move or
        // species gives ???.
        if (code / 512 == 19 || code / 512 == 18) {
            short id = (short)(code % 512);
            Move move = MoveRepository.getInstance().getMove(id);
            return move == null ? "???" : Messages.get(move.nameKey);
        } else if (code / 512 == 0 || code / 512 == 21) {
            short id = (short)(code % 512);
            Species species = PokemonTable.getInstance().getSpecies(id);
            return species == null ? "???" : species.getName();
        }
        return tables[region].get(code);
    }
}
