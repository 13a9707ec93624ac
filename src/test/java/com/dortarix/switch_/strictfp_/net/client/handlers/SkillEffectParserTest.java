package com.dortarix.switch_.strictfp_.net.client.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.client.net.packet.handler.SkillEffectPacket;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * Effect records decoded by the parser come out as the effect class that reports the record's
 * type as its order, with the optional values of the flag byte applied.
 */
public class SkillEffectParserTest {
    private static Item parse(byte... record) {
        ByteBuffer buffer = ByteBuffer.allocate(64);
        buffer.put(record).rewind();
        return new SkillEffectPacket(buffer, null).parse();
    }

    @Test
    public void everyTypeGivesTheEffectOfThatType() {
        int known = 0;
        for (int type = 0; type < 128; type++) {
            // An all-zero body is a valid shortest body for every type.
            Item effect = parse((byte) type, (byte) 0);
            if (effect != null) {
                assertEquals(effect.getClass().getSimpleName(), type, effect.getOrder());
                known++;
            }
        }
        assertEquals(111, known);
    }

    @Test
    public void flagValuesAndUnknownTypes() {
        // type 12, flags 3: duration 500 and chance 30 precede the weather id and option
        Item effect = parse((byte) 12, (byte) 3, (byte) 0, (byte) 0, (byte) 1, (byte) 0xF4,
                (byte) 0, (byte) 0, (byte) 0, (byte) 30, (byte) 2, (byte) 0);
        assertEquals(500, effect.cost);
        assertEquals(30, effect.power);
        assertTrue(effect.hasFlag((byte) 1) && effect.hasFlag((byte) 2));
        assertFalse(effect.isSelectable());

        assertNull(parse((byte) 9, (byte) 0));
        assertNull(parse((byte) 0x80, (byte) 0));
    }
}
