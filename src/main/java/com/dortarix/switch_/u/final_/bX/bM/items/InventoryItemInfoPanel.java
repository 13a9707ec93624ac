/*
 * Shows one inventory item's details and the actions allowed on it, as a right-hand panel of an
 * InventoryScreen. Each showItem call hides every action button, swaps in a new preview or text
 * description and re-enables only the buttons whose conditions hold for that item. It then rewires
 * the callbacks and calls layout to stack the visible buttons. Most actions are handed to the
 * parent InventoryScreen or the MainGui hotkey bar. The hotkey actions call showItem again
 * afterwards so the buttons match the new hotkey state.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.ItemTarget;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;
import com.dortarix.switch_.ui.final_.appearance.preview.TooltipPreviewWidget;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuAction;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Widget;

/**
 * Shows details and actions for a selected inventory item
 */
public final class InventoryItemInfoPanel extends Widget {
    /**
     * Preview widget used only for items whose data has a form; it is null until the first such
     * item is shown.
     */
    private TooltipPreviewWidget detailsPanel;
    private Label titleLabel;
    private Label descriptionLabel;
    private ScrollPane descriptionScroll;
    private Button useButton;
    private Button menuButton;
    private Button takeHeldButton;
    private Button dropButton;
    private Button transferButton;
    private Button storeButton;
    private SpriteLabel itemIcon;

    /**
     * Every action button starts hidden; showItem alone decides which of them appear.
     */
    public InventoryItemInfoPanel() {
        super();
        setTheme("inventory-item-info");
        titleLabel = new Label();
        descriptionLabel = new Label();
        descriptionScroll = new ScrollPane(descriptionLabel);
        useButton = new Button(Messages.get(1410));
        menuButton = new Button(Messages.get(1412));
        takeHeldButton = new Button(Messages.get(1414));
        dropButton = new Button(Messages.get(1411));
        transferButton = new Button(Messages.get(8551));
        storeButton = new Button(Messages.get(8571));
        itemIcon = new SpriteLabel(180, 128);

        useButton.setVisible(false);
        menuButton.setVisible(false);
        takeHeldButton.setVisible(false);
        dropButton.setVisible(false);
        transferButton.setVisible(false);
        storeButton.setVisible(false);

        add(titleLabel);
        add(descriptionScroll);
        add(useButton);
        add(menuButton);
        add(takeHeldButton);
        add(dropButton);
        add(transferButton);
        add(storeButton);
        add(itemIcon);
    }

