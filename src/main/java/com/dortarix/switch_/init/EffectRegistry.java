/*
 * Builds Species entries and adds each to the PokemonTable singleton: three fixed ids from 1000 to
 * 1002 with GHOST typing and abilities 500 to 502, then one generated entry per qualifying type,
 * each paired with STEEL as the second type and given ability 65.
 */
package com.dortarix.switch_.init;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.species.Species;

public final class EffectRegistry {
   public static void registerEffects() {
      // The one local is reused, so each Species is created, configured and added to the table
      // before the variable moves on to the next entry.
      Species move = new Species((short)1000);
      move.setGrowth(PokemonType.GHOST, PokemonType.GRASS);
      move.setAbility(0, (short)500);
      PokemonTable.getInstance().addSpecies(move);
      move = new Species((short)1001);
      move.setGrowth(PokemonType.GHOST, PokemonType.GHOST);
      move.setAbility(0, (short)501);
      PokemonTable.getInstance().addSpecies(move);
      move = new Species((short)1002);
      move.setGrowth(PokemonType.GHOST, PokemonType.GHOST);
      move.setAbility(0, (short)502);
      PokemonTable.getInstance().addSpecies(move);

      // One entry per type except NONE and NORMAL, numbered from 1003 by type index.
      for(PokemonType thisType : PokemonType.VALUES) {
         if (thisType.index >= 0 && thisType != PokemonType.NONE && thisType != PokemonType.NORMAL) {
            // The id is 1003 + index - 1, so a type with index 1 gets 1003 and a type with index 4
            // gets 1006; the short cast caps ids at 32767.
            move = new Species((short)(1003 + thisType.index - 1));
            move.setGrowth(thisType, PokemonType.STEEL);
            move.setAbility(0, (short)65);
            PokemonTable.getInstance().addSpecies(move);
         }
      }

   }
}
