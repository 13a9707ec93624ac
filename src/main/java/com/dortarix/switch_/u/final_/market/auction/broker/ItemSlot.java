/*
 * Holds an item chosen from an inventory entry. getMaxStack reports the entry's address value,
 * which is stored when the selection is made. Entries with more than one unit go through an
 * IntegerPickerWidget, and the chosen value becomes the slot's count. Single units are placed
 * directly, and a null entry clears the slot.
 */
package com.dortarix.switch_.u.final_.market.auction.broker;

import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.switch_.u.final_.window.popup.float_.IntegerPickerWidget;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.text.Messages;

public final class ItemSlot extends ItemSlotWidget {
	
	private int amount = 0;

	public ItemSlot() {
		super((short) 0, 0, (short) 0, (short) 0, true);

		iconOffsetY = 6;

		iconOffsetX = 12;

		setTheme("item-slot");
	}

	@Override
	public int getMaxStack() {
		return amount;
	}

	@Override
	protected void layout() {
		setMinSize(48, 48);
		setMaxSize(48, 48);
		setSize(48, 48);
	}

	@Override
	public void setItem(short itemId, short count, byte itemVariant) {
		// Because of this reset, any direct setItem call clears the stored amount. That is why
		// selectItem assigns amount only after it calls setItem.
		amount = 0;
		super.setItem(itemId, count, itemVariant);
	}

	@Override
	public void selectItem(final com.dortarix.switch_.inventory.ItemSlot entry) {
		if (entry != null) {
			Item data = entry.data;
			if (data != null) {
				short count = entry.item.length;

				if (count > 1) {
					// Only one picker is opened on the game screen. If one already exists, it gets
					// focus and this entry is not applied.
					IntegerPickerWidget existing = WidgetHelper.findChildOfType(GameScreen.getInstance(), IntegerPickerWidget.class);
					if (existing != null) {
						FocusManager.tryRequestFocus(existing);
					} else {
						String title = Messages.format(8033, Messages.get(data.nameKey));

						IntegerPickerWidget picker = new IntegerPickerWidget(title, count, new IntegerPickerWidget.ValueSelectListener() {
							@Override
							public void onValueSelected(int value) {
								// Choosing 3 for a five-unit entry sets the slot count to 3, and
								// amount is set afterwards, in the order setItem requires.
								ItemSlot.this.setItem(entry.item.width, (short) value, entry.item.extra);
								ItemSlot.this.amount = entry.item.address;
							}

							@Override
							public void run() {
							}
						}, null);

						GameScreen.getInstance().add(picker);
					}
				} else {
					setItem(entry.item.width, count, entry.item.extra);
					amount = entry.item.address;
				}
			}
		} else {
			setItem((short) 0, (short) 0, (byte) 0);
			amount = 0;
		}
	}

}
