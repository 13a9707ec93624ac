/*
 * Checks that TextFormatter.getMoveDescription ends a move's text with one arrow line per listed
 * effect, built from the effect's message with its placeholder filled in.
 */
package com.dortarix.switch_.ui.text;

import static org.junit.Assert.assertTrue;

import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.model.effect.ListEffect;
import com.dortarix.ax.util.Description;

import org.junit.Test;

/**
 * A move's description (its tooltip) ends with one arrow line per effect: the effect's message
 * with its values filled in.
 */
public class TextFormatterTest {

    @Test
    public void moveEffectsAreListedWithTheirValues() {
        Messages.put(400500, "Raises Attack by {0} stages");
        Move move = new Move((short) 33);
        // Message 400500's {0} receives 2, the Description's short argument, so the expected line
        // reads "Raises Attack by 2 stages".
        move.effects = new ListEffect[] { new ListEffect(400500, new Description((byte) 0, (byte) 3, (short) 2)) };

        String text = TextFormatter.getMoveDescription(move, false);

        // The text doubles as the failure message, so a mismatch shows the whole description.
        assertTrue(text, text.endsWith("\n\n\u25B6 Raises Attack by 2 stages"));
    }
}
