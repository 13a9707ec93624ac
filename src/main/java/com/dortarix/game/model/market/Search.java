/*
 * Mutable state of one market search: a key, a Category, paging and sort counters, six short ids,
 * and links to player data and two helpers. Callers read and write the public fields directly.
 */
package com.dortarix.game.model.market;

import com.dortarix.game.service.Resolver;
import com.dortarix.game.battle.Lookup;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

public final class Search {

    public int searchKey;

    private int flags;

    public Category category;

    private int pageIndex;

    public short sortKey;

    public byte status;

    public int priority;

    public int slotIndex;

    public int count;

    public short offset = 0;

    private short limit = 0;

    public short total = 0;

    private byte sortMode = 1;

    private byte order = 1;

    /**
     * Fixed at six entries, and the constructors leave it at its initial zeros.
     */
    public short[] ids = new short[6];

    private Lookup lookup = null;

    private Resolver resolver = null;

    public PokemonData player;

    public byte state;

    /**
     * Callers use this constructor, which passes a zero flags byte to the private one.
     */
    public Search(int searchKey, Category category) {
        this(searchKey, category, (byte) 0);
    }

    /**
     * Zeroes every counter explicitly, while sortMode and order stay at 1 and lookup and resolver
     * stay null from their initializers.
     */
    private Search(int searchKey, Category category, byte flags) {
        this.searchKey = searchKey;
        this.flags = 0;
        this.category = category;
        this.pageIndex = 0;
        this.sortKey = 0;
        this.status = 0;
        this.priority = 0;
        this.slotIndex = 0;
        this.count = 0;
        this.offset = 0;
        this.limit = 0;
        this.total = 0;
        this.state = 0;
    }
}
