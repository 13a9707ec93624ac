/*
 * Pairs a Pokemon instance with its outfit record and ban entry, plus a collection of PokemonData
 * that findMove searches by held item. moves starts as one shared unmodifiable empty collection
 * until it is replaced.
 */
package com.dortarix.ax.try_.party;

import com.dortarix.game.model.ban.BanEntry;
import com.dortarix.game.model.ban.Note;
import com.dortarix.ax.try_.av.pokemon.package_.Pokemon;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

import gnu.trove.map.hash.TShortByteHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class PokemonSlot {
   /**
    * Shared by every new slot; adding to it throws UnsupportedOperationException, so a slot needs
    * a new collection assigned before it can hold entries.
    */
   private static final Collection<PokemonData> EMPTY_MOVES = Collections
      .unmodifiableCollection(new ArrayList<>());
   public Note stats;
   public TShortByteHashMap indexMap = null;
   public long timestamp = -1L;
   public final Pokemon instance;
   public final ByteRecord outfit;
   public BanEntry data;
   public Collection<PokemonData> moves;

   public PokemonSlot(Pokemon instance, ByteRecord outfit, BanEntry data) {
      this.instance = instance;
      this.outfit = outfit;
      this.data = data;
      this.moves = EMPTY_MOVES;
   }

   /**
    * Returns the first entry whose heldItem byte equals id, or null when none match or the
    * collection is empty.
    */
   public final PokemonData findMove(byte id) {
      Iterator<PokemonData> iterator = this.moves.iterator();

      PokemonData move;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         move = iterator.next();
      } while (move.heldItem != id);

      return move;
   }
}
