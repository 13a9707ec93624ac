/*
 * Holds a shop's item type, currency, id, cost and limit, set at construction, along with a public
 * recipe list that starts empty and that callers can fill.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.ax.battle.Currency;
import com.dortarix.ax.battle.ItemType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Shop {
   public static final Logger LOG = LoggerFactory.getLogger(Shop.class);
   public final List<Recipe> recipes = new ArrayList();
   /**
    * kind and category are public and non-final, so they can be reassigned after construction,
    * unlike cost and limit.
    */
   public ItemType kind;
   public Currency category;
   private final int shopId;
   public final int cost;
   public final int limit;

   public Shop(ItemType kind, Currency category, int shopId, int cost, int limit) {
      this.kind = kind;
      this.category = category;
      this.shopId = shopId;
      this.cost = cost;
      this.limit = limit;
   }
}
