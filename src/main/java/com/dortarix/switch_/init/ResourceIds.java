/*
 * Fills the MessageTables singleton with message id lists keyed by a table byte, then relinks type
 * bytes to line numbers. The natures table and the types table are built from enum data, and the
 * rest are fixed lists.
 */
package com.dortarix.switch_.init;

import com.dortarix.ax.battle.Nature;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.super_.text.MessageTables;
import com.dortarix.switch_.render.Globals;

public final class ResourceIds {
   /**
    * Thin wrapper that forwards to the relink method of the MessageTables singleton.
    */
   private static void addEntry(byte grow, byte theType, byte lineId) {
      MessageTables.getInstance().relink(grow, theType, lineId);
   }

   public static void registerIds() {
      MessageTables.getInstance().enqueue((byte)0, 90000, 90001);
      int[] id = new int[Nature.values().length];

      for(Nature aType : Nature.values()) {
         // Each nature fills the slot at its own id, so ids must run from 0 to values().length -
         // 1. For example, a nature with id 3 maps to message 180003.
         id[aType.id] = aType.id + 180000;
      }

      MessageTables.getInstance().enqueue((byte)1, id);
      id = new int[PokemonType.CANONICAL_TYPES.length];

      for(int i = 0; i < PokemonType.CANONICAL_TYPES.length; ++i) {
         // Unlike natures, each slot follows the CANONICAL_TYPES order, while the offset uses each
         // type's code.
         id[i] = PokemonType.CANONICAL_TYPES[i].code + 230000;
      }

      MessageTables.getInstance().enqueue((byte)2, id);
      MessageTables.getInstance().enqueue((byte)3, 2351, 2352, 2353, 53);
      MessageTables.getInstance().enqueue((byte)4, 16801006, 16801018, 16801007, 53);
      MessageTables.getInstance().enqueue((byte)5, 3055, 8558, 53);
      MessageTables.getInstance().enqueue((byte)6, 16802003, 16801018, 16801007, 53);
      MessageTables.getInstance().enqueue((byte)10, 250000, 250001, 53);
      MessageTables.getInstance().enqueue((byte)11, 250002, 250000, 53);
      MessageTables.getInstance().enqueue((byte)12, 250002, 250001, 53);

      for(byte line = 0; line < 7; ++line) {
         addEntry((byte)0, (byte)(120 + line), line);
      }

      // These two table-1 links are added only when the error handler reports kind 1.
      if (Globals.errorHandler.hasKind((byte)1)) {
         addEntry((byte)1, (byte)120, (byte)12);
         addEntry((byte)1, (byte)121, (byte)8);
      }

   }
}
