/*
 * Builds an Outfit from an appearance record and one worn hair item, then checks how slot forms
 * and cached colours resolve as items are worn, taken off and the cache is cleared. getSlotValue
 * follows the worn items, getSlotValues reports only the record, and getCachedEntry keeps a
 * palette until clearCache is called.
 */
package com.dortarix.client.game.entity.player.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.Palette;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.switch_.inventory.Encounter;

import org.junit.Test;

/**
 * An avatar's outfit layers: the appearance record gives each slot's form and colour, worn items
 * (as SlotEntriesPacket hands them in) override their own slot, and an UNSET item takes it off.
 */
public class OutfitTest {

    @Test
    public void wornItemsOverrideTheRecordUntilTakenOff() {
        ByteRecord record = new ByteRecord();
        record.flag01 = 3; // hair form
        record.flag02 = Palette.PAL3_1.code; // hair colour
        record.flag09 = 5; // top form
        // The hair item gives form 7 and colour PAL9_2; the top has no item, so the record's form
        // 5 shows through.
        Outfit outfit = new Outfit((byte) 0, record,
                new Encounter[] {new Encounter(ClothingSlot.HAIR, (byte) 7, Palette.PAL9_2.code)}, false);

        assertEquals(7, outfit.getSlotValue(ClothingSlot.HAIR));
        assertSame(Palette.PAL9_2, outfit.getCachedEntry(ClothingSlot.HAIR));
        assertEquals(5, outfit.getSlotValue(ClothingSlot.TOP));
        // The record alone is what getSlotValues reports.
        assertEquals(Palette.PAL3_1.code, outfit.getSlotValues()[ClothingSlot.HAIR.index]);

        // Form.UNSET in an item clears its slot, so hair falls back to the record's form 3.
        outfit.setItem(new Encounter(ClothingSlot.HAIR, Form.UNSET, (byte) 0));
        assertEquals(3, outfit.getSlotValue(ClothingSlot.HAIR));
        // The colour stays cached until the cache is cleared, as SlotEntriesPacket does.
        assertSame(Palette.PAL9_2, outfit.getCachedEntry(ClothingSlot.HAIR));
        outfit.clearCache();
        assertSame(Palette.PAL3_1, outfit.getCachedEntry(ClothingSlot.HAIR));
    }
}
