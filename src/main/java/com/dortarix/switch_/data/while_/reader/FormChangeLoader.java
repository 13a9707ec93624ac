package com.dortarix.switch_.data.while_.reader;

import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.ItemTarget;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;

import gnu.trove.map.hash.TShortByteHashMap;
import gnu.trove.map.hash.TShortShortHashMap;

import java.nio.ByteBuffer;

/**
 * Loads item changes. Each entry holds an item ID and a flag byte telling which fields follow.
 * <p>
 * Entries flagged 0x40 name a source item; after all entries are read, a copy of that source item
 * is made under the entry's ID and added to the registry, taking over the flagged fields of the
 * item that was loaded for the entry. The loader always returns {@code true}.
 */
public final class FormChangeLoader {
    public static boolean loadFormChanges(ByteBuffer buffer) {
        short count = buffer.getShort();
        // Both maps are keyed by the entry's item ID, so a repeated ID flagged 0x40 overwrites the
        // earlier source and flags.
        TShortShortHashMap copySources = new TShortShortHashMap();
        TShortByteHashMap copyFlags = new TShortByteHashMap();
        for (int i = 0; i < count; i++) {
            short itemId = buffer.getShort();
            byte flags = buffer.get();
            // getOrCreateItem makes sure every entry has an item to write to, even for an ID not
            // seen before.
            Item item = ItemRegistry.getInstance().getOrCreateItem(itemId);
            if ((flags & 1) != 0) {
                int value = buffer.getInt();
                int levelCap = buffer.getInt();
                // Both ints are always read. Value and level cap are written together when either
                // one differs.
                if (item.value != value || item.getCapLevel() != levelCap) {
                    item.value = value;
                    item.levelCap = levelCap;
                }
            }
            if ((flags & 2) != 0) {
                // Only a byte of 1 means sellable. Any other value clears the flag.
                boolean sellable = (buffer.get() == 1);
                item.sellable = sellable;
            }
            if ((flags & 4) != 0) {
                ItemCategory cat = ItemCategory.fromCategoryId(buffer.get());
                // An unknown category ID leaves the category unchanged, but its byte is still
                // consumed.
                if (cat != null) {
                    item.setCategory(cat);
                }
            }
            if ((flags & 8) != 0) {
                short sortKey = buffer.getShort();
                item.sortKey = sortKey;
            }
            if ((flags & 16) != 0) {
                // The first byte sets the target for false and the second the target for true.
                item.setUsable(false, ItemTarget.fromId(buffer.get()));
                item.setUsable(true, ItemTarget.fromId(buffer.get()));
            }
            if ((flags & 32) != 0) {
                ItemRegistry reg = ItemRegistry.getInstance();
                short newId = buffer.getShort();
                // The old ID is pointed at the item for newId, taken out of the sorted list and
                // mapped to newId.
                reg.items.put(itemId, reg.getOrCreateItem(newId));
                // boxed so that the element is removed rather than the index
                reg.sortedItems.remove(Short.valueOf(itemId));
                reg.itemIds.put(itemId, newId);
            }
            if ((flags & 64) != 0) {
                // Copying waits until every entry is read, so source items already carry their own
                // loaded fields.
                copySources.put(itemId, buffer.getShort());
                copyFlags.put(itemId, flags);
            }
            if ((flags & 128) != 0) {
                short pocket = buffer.getShort();
                // Only a byte of 1 counts as heavy.
                boolean heavyCount = (buffer.get() == 1);
                item.pocket = pocket;
                item.isHeavyCount = heavyCount;
                item.subCategory = buffer.get();
            }
        }
        short[] keys = copySources.keys();
        for (short key : keys) {
            // This is the item loaded for the entry's own ID, and it supplies the flagged fields.
            Item origItem = ItemRegistry.getInstance().getOrCreateItem(key);
            short hi = copySources.get(key);
            // The copy is built from the source item but takes the entry's ID, and it is added to
            // the registry.
            Item copy = ItemRegistry.getInstance().getOrCreateItem(hi).copyWithId(key);
            ItemRegistry.getInstance().addItem(copy);
            byte flags = copyFlags.get(key);
            if ((flags & 2) != 0) {
                // The copy's sellable flag comes from origItem.isVisible(), not from its sellable
                // field.
                copy.sellable = origItem.isVisible();
            }
            if ((flags & 1) != 0) {
                copy.value = origItem.value;
                copy.levelCap = origItem.getCapLevel();
            }
            if ((flags & 4) != 0) {
                copy.setCategory(origItem.category);
            }
            if ((flags & 8) != 0) {
                // The cast keeps only the low 16 bits of getSortKey().
                copy.sortKey = (short) origItem.getSortKey();
            }
        }
        return true;
    }
}
