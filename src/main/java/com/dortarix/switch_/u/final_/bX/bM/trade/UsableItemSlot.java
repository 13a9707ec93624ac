/*
 * Lets the player use an item stack from a slot by sending a request to the session with this
 * widget's slot flags, the stack's address and a count. A stack of more than one item first asks
 * for the amount in a number picker.
 */
package com.dortarix.switch_.u.final_.bX.bM.trade;

import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.window.popup.float_.IntegerPickerWidget;

public final class UsableItemSlot
extends ItemSlotWidget {
    public UsableItemSlot(short slotFlags, boolean dropBlocked) {
        // The first three superclass arguments are fixed; only the slot flags and the drop flag
        // come from the caller.
        super((short)-1, 0, (short)0, slotFlags, dropBlocked);
    }

    @Override
    public final void selectItem(final ItemSlot selected) {
        if (selected == null) return;
        // Nothing is sent while the current battle marks this client's side as dirty; outside
        // battle this check is skipped.
        if (Globals.session.getBattle() != null && Globals.session.getBattle().dirty[Globals.session.getBattle().side]) {
            return;
        }
        Item item = selected.data;
        if (item == null) return;
        short itemCount = selected.item.length;
        // A stack of 5 opens a picker limited to 5 and sends the chosen amount, while a single
        // item is sent at once with count 1.
        if (itemCount > 1) {
            IntegerPickerWidget existing = WidgetHelper.findChildOfType(GameScreen.getInstance(), IntegerPickerWidget.class);
            // The game screen keeps only one picker: a second request focuses the open picker
            // instead of adding another.
            if (existing != null) {
                FocusManager.tryRequestFocus(existing);
            } else {
                String title = Messages.format(1962, Messages.get(item.nameKey));
                IntegerPickerWidget picker = new IntegerPickerWidget(title, itemCount, new IntegerPickerWidget.ValueSelectListener(){

                    @Override
                    public final void onValueSelected(int value) {
                        Globals.session.sendTripleId(UsableItemSlot.this.getSlotFlags(), selected.item.address, (short)value);
                    }

                    @Override
                    public final void run() {
                    }
                }, null);
                GameScreen.getInstance().add(picker);
            }
        } else {
            Globals.session.sendTripleId(this.getSlotFlags(), selected.item.address, (short)1);
        }
    }
}
