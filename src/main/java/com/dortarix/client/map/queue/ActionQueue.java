/*
 * First-in, first-out queue of map entities: enqueue adds at the tail, next removes from the head.
 */
package com.dortarix.client.map.queue;

import com.dortarix.switch_.pokemon.MapEntity;

import java.util.ArrayDeque;

public final class ActionQueue {

    private final ArrayDeque<MapEntity> queue = new ArrayDeque<MapEntity>();

    /**
     * Returns null when the queue is empty.
     */
    public final MapEntity next() {
        return queue.poll();
    }

    public final boolean hasPending() {
        return !queue.isEmpty();
    }

    public final void enqueue(MapEntity entity) {
        queue.add(entity);
    }
}
