/*
 * A 96 by 32 button labelled with the item's display name. Clicking it sets the owner's preview
 * slot from the item, stores the item in the owner's ownedItems under its species index, redraws
 * the table, and then closes the popup it was built for.
 */
package com.dortarix.switch_.u.final_.wardrobe.ui.shop.abstract_;

import com.dortarix.ax.sprites.Form;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;

import de.matthiasmann.twl.PopupWindow;

/**
 * One item of the wardrobe picker: choosing it puts the item on the preview in its slot, adds it
 * to the dialog's table and closes the picker.
 */
public final class WardrobeItemWidget extends SizedButton {

    public WardrobeItemWidget(final WardrobeDialog owner, final PopupWindow popup, final Form item) {
        super(item.getDisplayName(), 96, 32);
        this.setTheme("wardrobe-item");
        this.addCallback(new Runnable() {
            public final void run() {
                owner.preview.setSlot(item.index, (byte) 0, item.species);
                owner.ownedItems.put(Integer.valueOf(item.species.index), item);
                owner.refreshTable();
                popup.closePopup();
            }
        });
    }
}
