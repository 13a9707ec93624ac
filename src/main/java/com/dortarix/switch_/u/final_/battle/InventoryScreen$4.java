/*
 * Restores the vertical scroll offset of one item selection panel, reading it from a shared array
 * at the category's menu index, so one array holds a saved offset per category.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSelectionPanel;

final class InventoryScreen$4 implements Runnable
{

  final InventoryScreen this$0;

  final ItemSelectionPanel val$p;

  final int[] val$scrollPos;

  final ItemCategory val$category;

  InventoryScreen$4(InventoryScreen screen, ItemSelectionPanel panel, int[] scrollPositions, ItemCategory category)
  {
    this.this$0 = screen;
    this.val$p = panel;
    this.val$scrollPos = scrollPositions;
    this.val$category = category;
  }

  @Override
  public final void run()
  {
    this.val$p.contentScroll.setScrollPositionY(this.val$scrollPos[this.val$category.menuIndex]);

  }
}