    /**
     * Display an item
     *
     * @param slot item slot to populate widget
     */
    public void showItem(final ItemSlot slot) {
        // Hiding everything first keeps buttons shown for a previously displayed item from staying
        // visible when the new item doesn't qualify for them.
        this.useButton.setVisible(false);
        menuButton.setVisible(false);
        takeHeldButton.setVisible(false);
        dropButton.setVisible(false);
        transferButton.setVisible(false);
        storeButton.setVisible(false);

        if (detailsPanel != null) {
            removeChild(detailsPanel); // remove old panel
        }

        // Items with a form get the preview widget and a title built from the name key, with a
        // parenthesised suffix looked up from slot.item.extra when hasBit16() is true; the
        // description is blanked so only the preview carries details. Other items get formatted
        // description text and the plain display name.
        if (slot.data.form != null) {
            final Item item = slot.data;

            detailsPanel = new TooltipPreviewWidget(slot.data, slot.item.extra);
            add(detailsPanel);

            descriptionLabel.setText("");
            titleLabel.setText(Messages.get(slot.data.nameKey) +
                    (item.form.hasBit16() ? " (" + Messages.get(slot.item.extra + 32000) + ")" : ""));
        } else {
            final String text = TextFormatter.getItemDescription(slot.data, true);
            descriptionLabel.setText(text);
            titleLabel.setText(slot.data.getDisplayName());
        }

        // The icon frames are drawn at 96 by 96, centered inside the 180 by 128 label.
        itemIcon.sprite.setAtlasFrames(PixmapCache.getInstance().resolve(slot.data, false));
        itemIcon.sprite.setSize(96, 96);
        itemIcon.sprite.alignTo(Alignment.CENTER);

        // Use is offered only for items usable outside battle, with no battle state set and the
        // platform not restricted. The slot buttons appear only under the same condition.
        if (slot.data.getUsability(false) != ItemTarget.NOT_USABLE &&
                Globals.battleState == null && !Globals.session.isBusy()) {
            this.useButton.setVisible(true);
            // The same Button instances are reused on every showItem call, so old callbacks are
            // cleared first; without this each call would stack another callback and one click
            // would run the action several times.
            this.useButton.getModel().clearActionCallbacks();
            // The click goes to the parent, so this panel must be a direct child of an
            // InventoryScreen or the cast fails.
            this.useButton.addCallback(new Runnable() {
                @Override
                public void run() {
                    ((InventoryScreen) InventoryItemInfoPanel.this.getParent()).onItemAction(slot);
                }
            });

            // dest is the hotkey bar's index for slot.item.width, or -1 when there is no hotkey
            // bar. A non-negative value offers the remove button, and anything else offers the
            // assign menu, so exactly one of the two appears.
            final byte dest = MainGui.instance.hotkeyBar != null ?
                    MainGui.instance.hotkeyBar.indexOfSkill(slot.item.width) : (byte) -1;
            // slot already holding this item, if any
            if (dest >= 0) {
                takeHeldButton.setVisible(true);
                takeHeldButton.getModel().clearActionCallbacks();
                takeHeldButton.addCallback(new Runnable() {
                    @Override
                    public void run() {
                        // The hotkey bar is looked up again at click time rather than reusing the
                        // one seen when the item was shown.
                        if (MainGui.getInstance().hotkeyBar != null) {
                            // remove from slot
                            MainGui.getInstance().hotkeyBar.replaceSkill(slot.item.width, (short) 0);
                            Globals.session.addChat(Messages.format(1416,
                                    slot.data.getDisplayName()), ChatType.GAME_NOTIFICATIONS);
                        }
                        // Re-running showItem recomputes dest, so after a removal the assign menu
                        // button takes the place of this one.
                        InventoryItemInfoPanel.this.showItem(slot);
                    }
                });
            } else {
                menuButton.setVisible(true);
                menuButton.getModel().clearActionCallbacks();
                menuButton.addCallback(new Runnable() {
                    @Override
                    public void run() {
                        // A new menu is built on each click, with nine entries labelled 1 to 9.
                        final Menu menu = new ScrollableMenu();

                        for (int i = 0; i < 9; i++) {
                            final MenuAction mItem = new MenuAction(Messages.format(1413,
                                    String.valueOf(i + 1)));
                            // A per-entry final copy of i is needed for the anonymous callback;
                            // the entry labelled "3" assigns to zero-based slot 2.
                            final int slotNumber = i;
                            mItem.setCallback(new Runnable() {
                                @Override
                                public void run() {
                                    if (MainGui.getInstance().hotkeyBar != null) {
                                        Globals.session.addChat(Messages.format(1415,
                                                slot.data.getDisplayName(), String.valueOf(slotNumber + 1)), ChatType.GAME_NOTIFICATIONS);
                                        MainGui.getInstance().hotkeyBar.setSlotSkill(slotNumber, slot.item.width, slot.item.address);
                                    }
                                    InventoryItemInfoPanel.this.showItem(slot);
                                }
                            });
                            menu.add(mItem);
                        }
                        // The popup is anchored to menuButton.
                        MenuPopupManager.openMenu(menu, menuButton);
                    }
                });
            }
        }

        // Drop is not limited by the battle and busy checks above; it appears for every category
        // except KEY_ITEMS and COSMETICS and opens the parent's party panel with true.
        if (slot.data.category != ItemCategory.KEY_ITEMS &&
                slot.data.category != ItemCategory.COSMETICS) {
            dropButton.setVisible(true);
            dropButton.getModel().clearActionCallbacks();
            dropButton.addCallback(new Runnable() {
                @Override
                public void run() {
                    ((InventoryScreen)InventoryItemInfoPanel.this.getParent()).showPokemonPanel(slot, true);
                }
            });
        }

        // Both the transfer and store buttons appear together, and only for items whose
        // hasEvolutions() is true.
        if (slot.data.hasEvolutions()) {
            // storedItem is resolved once, when the item is shown, not at click time; if findFirst
            // returned null then, clicking transfer shows a notification instead of calling
            // useItem.
            final ItemSlot storedItem = Globals.session.getWindowSlot(StorageLocation.INVENTORY).findFirst();
            transferButton.setVisible(true);
            transferButton.getModel().clearActionCallbacks();
            transferButton.addCallback(new Runnable() {
                @Override
                public void run() {
                    if (storedItem == null) {
                        Globals.session.showNotification(Messages.get(8580));
                    } else {
                        ((InventoryScreen) InventoryItemInfoPanel.this.getParent()).
                                useItem(storedItem.item.width, storedItem.item.address,
                                        slot.item.address, (byte) 0, false);
                    }
                }
            });

            storeButton.setVisible(true);
            storeButton.getModel().clearActionCallbacks();
            // Store passes the fixed value 372 and 0 with this slot's address, and does not depend
            // on storedItem.
            storeButton.addCallback(new Runnable() {
                @Override
                public void run() {
                    ((InventoryScreen) InventoryItemInfoPanel.this.getParent()).
                            useItem((short) 372, 0, slot.item.address, (byte) 0, false);
                }
            });
        }

        // Laying out here repositions the buttons at once after their visibility changed.
        layout();
    }

