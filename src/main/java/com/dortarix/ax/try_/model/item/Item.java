/*
 * Abstract packet item keyed by getOrder, with a byte of bit flags and public cost and power; a
 * fixed set of orders is reported as not selectable.
 */
package com.dortarix.ax.try_.model.item;

import com.dortarix.common.protocol.packet.Packet;

public abstract class Item extends Packet {
   public abstract byte getOrder();

   public final void addFlag(byte flag) {
      this.flags = (byte)(this.flags | flag);
   }

   public final boolean hasFlag(byte flag) {
      // True only if every bit of flag is already set: with flags 0b0101, 0b0100 gives true and
      // 0b0110 gives false.
      return (this.flags | flag) == this.flags;
   }

   public boolean isSelectable() {
      switch (this.getOrder()) {
         case 12:
         case 28:
         case 29:
         case 51:
         case 81:
         case 97:
         case 101:
            return false;
         default:
            return true;
      }
   }

   /**
    * Effects that a battle may skip say so here; none is skipped by default.
    */
   public boolean isSkip() {
      return false;
   }

   private byte flags = 0;
   public int cost = 0;
   public int power = 0;
}
