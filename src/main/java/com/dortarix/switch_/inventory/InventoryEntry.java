/*
 * Adapts an ItemSlot into a Recipe priced in MONEY, with level, id and count read live from the
 * slot and its record.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.ax.battle.Currency;

public final class InventoryEntry extends Recipe {
   private final ItemSlot slot;

   public InventoryEntry(ItemSlot item, int amount) {
      // The -1 cost would make Recipe.getLevel fall back to the item's value, but getLevel is
      // overridden below.
      super(item.data, Currency.MONEY, -1, item.item.length, amount);
      this.slot = item;
   }

   @Override
   public final int getLevel() {
      return this.item.getCapLevel();
   }

   @Override
   public final int getId() {
      return this.slot.item.address;
   }

   @Override
   public final short getCount() {
      return this.slot.item.length;
   }
}
