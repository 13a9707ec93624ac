/*
 * Keeps one process-wide registry, built when the class loads, that maps short keys to
 * AttributeGroup objects in a Trove primitive-keyed map.
 */
package com.dortarix.ax.try_.aF.attribute;

import gnu.trove.map.hash.TShortObjectHashMap;

public final class AttributeRegistry {
   private static AttributeRegistry INSTANCE;
   public TShortObjectHashMap<AttributeGroup> registry;

   static {
      AttributeRegistry.INSTANCE = new AttributeRegistry();
   }

   public static AttributeRegistry getInstance() {
      return INSTANCE;
   }

   public AttributeRegistry() {
      this.registry = new TShortObjectHashMap<>();
   }

   public final AttributeGroup getOrCreate(short key) {
      // A missing key creates and stores an empty group, so repeated calls with one key return the
      // same object.
      AttributeGroup group = this.registry.get(key);
      if (group == null) {
         group = new AttributeGroup(key);
         this.registry.put(key, group);
      }

      return group;
   }
}
