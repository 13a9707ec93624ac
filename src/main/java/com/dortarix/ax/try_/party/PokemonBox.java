/*
 * Groups PokemonSlot entries in a map keyed by each slot's instance speciesId. Equality and hash
 * depend only on boxId, and iteration walks the map's values in HashMap order.
 */
package com.dortarix.ax.try_.party;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PokemonBox implements Iterable<PokemonSlot> {
   public int slotCount;
   public int money;
   public byte mode;
   public String label;
   public final Map<Integer, PokemonSlot> slots;
   private final int boxId;

   public PokemonBox(int boxId) {
      this.slots = new HashMap<>();
      this.boxId = boxId;
   }

   public final void addSlot(PokemonSlot s) {
      // A slot whose speciesId is already present replaces the earlier slot.
      this.slots.put(s.instance.speciesId, s);
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = true;
      if (this != other) {
         if (!(other instanceof PokemonBox)) {
            equal = false;
         } else {
            PokemonBox box = (PokemonBox) other;
            if (this.boxId != box.boxId) {
               equal = false;
            }
         }
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      return this.boxId;
   }

   @Override
   public final Iterator<PokemonSlot> iterator() {
      return this.slots.values().iterator();
   }

   public final PokemonSlot getSlot(int slot) {
      // Looks the argument up as a speciesId key, not as a position, and returns null when it is
      // absent.
      return slots.get(slot);
   }
}
