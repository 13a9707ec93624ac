/*
 * Values are held through soft references, which the garbage collector may clear in response to
 * memory demand. createReference wraps each value in a SoftEntry that is registered with the given
 * queue and remembers its key. expungeStaleEntries drains that queue and removes each cleared
 * entry's key from the inherited entries map.
 */
package com.dortarix.ax.bt.b.cache;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoftCache<K, V> extends ReferenceCache<K, V> implements Cache<K, V> {

    private static final Logger LOG = LoggerFactory.getLogger(SoftCache.class);

    public SoftCache(String name, String description) {
        super(name, description, LOG);
    }

    @Override
    protected final synchronized void expungeStaleEntries() {
        SoftEntry entry;
        // The cast relies on the queue holding only SoftEntry objects. A cleared reference no
        // longer yields its value, so the stored key is what locates the map slot.
        while((entry = (SoftEntry) referenceQueue.poll()) != null) {
            K key = entry.key;
            this.entries.remove(key);
        }

    }

    @Override
    protected final Reference<V> createReference(K key, V value, ReferenceQueue<V> rq) {
        return new SoftEntry(key, value, rq);
    }

    private final class SoftEntry extends SoftReference<V> {

        final K key;

        SoftEntry(K key, V item, ReferenceQueue<? super V> rq) {
            super(item, rq);
            this.key = key;
        }
    }

}