    @Override
    protected void layout() {
        // The base layout runs first; size and position are then overridden from the parent, which
        // must be non-null.
        super.layout();

        // The panel is 600 wide and 60 shorter than its parent, anchored to the top right 60
        // pixels down.
        setSize(600, getParent().getHeight() - 60);
        setPosition(Alignment.TOPRIGHT, 0, 60);

        // The scroll area is pinned to 400 wide and 50 less than the panel's height: a 700-high
        // parent gives a 640-high panel and a 590-high scroll area.
        descriptionScroll.setMinSize(400, getHeight() - 50);
        descriptionScroll.setMaxSize(400, getHeight() - 50);

        // Every child is sized to its preferred size before the relative positioning below, which
        // depends on those sizes.
        for (Widget child : children) {
            child.adjustSize();
        }

        titleLabel.setPositionRelative(Alignment.TOP, 0, 10);
        descriptionScroll.setPositionRelative(Alignment.TOPLEFT, 0, 40);

        // The preview sits in the same spot as the description scroll; when it is present the
        // description text is empty.
        if (detailsPanel != null) {
            detailsPanel.setPositionRelative(Alignment.TOPLEFT, 0, 40);
        }

        itemIcon.setPositionRelative(Alignment.TOPRIGHT, 0, 50);

        // Visible buttons stack down the right side from y 180, 60 apart, in the order use, menu,
        // take-held, drop, store, transfer, and hidden ones leave no gap. With use and drop
        // visible they land at 180 and 240; an evolution item with the menu option gives 180, 240,
        // 300, 360 and 420.
        int offset = 180;
        if (useButton.isVisible()) {
            useButton.setPositionRelative(Alignment.TOPRIGHT, 0, offset);
            offset += 60;
        }

        if (menuButton.isVisible()) {
            menuButton.setPositionRelative(Alignment.TOPRIGHT, 0, offset);
            offset += 60;
        }

        if (takeHeldButton.isVisible()) {
            takeHeldButton.setPositionRelative(Alignment.TOPRIGHT, 0, offset);
            offset += 60;
        }

        if (dropButton.isVisible()) {
            dropButton.setPositionRelative(Alignment.TOPRIGHT, 0, offset);
            offset += 60;
        }

        if (storeButton.isVisible()) {
            storeButton.setPositionRelative(Alignment.TOPRIGHT, 0, offset);
            offset += 60;
        }

        if (transferButton.isVisible()) {
            transferButton.setPositionRelative(Alignment.TOPRIGHT, 0, offset);
        }
    }
}
