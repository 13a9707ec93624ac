/*
 * Caches values behind references the collector may clear; subclasses choose the reference kind
 * and how cleared ones leave the map, while every public operation first purges cleared entries
 * under the instance lock.
 */
package com.dortarix.ax.bt.b.cache;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * A map whose values are held through references that the collector may clear. Cleared entries
 * are dropped by expungeStaleEntries before every access.
 */
public abstract class ReferenceCache<K, V> implements Cache<K, V> {
    protected final Map<K, Reference<V>> entries = new HashMap<>();
    /**
     * createReference must register each reference with this queue, or expungeStaleEntries cannot
     * learn that it was cleared.
     */
    protected final ReferenceQueue<V> referenceQueue = new ReferenceQueue<>();
    protected final String name;
    protected final String description;
    protected final Logger log;

    protected ReferenceCache(String name, String description, Logger log) {
        this.name = name;
        this.description = description;
        this.log = log;
    }

    protected abstract void expungeStaleEntries();

    protected abstract Reference<V> createReference(K key, V value, ReferenceQueue<V> rq);

    @Override
    public synchronized void put(K key, V value) {
        expungeStaleEntries();
        entries.put(key, createReference(key, value, referenceQueue));
    }

    @Override
    public synchronized void remove(K key) {
        expungeStaleEntries();
        entries.remove(key);
    }

    @Override
    public synchronized V get(K key) {
        expungeStaleEntries();
        Reference<V> ref = entries.get(key);
        // Null both when the key is absent and when its value was collected between the purge and
        // this read.
        return ref == null ? null : ref.get();
    }
}
