/*
 * Shop purchase dialog for one item, built around a color-able clothes preview. The constructor
 * looks up the item by itemInfo.shopId, passes its species and index to ClothesPreviewWidget, and
 * hooks backButton as the buy action and saveButton as close. A purchase checks money against the
 * price, then asks for confirmation naming the renderer's current color. On acceptance it calls
 * sendTransfer with that color and detaches and destroys the dialog. The swatch row is laid out
 * only if swatchLayout is visible when the constructor runs, and the dialog centers itself
 * relative to its parent.
 */
package com.dortarix.switch_.ui.final_.appearance.preview;

import com.dortarix.ax.sprites.Form;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.ShopWindow;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;

/**
 * Makes use of {@link PlayerSpriteRenderer} and {@link ClothesPreviewWidget}
 */
public final class ConfirmActionDialog extends ClothesPreviewWidget {

    public ConfirmActionDialog(final ItemInfo itemInfo) {
        // super must be the first statement, so the form is looked up inline here and again below
        // for use by the callbacks.
        super(ItemRegistry.getInstance().getOrCreateItem(itemInfo.shopId).form.species,
                ItemRegistry.getInstance().getOrCreateItem(itemInfo.shopId).form.index);

        setTheme("previewwidget");

        final Form form = ItemRegistry.getInstance().getOrCreateItem(itemInfo.shopId).form;

        // build widgets
        layout = new DialogLayout();

        backButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // Strict less-than: money equal to the price is enough to buy.
                if (Globals.session.getAccount().money < itemInfo.price) //show warning
                {
                    String message = Messages.get(3011);
                    String details = Messages.get(3012);
                    String title = Messages.get(53);
                    GameScreen.getInstance().showDialog(new ConfirmWidget(message, details, title, new Runnable() {
                        @Override
                        public void run() {
                            // Accepting the warning closes the shop only when MainGui has a side
                            // panel.
                            if (MainGui.getInstance().sidePanel != null) {
                                MainGui.getInstance();
                                ShopWindow.closeShop();
                            }
                        }
                    }, null));
                } else {

                    // Only hasBit16 forms add a color name, from key color code + 32000; for
                    // example code 5 looks up 32005.
                    String details = itemInfo.getName() + (form.hasBit16() ? " (" + Messages.get(renderer.getSlotColor() + 32000) + ")" : "");
                    String text = Messages.format(3009, details, itemInfo.price + "");
                    GameScreen.getInstance().showDialog(new ConfirmWidget(text, new Runnable() {
                        @Override
                        public void run() {
                            // The color is read again when the confirmation is accepted, so the
                            // value sent is the renderer's color at that moment.
                            Globals.session.sendTransfer(itemInfo, renderer.getSlotColor());
                            // getParent() is used without a check, so the dialog must still be
                            // attached when the confirmation is accepted.
                            getParent().removeChild(ConfirmActionDialog.this);
                            destroy();
                        }
                    }, null));
                }
            }
        });

        saveButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // Closing detaches and destroys the dialog without sending anything.
                getParent().removeChild(ConfirmActionDialog.this);
                destroy();
            }
        });
        add(layout);
        // populate the layout
        if (swatchLayout.isVisible()) {
            // swatchLayout's visibility is checked once here; making it visible later does not add
            // it to these groups.
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addGroups(layout.createParallelGroup(swatchLayout),
                            layout.createParallelGroup(titleLabel, hairToggle),
                            layout.createParallelGroup(viewLabel, viewToggle), layout.createSequentialGroup(backButton, saveButton)));

            layout.setHorizontalGroup(layout.createParallelGroup().addGroups(
                    layout.createSequentialGroup().addGap().addWidget(swatchLayout).addGap(),
                    layout.createSequentialGroup()
                            .addGap(300)
                            .addGroup(layout.createParallelGroup()
                                    .addGroups(layout.createSequentialGroup(titleLabel).addGap().addWidget(hairToggle),
                                            layout.createSequentialGroup(viewLabel).addGap().addWidget(viewToggle),
                                            layout.createParallelGroup(backButton, saveButton)))));
        } else {
            // Same arrangement without the swatch row, so the title row comes first.
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addGroups(layout.createParallelGroup(titleLabel, hairToggle),
                            layout.createParallelGroup(viewLabel, viewToggle), layout.createSequentialGroup(backButton, saveButton)));

            // The fixed 300-pixel left gap is kept even without swatches.
            layout.setHorizontalGroup(layout.createParallelGroup().addGroups(
                    layout.createSequentialGroup()
                            .addGap(300)
                            .addGroup(layout.createParallelGroup()
                                    .addGroups(layout.createSequentialGroup(titleLabel).addGap().addWidget(hairToggle),
                                            layout.createSequentialGroup(viewLabel).addGap().addWidget(viewToggle),
                                            layout.createParallelGroup(backButton, saveButton)))));
        }

    }

    /**
     * Every event is reported as unhandled, and the base widget's own event handling is not
     * called.
     */
    @Override
    protected boolean handleEvent(Event evt) {

        return false;
    }

    @Override
    protected void layout() {
        // The inner layout is sized before the dialog, so adjustSize sees its final size; then the
        // dialog is centered relative to its parent.
        layout.adjustSize();
        adjustSize();
        setPositionRelative(Alignment.CENTER);
    }
}
