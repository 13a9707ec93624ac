/*
 * Tracks short keys in a Trove map guarded by the map's own monitor, where a stored 0 reads as
 * absent because Trove returns 0 for missing keys; add stores 1, addOrUpdate stores a time, and
 * each raises changed when the stored value differs.
 */
package com.dortarix.ax.try_.av.package_.data;

import gnu.trove.map.hash.TShortShortHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynchronizedShortSet {
    private static final Logger log = LoggerFactory.getLogger(SynchronizedShortSet.class);

    private final TShortShortHashMap backing;
    private final byte kind;
    private boolean changed = false;
    private boolean flushed = false;

    public SynchronizedShortSet(byte kind) {
        this.kind = kind;
        this.backing = new TShortShortHashMap();
    }

    public SynchronizedShortSet(byte kind, TShortShortHashMap set) {
        this.kind = kind;
        this.backing = set;
    }

    public final boolean contains(short value) {
        synchronized (backing) {
            return backing.get(value) != 0;
        }
    }

    /**
     * changed is set only when the backing call returns a value other than 1. A result of 1 returns
     * false and leaves changed as it was.
     */
    public final boolean add(short value) {
        synchronized (backing) {
            if (backing.put(value, (short) 1) == 1)
                return false;
            this.changed = true;
            return true;
        }
    }

    public final boolean addOrUpdate(short value, short time) {
        synchronized (backing) {
            // A time of 0 is routed to add, storing 1 instead, since a stored 0 would read as
            // absent; the nested lock is the same monitor, so reentry does not block.
            if (time == 0)
                return add(value);

            if (backing.put(value, time) == time)
                return false;

            this.changed = true;
            return true;
        }
    }
}
