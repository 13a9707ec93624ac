/*
 * Wraps a PacketHeader together with the EventRecord looked up by the header's count field, and
 * orders slots by that record's description, lower-cased so the comparison ignores case.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.ax.super_.aM.records.EventRecord;
import com.dortarix.ax.super_.aM.records.EventRecordRegistry;
import com.dortarix.core.model.format.PacketHeader;

public final class PokemonSlot implements Comparable {
   public final PacketHeader pokemon;
   public final EventRecord speciesInfo;

   public PokemonSlot(PacketHeader pkmn) {
      this.pokemon = pkmn;
      this.speciesInfo = EventRecordRegistry.getInstance().getRecord(pkmn.count);
   }

   @Override
   public final int compareTo(Object o) {
      PokemonSlot b = (PokemonSlot)o;
      // A null record or description on either side throws NullPointerException during sorting.
      return this.speciesInfo.getDescription().toLowerCase().compareTo(b.speciesInfo.getDescription().toLowerCase());
   }
}
