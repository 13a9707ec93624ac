/*
 * Collects Item objects in insertion order, next to a capacity and a short bit mask that hasFlag
 * queries.
 */
package com.dortarix.game.model.shop;

import com.dortarix.ax.try_.model.item.Item;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bucket {

    private static final Logger log = LoggerFactory.getLogger(Bucket.class);

    public List<Item> items = new ArrayList<Item>();

    private int pending = 0;

    public int capacity;

    private short mask;

    public Bucket(int capacity, short mask) {
        this.capacity = capacity;
        this.mask = mask;
    }

    public final void addItem(Item item) {
        items.add(item);
    }

    public final boolean hasFlag(short flag) {
        // True when any bit is shared: mask 0x0005 with flag 0x0004 gives true, and with flag
        // 0x0002 gives false.
        return (mask & flag) != 0;
    }

}
