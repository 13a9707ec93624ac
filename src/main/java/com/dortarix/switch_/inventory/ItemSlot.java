/*
 * Wraps a RecordEntry together with the Item resolved from the record's width, and orders slots by
 * the Item's compareSort. A null other slot, or a missing Item on either side, compares as equal.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.core.model.format.RecordEntry;

public final class ItemSlot implements Comparable {
   public final RecordEntry item;
   public final Item data;

   public ItemSlot(RecordEntry stack) {
      this.item = stack;
      this.data = ItemRegistry.getInstance().getOrCreateItem(stack.width);
   }

   @Override
   public final int compareTo(Object o) {
      ItemSlot b = (ItemSlot)o;
      return this.data != null && b != null && b.data != null ? this.data.compareSort(b.data) : 0;
   }
}
