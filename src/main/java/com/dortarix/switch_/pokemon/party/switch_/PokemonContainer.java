/*
 * Holds Pokemon for one box kind in a map keyed by each member's index, guarded by synchronizing
 * on that map. It lays the members out on demand into an array by position. Each change sets
 * dirty, which takeChangedFlag reports once, and clears cacheValid, which makes getSlots rebuild
 * the array.
 */
package com.dortarix.switch_.pokemon.party.switch_;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.switch_.pokemon.party.PartyPokemon;

import java.util.HashMap;
import java.util.Map;

public class PokemonContainer {

    private PartyPokemon[] slots;
    private Map<Integer, PartyPokemon> slotMap;
    private boolean dirty = true;
    public boolean cacheValid = false;
    public BoxType type;
    private int boxId;

    protected PokemonContainer(int boxId, BoxType type) {
        this.boxId = boxId;
        this.type = type;
        this.slotMap = new HashMap<>();
    }

    public final void invalidate() {
        this.dirty = true;
        this.cacheValid = false;
    }

    public final void removeSlot(int slot) {
        synchronized (this.slotMap) {
            this.slotMap.remove(slot);
        }
        this.dirty = true;
        this.cacheValid = false;
    }

    public final PartyPokemon[] getSlots() {
        // The array is reallocated whenever getCapacity changes, as in PcContainer when the
        // account slot count changes.
        if (this.slots == null || this.slots.length != this.getCapacity()) {
            this.cacheValid = false;
            this.slots = new PartyPokemon[this.getCapacity()];
        }
        if (this.cacheValid) {
            return this.slots;
        }
        synchronized (this.slotMap) {
            for (int i = 0; i < this.getCapacity(); i = (short)(i + 1)) {
                this.slots[i] = null;
            }
            for (PartyPokemon partyPokemon : this.slotMap.values()) {
                // Position comes from data.heldItem, which must lie below the capacity; when two
                // members share one, the one iterated last stays.
                this.slots[partyPokemon.data.heldItem] = partyPokemon;
            }
            this.cacheValid = true;
            return this.slots;
        }
    }

    /**
     * Looks up by member index, the map key, not by array position; getSlotAt reads by position.
     */
    public final PartyPokemon getSlot(int slot) {
        synchronized (this.slotMap) {
            return this.slotMap.get(slot);
        }
    }

    public final PartyPokemon[] getAllMembers() {
        synchronized (this.slotMap) {
            return this.slotMap.values().toArray(new PartyPokemon[this.slotMap.size()]);
        }
    }

    public final PartyPokemon getSlotAt(short slot) {
        return this.getSlots()[slot];
    }

    public final void addMember(PartyPokemon partyPokemon) {
        synchronized (this.slotMap) {
            // A member whose index is already present replaces the earlier entry, so addMember and
            // replaceMember behave alike.
            this.slotMap.put(partyPokemon.index, partyPokemon);
        }
        this.dirty = true;
        this.cacheValid = false;
    }

    public final boolean takeChangedFlag() {
        boolean wasDirty = false;
        // Reports a change once, then reads false until the next change.
        if (this.dirty) {
            this.dirty = false;
            wasDirty = true;
        }
        return wasDirty;
    }

    public final int countNonEggs() {
        int count = 0;
        synchronized (this.slotMap) {
            for (PartyPokemon partyPokemon : this.getSlots()) {
                // Counts only members that are not eggs and have friendship above 0.
                if (partyPokemon == null || partyPokemon.data.hasFlagBit0() || partyPokemon.data.friendship <= 0) {
                    continue;
                }
                count++;
            }
            return count;
        }
    }

    public int getCapacity() {
        return this.type.slotCount;
    }

    public boolean isReadOnly() {
        return false;
    }

    public final void replaceMember(PartyPokemon partyPokemon) {
        synchronized (this.slotMap) {
            this.slotMap.put(partyPokemon.index, partyPokemon);
        }
        this.dirty = true;
        this.cacheValid = false;
    }
}
