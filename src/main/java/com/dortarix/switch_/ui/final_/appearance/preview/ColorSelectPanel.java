/*
 * Builds a purchase panel for a shop bundle with one tab per item id in the ItemInfo and a preview
 * of the primary entity wearing every item in the bundle. A tab gets a grid of palette color
 * buttons only when the item's form hasBit16. Each button calls setSlot on the one shared
 * PlayerSpriteRenderer, so its slotColors always hold the latest pick per color slot. okButton
 * compares the account money with the price and then shows either a warning or a confirmation that
 * lists each item and the color chosen for it. Cancel and an accepted confirmation both detach and
 * destroy the panel, and paintOverlay draws the preview on top of the children.
 */
package com.dortarix.switch_.ui.final_.appearance.preview;

import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.Palette;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.TabbedPanel;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.battle.ShopWindow;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.TabbedPane;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.utils.TintAnimator;

/**
 * Makes use of {@link PlayerSpriteRenderer}
 */
public final class ColorSelectPanel extends Widget {

    /**
     * Tabs sit on the left side, one per item id; each tab's page is the DialogLayout built for
     * that item.
     */
    protected final TabbedPanel tabPane;

    protected final Button okButton, cancelButton;
    /**
     * Shared by all tabs. Each item writes its own slot, keyed by form.index, so changing colors
     * on one tab leaves the other items' colors as they are.
     */
    protected PlayerSpriteRenderer colorPreview;

    public ColorSelectPanel(final ItemInfo itemInfo) {

        setTheme("previewwidget");

        tabPane = new TabbedPanel();
        tabPane.setTabPosition(TabbedPane.TabPosition.LEFT);
        tabPane.setTheme("tabbedpane");


        okButton = new Button(Messages.get(56));
        okButton.addCallback(new Runnable() {
            @Override
            public void run() {
                // Uses strict less-than, so money exactly equal to the price goes on to the
                // confirmation.
                if (Globals.session.getAccount().money < itemInfo.price) //show warning
                {
                    String message = Messages.get(3011);
                    String details = Messages.get(3012);
                    String title = Messages.get(53);
                    GameScreen.getInstance().showDialog(new ConfirmWidget(message, details, title, new Runnable() {
                        @Override
                        public void run() {
                            // Accepting the warning closes the shop, but only while MainGui has a
                            // side panel.
                            if (MainGui.getInstance().sidePanel != null) {
                                MainGui.getInstance();
                                ShopWindow.closeShop();
                            }
                        }
                    }, null));
                } else {

                    // Adds one bulleted line per item. For hasBit16 forms, the color name comes
                    // from message key slotColors[colorSlot] + 32000; for example color code 2
                    // gives key 32002.
                    String textForItems = "";
                    for (short idForItems : itemInfo.itemIds) {
                        Form formForItems = ItemRegistry.getInstance().getOrCreateItem(idForItems).form;
                        textForItems = textForItems + "\n\u26AB " + formForItems.defaultName + (formForItems.hasBit16() ? " (" + Messages.get(colorPreview.slotColors[formForItems.species.colorSlot] + 32000) + ")" : "");
                    }

                    // The format receives the bundle name, the item lines and the price as a
                    // string.
                    String text = Messages.format(3019, itemInfo.getName(), textForItems, itemInfo.price + "");
                    GameScreen.getInstance().showDialog(new ConfirmWidget(text, new Runnable() {
                        @Override
                        public void run() {
                            BaseSession tl = Globals.session;
                            // Needs the panel to still have a parent, because getParent() is used
                            // directly; the panel is detached before destroy is called.
                            ColorSelectPanel.this.getParent().removeChild(ColorSelectPanel.this);
                            ColorSelectPanel.this.destroy();

                        }
                    }, null));
                }
            }
        });
        cancelButton = new Button(Messages.get(53));
        cancelButton.addCallback(new Runnable() {
            @Override
            public void run() {
                ColorSelectPanel.this.getParent().removeChild(ColorSelectPanel.this);
                ColorSelectPanel.this.destroy();
            }
        });

        // Initial 120x30 size; layout() later lowers the minimum height to 25.
        cancelButton.setMinSize(120, 30);
        cancelButton.setSize(120, 30);
        okButton.setMinSize(120, 30);
        okButton.setSize(120, 30);

        // build a PlayerSpriteRenderer
        colorPreview = new PlayerSpriteRenderer(this, Globals.world.primaryEntity);
        colorPreview.setOffset(40 + 290, 100 + 25);

        for (short idForTabs : itemInfo.itemIds) {

            final Form form = ItemRegistry.getInstance().getOrCreateItem(idForTabs).form;

            // apply a slot (use default color)
            colorPreview.setSlot(form.index, (byte) 0, form.species);

            // Every item gets a layout so that its tab has a page. Only hasBit16 forms fill it
            // with color buttons; the others show an empty page.
            DialogLayout layout = new DialogLayout();
            // BIT16 part
            if (form.hasBit16()) {
                layout.setTheme("preview-color-dialog");
                layout.setHorizontalGroup(layout.createSequentialGroup());
                layout.setVerticalGroup(layout.createParallelGroup());

                // A parallel horizontal group combined with a sequential vertical group makes one
                // column, stacked top to bottom. After every third button the column is added to
                // the root groups and a new one is started. For example, eight palette values
                // would give columns of 3, 3 and 2.
                DialogLayout.Group hGroup = layout.createParallelGroup();
                DialogLayout.Group vGroup = layout.createSequentialGroup();
                Button[] tmp = new Button[Palette.VALUES.length];
                int i = 0;
                for (final Palette palette : Palette.VALUES) {
                    // create button
                    tmp[i] = new SizedButton(null, 16, 16);
                    tmp[i].setTheme("color-button");
                    tmp[i].setMinSize(16, 16);
                    tmp[i].setSize(16, 16);
                    tmp[i].setTintAnimator(new TintAnimator(tmp[i], new Color(palette.shade.argb)));

                    // form and palette are final for each loop pass, so each button sets its own
                    // tab's slot to its own palette code.
                    tmp[i].addCallback(new Runnable() {
                        @Override
                        public void run() {
                            colorPreview.setSlot(form.index, palette.code, form.species);
                        }
                    });

                    hGroup.addWidget(tmp[i]);
                    vGroup.addWidget(tmp[i]);

                    i++;
                    // form a group
                    if ((i % 3) == 0) {
                        layout.getHorizontalGroup().addGroup(hGroup);
                        layout.getVerticalGroup().addGroup(vGroup);
                        hGroup = layout.createParallelGroup();
                        vGroup = layout.createSequentialGroup();
                    }

                }
                // Adds the last, partial column. When the palette count is a multiple of three,
                // this group has no buttons.
                layout.getHorizontalGroup().addGroup(hGroup);
                layout.getVerticalGroup().addGroup(vGroup);
            }
            final TabbedPanel.Tab tab = tabPane.addTab(form.getDisplayName(), layout);

            // Every tab icon uses the same two frame sets from PixmapCache for id 349, one fetched
            // with flag true and one with false.
            LazyTexture[] yeah = new LazyTexture[2];
            yeah[0] = PixmapCache.getInstance().getFramesFor((short) 349, true);
            yeah[1] = PixmapCache.getInstance().getFramesFor((short) 349, false);

            tab.button.icon.setAtlasFrames(yeah);
            tab.button.icon.setOffset(-10, 2);
            tab.button.setText(form.getDisplayName());

        }

        // widgets
        add(tabPane);
        add(okButton);
        add(cancelButton);
    }

