/*
 * Orders inventory slots by their localized item names, ignoring case first.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.ax.super_.text.Messages;

import java.util.Comparator;

final class ItemNameComparator
  implements Comparator
{
  final ItemSlotMenu owner;

  ItemNameComparator(ItemSlotMenu menu)
  {
    this.owner = menu;
  }

  @Override
  public final int compare(Object o, Object o2)
  {
    ItemSlot i = (ItemSlot)o;
    ItemSlot i2 = (ItemSlot)o2;
    int cr = String.CASE_INSENSITIVE_ORDER.compare(Messages.get(i.data.nameKey), Messages.get(i2.data.nameKey));
    // Names that tie when case is ignored fall back to case-sensitive order, so "Apple" sorts
    // before "apple" and the order stays fixed.
    if (cr == 0) {
      cr = Messages.get(i.data.nameKey).compareTo(Messages.get(i2.data.nameKey));
    }
    return cr;
  }
}
