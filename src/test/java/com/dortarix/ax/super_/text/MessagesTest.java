/*
 * Exercises the static Messages store. Texts are registered by numeric id and their {n}
 * placeholders are filled from arguments. A missing id falls back to an empty string or a given
 * default. Rows queued on MessageTables are then read back per message mode.
 */
package com.dortarix.ax.super_.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.battle.ContestStyle;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.client.rom.RomFile;

import org.junit.Test;

public class MessagesTest {

    @Test
    public void idTextsAnswerTheirCallersWithArgumentsFilled() {
        Messages.put(1877, "Met at {0} ({1})");
        Messages.put(310261 + ContestStyle.COOL.code, "Cool");

        // format fills only the placeholders it has arguments for, so {1} stays as written.
        assertEquals("Met at Route 1 ({1})", Messages.format(1877, "Route 1"));
        // Both placeholders are filled here from the string array.
        assertEquals("Met at A (5)", Messages.getFormatted(1877, new byte[]{2, 3}, new String[]{"A", "5"}));
        // The text registered under 310261 plus COOL's code is what toString is expected to
        // return.
        assertEquals("Cool", ContestStyle.COOL.toString());
        assertFalse(Messages.has(1878));
        // get yields the empty string for an unknown id, while getOrDefault returns the fallback
        // it is given.
        assertEquals("", Messages.get(1878));
        assertEquals("OK", Messages.getOrDefault(1878, "OK"));
        Messages.put(12, "Twelve");
        // A numeric string is looked up as an id, and text that is not a number comes back
        // unchanged.
        assertEquals("Twelve", Messages.localize("12"));
        assertEquals("Plain title", Messages.localize("Plain title"));
    }

    @Test
    public void modeTableRowsComeFromTheMessageTables() {
        // The tables are loaded from an empty ROM array before any row is queued.
        MessageTables.getInstance().load(new RomFile[0]);
        Messages.put(2351, "Fight");
        Messages.put(2352, "{0} fled");
        // Queues ids 2351 and 2352 under 3, so rows 0 and 1 of 3 in the MESSAGES mode resolve to
        // them below.
        MessageTables.getInstance().enqueue((byte) 3, 2351, 2352);

        assertEquals("Fight", Messages.getFormattedText((byte) 10, MessageMode.MESSAGES, 3, 0));
        assertEquals("Abra fled", Messages.getFormattedText((byte) 10, MessageMode.MESSAGES, 3, 1, "Abra"));
        // Row 2 lies past the two queued ids and 14 has nothing queued, so both give empty text.
        assertEquals("", Messages.getFormattedText((byte) 10, MessageMode.MESSAGES, 3, 2));
        assertEquals("", Messages.format(MessageMode.MESSAGES, 14, 0, "Abra"));
        assertTrue(Messages.has(2351));
    }
}
