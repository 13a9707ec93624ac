/*
 * Values are held through weak references, which the garbage collector clears once a value is only
 * weakly reachable. createReference wraps each value in a WeakEntry that is registered with the
 * given queue and remembers its key. expungeStaleEntries drains that queue and removes each
 * cleared entry's key from the inherited entries map.
 */
package com.dortarix.ax.bt.b.cache;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeakCache<K, V> extends ReferenceCache<K, V> implements Cache<K, V> {

    private static final Logger LOG = LoggerFactory.getLogger(WeakCache.class);

    public WeakCache(String name, String description) {
        super(name, description, LOG);
    }

    @Override
    protected final synchronized void expungeStaleEntries() {
        WeakEntry entry;
        // The cast relies on the queue holding only WeakEntry objects. A cleared reference no
        // longer yields its value, so the stored key is what locates the map slot.
        while((entry = (WeakEntry) referenceQueue.poll()) != null) {
            K key = entry.key;
            this.entries.remove(key);
        }

    }

    @Override
    protected final Reference<V> createReference(K key, V value, ReferenceQueue<V> rq) {
        return new WeakEntry(key, value, rq);
    }

    private final class WeakEntry extends WeakReference<V> {

        final K key;

        WeakEntry(K key, V item, ReferenceQueue<? super V> rq) {
            super(item, rq);
            this.key = key;
        }
    }

}
