/*
 * Minimal key-value cache contract: store, evict and look up by key.
 */
package com.dortarix.ax.bt.b.cache;

public interface Cache<K, V> {
    void put(K key, V value);

    void remove(K key);

    V get(K key);
}
