/*
 * Menu-entry action that passes its captured inventory slot to the owning menu's selectItem when
 * the entry is chosen.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.switch_.inventory.ItemSlot;

final class ItemSelectAction
  implements Runnable {
    final ItemSlotMenu owner;
    final ItemSlot slot;

    ItemSelectAction(ItemSlotMenu widget, ItemSlot slot) {
        this.owner = widget;
        this.slot = slot;
    }


    @Override
    public final void run(){
        owner.selectItem(this.slot);
    }

}
