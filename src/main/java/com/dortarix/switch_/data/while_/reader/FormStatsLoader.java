package com.dortarix.switch_.data.while_.reader;

import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Loads item form stats and updates items.
 * <ul>
 * <li>First reads {@code count} (short, 2 bytes) - the number of form entries
 * <li>Then reads {@code count} entries, each containing:
 *     <ul>
 *     <li>{@code itemId} (short) - Item ID
 *     <li>{@code evolutions[]} (5 bytes) - Evolution data
 *     <li>{@code fling} (byte) - Fling power
 *     <li>{@code flags} (byte) - Feature flags
 *     <li>{@code order} (short) - Display order
 *     <li>{@code attribute} (byte) - Item attribute
 *     <li>{@code effect} (byte) - Item effect
 *     <li>{@code effectValue} (short) - Effect value
 *     </ul>
 * <li>For each entry, every item whose ID matches, or that is sellable and whose price matches,
 *     is updated with the loaded stats.
 * </ul>
 * The loader always returns {@code true}.
 */
public final class FormStatsLoader {
    public static boolean loadFormStats(ByteBuffer buffer) {
        // count is a signed short, so zero or a negative value reads no entries.
        short count = buffer.getShort();
        for (int i = 0; i < count; i++) {
            short itemId = buffer.getShort();
            int[] evolutions = new int[5];
            for (int e = 0; e < 5; e++) {
                // Bytes are signed, so each stored evolution value lies between -128 and 127.
                evolutions[e] = buffer.get();
            }
            byte fling = buffer.get();
            byte flags = buffer.get();
            short order = buffer.getShort();
            byte attribute = buffer.get();
            byte effect = buffer.get();
            // Every field of the entry is read before the item lookup, so the buffer stays aligned
            // even when no item matches.
            short effectValue = buffer.getShort();
            ItemRegistry registry = ItemRegistry.getInstance();
            Collection<Item> uhFoundThis = new ArrayList<>();
            for (Item item : registry.getAllItems()) {
                // An item matches by ID, or, if sellable, by a price equal to the entry's item ID,
                // so one entry can update several items.
                if (item.id == itemId || (item.isSellable() && item.price == itemId)) {
                    uhFoundThis.add(item);
                }
            }
            for (Item item : uhFoundThis) {
                // All matched items get the same array instance, so a change made through one item
                // shows in all of them.
                item.evolutions = evolutions;
                item.fling = fling;
                item.flags = flags;
                item.order = order;
                item.attribute = attribute;
                item.effect = effect;
                item.effectValue = effectValue;
            }
        }
        return true;
    }
}
