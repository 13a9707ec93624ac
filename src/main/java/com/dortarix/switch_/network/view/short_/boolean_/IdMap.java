/*
 * Indexes entries by integer id in a Trove map and carries an index value. put replaces any entry
 * that has the same id. toArray copies the values into a fresh array in the map's iteration order.
 */
package com.dortarix.switch_.network.view.short_.boolean_;

import com.dortarix.ax.try_.av.package_.data.Envelope;

import gnu.trove.map.hash.TIntObjectHashMap;

public final class IdMap {
    public final TIntObjectHashMap<Entry> entries = new TIntObjectHashMap<>();
    public int index;

    public IdMap(int index) {
        this.index = index;
    }

    public final void put(Entry entry) {
        this.entries.put(entry.id, entry);
    }

    public final Entry[] toArray() {
        return this.entries.values(new Entry[this.entries.size()]);
    }

    public final boolean containsId(int id) {
        return this.entries.containsKey(id);
    }

    public final Entry findByName(String name) {
        Entry[] all;
        int length = (all = this.toArray()).length;

        for(int i = 0; i < length; ++i) {
            Entry entry;
            // Linear scan of that copy with a case-sensitive match on the envelope text; among
            // duplicates the first one in map order wins, and null is returned when nothing
            // matches.
            if ((entry = all[i]).envelope.text.equals(name)) {
                return entry;
            }
        }

        return null;
    }

    public static final class Entry {
        public int id;
        public Envelope envelope;

        public Entry(int id, Envelope envelope) {
            this.id = id;
            this.envelope = envelope;
        }
    }
}
