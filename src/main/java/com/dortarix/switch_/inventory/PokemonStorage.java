/*
 * Keeps PokemonSlot entries in a map keyed by each header's size field, filled from the
 * constructor array, with every access locked on the map. Counting by kind matches the header's
 * count field, the same value PokemonSlot uses to look up its record.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.core.model.format.PacketHeader;

import java.util.HashMap;
import java.util.Map;

public final class PokemonStorage {
   private final Map<Integer, PokemonSlot> pokemon = new HashMap();

   public PokemonStorage(PacketHeader[] thePokemon) {
      for(PacketHeader poke : thePokemon) {
         this.addPokemon(poke);
      }

   }

   private void putPokemon(PokemonSlot pk) {
      synchronized(this.pokemon) {
         // A second header with the same size value replaces the earlier slot, so size() counts
         // distinct keys, not headers added.
         this.pokemon.put(pk.pokemon.size, pk);
      }
   }

   public final int size() {
      synchronized(this.pokemon) {
         return this.pokemon.size();
      }
   }

   public final boolean removePokemon(int slot) {
      synchronized(this.pokemon) {
         PokemonSlot v = this.pokemon.remove(slot);
         return v != null;
      }
   }

   public final short countOfKind(short kind) {
      synchronized(this.pokemon) {
         short amt = 0;

         for(PokemonSlot p : this.pokemon.values()) {
            if (p != null && p.pokemon.count == kind) {
               // Counts entries, unlike ItemBag.countOfKind, which sums stack lengths; the short
               // wraps past 32767.
               ++amt;
            }
         }

         return amt;
      }
   }

   public final PokemonSlot[] toArray3() {
      synchronized(this.pokemon) {
         PokemonSlot[] array = new PokemonSlot[this.pokemon.size()];
         return this.pokemon.values().toArray(array);
      }
   }

   public final void addPokemon(PacketHeader data) {
      this.putPokemon(new PokemonSlot(data));
   }
}
