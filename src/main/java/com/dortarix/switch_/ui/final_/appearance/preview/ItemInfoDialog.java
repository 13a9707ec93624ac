/*
 * Preview dialog with two modes that share buildLayout: buying a shop ItemInfo and using an
 * inventory ItemSlot. Both modes pass a null species and index 0 to ClothesPreviewWidget and
 * relabel and hook backButton. Both then build from an Item: an ItemSlotMenu tied to the renderer
 * and swatch buttons, dimmed out-of-range colors, and the layout groups. Buying checks money,
 * offering openDonatePage on a shortfall, and calls sendItemTransfer once confirmed. Slot use
 * needs a positive stack count and then calls warpToMap with the menu's max stack and the slot
 * color. The dialog asks for focus once it is added to the GUI.
 */
package com.dortarix.switch_.ui.final_.appearance.preview;

import com.dortarix.ax.sprites.Palette;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotMenu;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.utils.TintAnimator;

/**
 * Makes use of {@link PlayerSpriteRenderer} and {@link ClothesPreviewWidget}
 */
public final class ItemInfoDialog extends ClothesPreviewWidget {

    /**
     * Assigned in buildLayout during construction. The slot-mode callback reads it only when
     * clicked, which is after it has been set.
     */
    private ItemSlotMenu itemList;

    public ItemInfoDialog(final ItemInfo itemInfo) {
        super(null, (byte) 0);
        backButton.setText(Messages.get(56));
        backButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // Strict less-than: money equal to the price continues to the purchase
                // confirmation.
                if (Globals.session.getAccount().money < itemInfo.price) //show warning
                {
                    String message = Messages.get(3011);
                    String details = Messages.get(3012);
                    String title = Messages.get(53);
                    GameScreen.getInstance().showDialog(new ConfirmWidget(message, details, title, new Runnable() {
                        @Override
                        public void run() {
                            // Accepting the warning opens the donate page and gives up keyboard
                            // focus; the dialog stays open.
                            Globals.session.openDonatePage();
                            giveupKeyboardFocus();
                        }
                    }, null));
                } else {
                    String text = Messages.format(3005, itemInfo.getName(), itemInfo.price + "");
                    GameScreen.getInstance().showDialog(new ConfirmWidget(text, new Runnable() {
                        @Override
                        public void run() {
                            // Buy mode sends only the ItemInfo, with no color, then detaches the
                            // dialog.
                            Globals.session.sendItemTransfer(itemInfo);
                            getParent().removeChild(ItemInfoDialog.this);
                        }
                    }, ItemInfoDialog.this));
                }
            }
        });
        buildLayout(ItemRegistry.getInstance().getOrCreateItem(itemInfo.shopId));
    }

    public ItemInfoDialog(final ItemSlot slot) {
        super(null, (byte) 0);
        backButton.setText(Messages.get(8501));
        backButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // A stack count of zero or less shows a notification and returns before any
                // confirmation appears.
                if (itemList.getStackCount() <= 0) {
                    Globals.session.showNotification(Messages.get(8504));
                    return;
                }
                GameScreen.getInstance().showDialog(new ConfirmWidget(Messages.get(8502), new Runnable() {
                    @Override
                    public void run() {
                        getParent().removeChild(ItemInfoDialog.this);
                        // The dialog is detached first. The max stack and the color for the
                        // renderer slot's colorSlot are read when the confirmation is accepted.
                        Globals.session.warpToMap(slot.item.width, slot.item.address, itemList.getMaxStack(), renderer.slotColors[renderer.slot.colorSlot]);
                    }
                }, ItemInfoDialog.this));
            }
        });
        // slot.data supplies the color range used to enable swatches in slot mode.
        buildLayout(slot.data);
    }

    private void buildLayout(Item item) {
        setTheme("previewwidget");

        layout = new DialogLayout();

        saveButton.addCallback(new Runnable() {
            @Override
            public void run() {
                getParent().removeChild(ItemInfoDialog.this);
            }
        });

        // Caption placed beside the item menu in the same row.
        Label text = new Label(Messages.get(8500));


        // The menu shares the renderer and swatchButtons with the base widget, so it works on the
        // same color state the swatches change.
        this.itemList = new ItemSlotMenu(renderer, swatchButtons);


        add(layout);
        // The swatch row is forced visible in both modes.
        swatchLayout.setVisible(true);

        // swatchButtons is indexed by palette.code, so every code must be a valid index. A color
        // stays enabled only when battleUse <= code <= machineSlot; for example, with 2 and 4,
        // codes 0, 1 and 5 and up are disabled.
        for (Palette palette : Palette.VALUES) {
            // disable colors outside the item's allowed range
            if (palette.code < item.battleUse || palette.code > item.machineSlot) {
                // then block
                swatchButtons[palette.code].setEnabled(false);
                // The dimmed tint keeps the shade's red, green and blue and sets alpha to 60.
                swatchButtons[palette.code].setTintAnimator(new TintAnimator(swatchButtons[palette.code], new Color((byte) palette.shade.getRed(), (byte) palette.shade.getGreen(), (byte) palette.shade.getBlue(), (byte) 60)));
            }

        }

        // populate the layout
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroups(layout.createParallelGroup(swatchLayout),
                        layout.createParallelGroup(text, itemList),
                        layout.createParallelGroup(titleLabel, hairToggle),
                        layout.createParallelGroup(viewLabel, viewToggle), layout.createSequentialGroup(backButton, saveButton)));

        // The caption and the menu are separated by a fixed 10-pixel gap; the other rows use
        // flexible gaps.
        layout.setHorizontalGroup(layout.createParallelGroup().addGroups(
                layout.createSequentialGroup().addGap().addWidget(swatchLayout).addGap(),
                layout.createSequentialGroup()
                        .addGap(300)
                        .addGroup(layout.createParallelGroup()
                                .addGroups(layout.createSequentialGroup(text).addGap(10).addWidget(itemList),
                                        layout.createSequentialGroup(titleLabel).addGap().addWidget(hairToggle),
                                        layout.createSequentialGroup(viewLabel).addGap().addWidget(viewToggle),
                                        layout.createParallelGroup(backButton, saveButton)))));
    }

    @Override
    protected void afterAddToGUI(GUI gui) {
        super.afterAddToGUI(gui);
        // Focus is requested after super.afterAddToGUI, once the widget belongs to the GUI.
        FocusManager.tryRequestFocus(this);
    }

    @Override
    protected void layout() {

        // The inner layout is sized before the dialog, which is then centered relative to its
        // parent.
        layout.adjustSize();
        adjustSize();
        setPositionRelative(Alignment.CENTER);
    }

}
