package com.dortarix.switch_.data.while_.reader;

import com.dortarix.switch_.network.effect.Effect;
import com.dortarix.switch_.network.effect.EffectRegistry;

import java.nio.ByteBuffer;

/**
 * Loads effect entries and registers them into the global {@link EffectRegistry},
 * keyed by the key of the created {@link Effect}.
 * <ul>
 * <li>{@code count} (short) - number of effect entries
 * <li>For each entry: two bytes, two ints and one byte, passed in this order to the {@link Effect} constructor
 * </ul>
 * The loader always returns {@code true}.
 */
public final class EntryLoader {
    public static boolean loadEntries(ByteBuffer buffer) {
        short count = buffer.getShort();
        for (int i = 0; i < count; i++) {
            // Each entry is 11 bytes: byte, byte, int, int, byte.
            byte first = buffer.get();
            byte second = buffer.get();
            int cDef = buffer.getInt();
            int id = buffer.getInt();
            byte last = buffer.get();
            EffectRegistry registry = EffectRegistry.getInstance();
            Effect effect = new Effect(first, second, cDef, id, last);
            // An effect with an existing key replaces the earlier one.
            registry.effects.put(effect.kind, effect);
        }
        return true;
    }
}