    @Override
    protected void layout() {
        // Fixed 550x235 and centered in the parent's inner area. For example, innerX 0 and
        // innerWidth 800 give x = (800 - 550) / 2 = 125.
        tabPane.setSize(550, 235);
        tabPane.setPosition(
                getParent().getInnerX() + (getParent().getInnerWidth() - tabPane.getWidth()) / 2,
                getParent().getInnerY() + (getParent().getInnerHeight() - tabPane.getHeight()) / 2);
        // The panel's size runs from its origin to the tab pane's far corner, so it covers the
        // centered pane.
        setSize(tabPane.getX() + tabPane.getWidth(), tabPane.getY() + tabPane.getHeight());

        okButton.setMinSize(okButton.getWidth(), 25);
        cancelButton.setMinSize(cancelButton.getWidth(), 25);

        // okButton sits left of cancelButton with 5-pixel gaps, both 25 pixels above the pane's
        // inner bottom. cancelButton's x subtracts okButton's width, so the row lines up only
        // while both buttons have the same width.
        okButton.setPosition(tabPane.getInnerRight() - cancelButton.getWidth() - 5 - okButton.getWidth() - 5, tabPane.getInnerBottom() - 25);
        cancelButton.setPosition(tabPane.getInnerRight() - 5 - okButton.getWidth(), tabPane.getInnerBottom() - 25);

    }


    @Override
    protected void paintOverlay(GUI gui) {
        // Painting here happens after the children have painted, so the tab pane never covers the
        // preview.
        colorPreview.drawBodyFrames();
        super.paintOverlay(gui);
    }

}
