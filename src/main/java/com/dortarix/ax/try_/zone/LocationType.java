/*
 * Lists location kinds, each with a byte code, and fromCode maps a code back to its constant.
 */
package com.dortarix.ax.try_.zone;

public enum LocationType {
   SECRET_BASE((byte)0), HOUSE((byte)1);

   public static final LocationType[] VALUES = values();
   public byte code;

   LocationType(byte code) {
      this.code = code;
   }

   public static LocationType fromCode(byte code) {
      LocationType[] types = values();

      for (LocationType type : types) {
         if (type.code == code) {
            return type;
         }
      }

      // An unknown code throws, with the code as the message.
      throw new RuntimeException(String.valueOf(code));
   }
}
