/*
 * Stores Slot entries in a Trove int-keyed map, supports lookup by id or by case-insensitive name,
 * iterates over the values, and carries a changed flag that callers set directly and read back
 * with consumeChangedFlag.
 */
package com.dortarix.client.game.entity.player.parts;

import com.dortarix.ax.try_.av.package_.data.Slot;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.Iterator;
import java.util.Locale;

public final class AccessoryList
        implements Iterable<Slot> {
    public TIntObjectHashMap<Slot> entriesById = new TIntObjectHashMap<>();
    public boolean changed = false;

    public final boolean containsId(int id) {
        return this.entriesById.containsKey(id);
    }

    public final Slot findByName(String name) {
        // Both sides are lowercased with Locale.ENGLISH so matching does not depend on the default
        // locale; the scan is linear and returns the first match, or null.
        String lowerName = name.toLowerCase(Locale.ENGLISH);
        Iterator<Slot> iterator = this.entriesById.valueCollection().iterator();
        while (iterator.hasNext()) {
            Slot slot = iterator.next();
            String slotName = slot.bundle.text.toLowerCase(Locale.ENGLISH);
            if (slotName.equals(lowerName)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Reports true once per setting of changed, clearing it as it does.
     */
    public final boolean consumeChangedFlag() {
        boolean wasChanged = false;
        if (this.changed) {
            wasChanged = true;
            this.changed = false;
        }
        return wasChanged;
    }

    public final Slot getById(int id) {
        return this.entriesById.get(id);
    }

    @Override
    public final Iterator<Slot> iterator() {
        return this.entriesById.valueCollection().iterator();
    }
}
