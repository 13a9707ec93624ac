/*
 * Resolves each clothing slot's form value and palette for a character: an equipped Encounter
 * stored at that slot's index overrides, otherwise paired ByteRecord fields are used, odd-numbered
 * ones as forms and even-numbered ones as palette codes. Arrays are sized by the ClothingSlot
 * count and indexed by slot.index. Palettes are cached lazily by getCachedEntry and cleared only
 * by clearCache, so it must be called after setItem, setItems or a change to source for new
 * palettes to show.
 */
package com.dortarix.client.game.entity.player.parts;

import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.Palette;

public final class Outfit {
    public ByteRecord source;
    public byte variant;
    private Palette[] entryCache = new Palette[ClothingSlot.values().length];
    private Encounter[] items;
    private boolean flag;

    public Outfit(byte variant, ByteRecord source, Encounter[] items, boolean flag) {
        this.variant = variant;
        this.source = source;
        this.flag = flag;
        this.setItems(items);
    }

    /**
     * Slots with no record field, such as FISHING_ROD and BIKE, fall back to palette code 0.
     */
    private Palette buildEntry(ClothingSlot slot) {
        Palette entry;
        switch (slot) {
            case HAIR:
                entry = Palette.fromCode(this.source.flag02);
                break;
            case EYES:
                entry = Palette.fromCode(this.source.flag04);
                break;
            case FACIAL_HAIR:
                entry = Palette.fromCode(this.source.flag06);
                break;
            case BACK:
                entry = Palette.fromCode(this.source.flag08);
                break;
            case TOP:
                entry = Palette.fromCode(this.source.flag10);
                break;
            case GLOVES:
                entry = Palette.fromCode(this.source.flag12);
                break;
            case FOOTWEAR:
                entry = Palette.fromCode(this.source.flag14);
                break;
            case LEGGINGS:
                entry = Palette.fromCode(this.source.flag16);
                break;
            default:
                entry = Palette.fromCode((byte) 0);
        }
        return entry;
    }

    /**
     * FISHING_ROD and BIKE give form 0; any slot not listed gives -1.
     */
    private byte getRecordForm(ClothingSlot slot) {
        byte b;
        switch (slot) {
            case HAIR:
                b = this.source.flag01;
                break;
            case EYES:
                b = this.source.flag03;
                break;
            case FACIAL_HAIR:
                b = this.source.flag05;
                break;
            case BACK:
                b = this.source.flag07;
                break;
            case TOP:
                b = this.source.flag09;
                break;
            case GLOVES:
                b = this.source.flag11;
                break;
            case FOOTWEAR:
                b = this.source.flag13;
                break;
            case LEGGINGS:
                b = this.source.flag15;
                break;
            case FISHING_ROD:
            case BIKE:
                b = 0;
                break;
            default:
                b = -1;
        }
        return b;
    }

    public final byte getSlotValue(ClothingSlot slot) {
        byte value;
        Encounter item = this.items[slot.index];
        // An item overrides only when its own slot equals the queried slot; otherwise the record
        // form is used.
        if (item != null && slot == item.slot) {
            value = item.value;
        } else {
            value = this.getRecordForm(slot);
        }
        return value;
    }

    public final void setItem(Encounter item) {
        // An item whose value is Form.UNSET empties its slot so the record value shows again; the
        // palette cache is not touched.
        if (item.value == Form.UNSET) {
            this.items[item.slot.index] = null;
        } else {
            this.items[item.slot.index] = item;
        }
    }

    public final Palette getCachedEntry(ClothingSlot slot) {
        Palette entry;
        if (this.entryCache[slot.index] != null) {
            entry = this.entryCache[slot.index];
        } else {
            Encounter item = this.items[slot.index];
            if (item != null && slot == item.slot) {
                // The item's own palette code wins over the record.
                this.entryCache[slot.index] = Palette.fromCode(item.paletteCode);
            } else {
                this.entryCache[slot.index] = this.buildEntry(slot);
            }
            entry = this.entryCache[slot.index];
        }
        return entry;
    }

    public final void setItems(Encounter[] items) {
        // A fresh array drops every previous item; slots absent from items stay null, and a later
        // item for the same slot replaces an earlier one.
        this.items = new Encounter[ClothingSlot.values().length];
        for (Encounter item : items) {
            this.items[item.slot.index] = item;
        }
    }

    /**
     * Reads palette codes from the record only, ignoring equipped items and the cache.
     */
    public final byte[] getSlotValues() {
        byte[] array = new byte[ClothingSlot.values().length];
        for (int i = 0; i < array.length; ++i) {
            array[i] = this.buildEntry(ClothingSlot.fromIndex(i)).code;
        }
        return array;
    }

    public final void clearCache() {
        this.entryCache = new Palette[ClothingSlot.values().length];
    }

    /**
     * Record forms only, ignoring items; FISHING_ROD and BIKE give 0, unlisted slots -1.
     */
    public final byte[] getAllSlotValues() {
        byte[] array = new byte[ClothingSlot.values().length];
        for (int i = 0; i < array.length; ++i) {
            array[i] = this.getRecordForm(ClothingSlot.fromIndex(i));
        }
        return array;
    }
}
