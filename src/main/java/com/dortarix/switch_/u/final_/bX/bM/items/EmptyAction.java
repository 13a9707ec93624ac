/*
 * No-op menu action that keeps a reference to its owning menu.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

final class EmptyAction
  implements Runnable
{
  final ItemSlotMenu owner;

  EmptyAction(ItemSlotMenu menu)
  {
    this.owner = menu;
  }

  @Override
  public final void run()
  {
  }
}
