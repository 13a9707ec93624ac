/*
 * Collects Attribute2 records under one short key, starting with an empty list.
 */
package com.dortarix.ax.try_.aF.attribute;

import java.util.ArrayList;

public final class AttributeGroup {
   public ArrayList<Attribute2> attributes;
   public short key;

   public AttributeGroup(short key) {
      this.attributes = new ArrayList<>();
      this.key = key;
   }
}
