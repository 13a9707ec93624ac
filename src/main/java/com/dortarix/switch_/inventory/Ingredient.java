/*
 * Pairs an item id with a count and resolves the matching Item once, at construction.
 * Recipe.describe reads the count and the item.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;

public final class Ingredient {
   public short itemId;
   public short count;
   Item item;

   public Ingredient(short item, short amount) {
      this.itemId = item;
      this.count = amount;
      this.item = ItemRegistry.getInstance().getOrCreateItem(item);
   }
}
