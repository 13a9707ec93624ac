/*
 * Describes something obtainable at a price. Each constructor sets one of item, move or species
 * and leaves the other two null. getItemId and getCount read whichever one is set, and describe
 * lists the ingredients under a heading message. InventoryEntry overrides getLevel, getId and
 * getCount.
 */
package com.dortarix.switch_.inventory;

import com.dortarix.ax.battle.Currency;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.aM.records.EventRecord;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.super_.text.Messages;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class Recipe {
   public final List<Ingredient> ingredients = new ArrayList();
   public final Item item;
   public final Species move;
   public final EventRecord species;
   public final Currency category;
   private final int level;
   public final short price;
   public final int amount;

   /**
    * Arguments are stored under other field names: cost becomes level, amount becomes price, and
    * level becomes amount.
    */
   public Recipe(Item result, Currency recipeType, int cost, short amount, int level) {
      this.item = result;
      this.move = null;
      this.species = null;
      this.category = recipeType;
      this.level = cost;
      this.price = amount;
      this.amount = level;
   }

   public Recipe(Species result, Currency recipeType, int cost, int level) {
      this.item = null;
      this.move = result;
      this.species = null;
      this.category = recipeType;
      this.level = cost;
      // A move recipe always gets a price of 1.
      this.price = 1;
      this.amount = level;
   }

   public Recipe(EventRecord result, Currency recipeType, int cost, short amount, int level) {
      this.item = null;
      this.move = null;
      this.species = result;
      this.category = recipeType;
      this.level = cost;
      this.price = amount;
      this.amount = level;
   }

   // Falls back to the item's own value when no positive level was given.
   public int getLevel() {
      // A level of 0 or below on a move or species recipe is returned unchanged, since only an
      // item triggers the fallback.
      return this.item != null && this.level <= 0 ? this.item.value : this.level;
   }

   public final String describe() {
      StringBuilder desc = new StringBuilder();
      // Starts with message 1948 as the heading, puts each ingredient on its own line and ends
      // with a trailing newline; with no ingredients the result is just the heading and a newline.
      desc.append(Messages.get(1948));

      for(Ingredient ingredient : this.ingredients) {
         desc.append("\n");
         // Multiplying by 1 widens the short to int, and the default-locale formatter adds
         // grouping, so 1200 prints as 1,200 in an English locale.
         desc.append(NumberFormat.getInstance().format(ingredient.count * 1)).append("x ");
         desc.append(ingredient.item.getDisplayName());
      }

      return desc.append("\n").toString();
   }

   public int getId() {
      // The base class has no id, so calling this without a subclass override always throws.
      throw new RuntimeException("Not supported");
   }

   public final short getItemId() {
      // Checks item, then move, then species, and returns 0 when none is set; a species recipe
      // returns its recordId cast to short.
      return (short)(this.item != null ? this.item.id : (this.move != null ? this.move.id : (this.species != null ? this.species.recordId : 0)));
   }

   public short getCount() {
      return this.item != null ? this.item.maxStack : 1;
   }
}
