/*
 * Holds item stacks in a map keyed by each record's address, filled from RecordEntry data at
 * construction, plus a separate three-element slots array. Every map access locks on the map
 * itself, so lookups, removals and the counting queries each see a consistent view. Queries match
 * stacks by the record's width field, which is treated as the item kind.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.core.model.format.RecordEntry;

import java.util.HashMap;
import java.util.Map;

public final class ItemBag {
   /**
    * Keyed by RecordEntry.address, so adding a record whose address is already present replaces
    * the earlier slot.
    */
   public final Map<Integer, ItemSlot> items = new HashMap();
   /**
    * Valid indices are 0 to 2; a permitted item passed with any other index throws
    * ArrayIndexOutOfBoundsException.
    */
   public final ItemSlot[] slots = new ItemSlot[3];
   private final StorageLocation owner;

   public ItemBag(StorageLocation who, RecordEntry[] theItems) {
      this.owner = who;

      for(RecordEntry item : theItems) {
         this.addItem(item);
      }

   }

   private void putItem(ItemSlot item) {
      synchronized(this.items) {
         this.items.put(item.item.address, item);
      }
   }

   public final ItemSlot getItem(int slot) {
      synchronized(this.items) {
         return this.items.get(slot);
      }
   }

   public final boolean removeItem(int slot) {
      synchronized(this.items) {
         ItemSlot v = this.items.remove(slot);
         return v != null;
      }
   }

   // Only items with a kind in 1030..1039 may be placed; null clears the slot.
   public final void setSlot(ItemSlot item, int slot) {
      if (item == null || item.item.width >= 1030 && item.item.width <= 1039) {
         this.slots[slot] = item;
      }

   }

   public final ItemSlot findFirst() {
      synchronized(this.items) {
         for(ItemSlot slot : this.items.values()) {
            // The stack returned follows HashMap iteration order, which is unspecified, so when
            // several kind-1028 stacks exist, which one comes back is arbitrary.
            if (slot != null && slot.item.width == 1028) {
               return slot;
            }
         }

         return null;
      }
   }

   public final short countOfKind(short kind) {
      synchronized(this.items) {
         short amt = 0;

         for(ItemSlot ss : this.items.values()) {
            if (ss != null && ss.item.width == kind) {
               // Sums stack lengths rather than counting stacks; the short cast wraps past 32767.
               amt = (short)(amt + ss.item.length);
            }
         }

         return amt;
      }
   }

   public final void addItem(RecordEntry data) {
      this.putItem(new ItemSlot(data));
   }

   // A status of -1 on either side matches any status.
   public final boolean hasEnough(short width, short length, byte status) {
      synchronized(this.items) {
         for(ItemSlot slot : this.items.values()) {
            if (slot != null && slot.item.width == width && (slot.item.status == status || slot.item.status == -1 || status == -1)) {
               // Subtracts each matching stack from the needed amount until it reaches zero. For
               // example, a need of 10 with stacks of 4 and 7 goes to 6 and then -1, returning
               // true. A request of 0 or less still needs at least one matching stack to return
               // true.
               length = (short)(length - slot.item.length);
               if (length <= 0) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public final ItemSlot[] toArray2() {
      synchronized(this.items) {
         // Sizing the array under the same lock lets toArray fill it instead of allocating a new
         // one.
         ItemSlot[] array = new ItemSlot[this.items.size()];
         return this.items.values().toArray(array);
      }
   }
}
