/*
 * Provides a 48x48 slot that takes an item chosen from an inventory slot. When the source slot
 * holds at most one, selectItem copies the item straight in. Otherwise it opens a count picker, or
 * focuses one already open, and copies the item in with the picked count once a value is chosen.
 * getMaxStack reports the quantity recorded by selectItem.
 */
package com.dortarix.switch_.ui.final_.gui.mail.extends_;

import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.switch_.u.final_.window.popup.float_.IntegerPickerWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;

public final class ItemSlot extends ItemSlotWidget {

	private int quantity = 0;

	public ItemSlot() {
		// Starts empty, with the icon drawn at an offset of 12 by 6 inside the slot.
		super((short) 0, 0, (short) 0, (short) 0, true);
		this.iconOffsetX = 12;
		this.iconOffsetY = 6;
		setTheme("item-slot");
	}

	@Override
	public final int getMaxStack() {
		return quantity;
	}

	@Override
	protected final void layout() {
		// Setting min, max and current size to 48 keeps the slot 48 pixels square on every layout
		// pass.
		this.setMinSize(48, 48);
		this.setMaxSize(48, 48);
		this.setSize(48, 48);
	}

	@Override
	public final void setItem(final short itemId, final short count, final byte flags) {
		// Every setItem call resets quantity to 0, so a caller that wants a quantity must set it
		// after calling setItem, as selectItem does.
		quantity = 0;
		super.setItem(itemId, count, flags);
	}

	@Override
	public final void selectItem(final com.dortarix.switch_.inventory.ItemSlot slot) {
		if (slot != null) {
			final Item item = slot.data;
			if (item != null) {
				final short max = slot.item.length;
				if (max > 1) {
					// Only one picker is used on the game screen: if one exists it just gets
					// focus, and no new picker is made for this slot.
					IntegerPickerWidget picker = WidgetHelper.findChildOfType(GameScreen.getInstance(), IntegerPickerWidget.class);
					if (picker != null) {
						FocusManager.tryRequestFocus(picker);
					} else {
						final String label = Messages.format(5842, Messages.get(item.nameKey));
						picker = new IntegerPickerWidget(label, max, new IntegerPickerWidget.ValueSelectListener() {
							@Override
							public final void onValueSelected(int value) {
								/* Copy in slot contents with the picked count */
								setItem(slot.item.width, (short) value, slot.item.extra);
								quantity = slot.item.length;
							}

							@Override
							public final void run() {

							}
						}, null);
						GameScreen.getInstance().add(picker);
					}
				} else {
					/* Single item: take the available quantity directly */
					setItem(slot.item.width, max, slot.item.extra);
					quantity = slot.item.length;
				}
			}
		} else {
			// A null slot clears both the item and the quantity.
			setItem((short) 0, (short) 0, (byte) 0);
			quantity = 0;
		}
	}

}
