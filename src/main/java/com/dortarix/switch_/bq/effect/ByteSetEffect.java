/*
 * Move rule built from a list of byte codes. isFlagged matches against the codes as given, while
 * isBlocked matches against each code after BufferUtils2.opposite has been applied.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.ax.util.BufferUtils2;

public class ByteSetEffect extends MoveEffect {
   private final byte[] codes;
   private final byte[] mask;

   /**
    * With no arguments both arrays are empty, so both checks return false for every input.
    */
   public ByteSetEffect(byte... bytes) {
      this.codes = bytes;
      this.mask = new byte[bytes.length];

      for(int index = 0; index < bytes.length; ++index) {
         this.mask[index] = BufferUtils2.opposite(bytes[index]);
      }

   }

   @Override
   public final boolean isBlocked(Tile tile, MapEntity entity, byte offset, byte delta) {
      boolean matched = false;
      byte[] codesCopy = this.mask;

      // The scan stops at the first opposite code equal to the offset; if none match, the result
      // stays false.
      for(byte code : codesCopy) {
         if (offset == code) {
            matched = true;
            break;
         }
      }

      return matched;
   }

   @Override
   public final boolean isFlagged(byte lexeme) {
      boolean matched = false;
      byte[] tokensCopy = this.codes;

      for(byte token : tokensCopy) {
         if (lexeme == token) {
            matched = true;
            break;
         }
      }

      return matched;
   }
}
