package com.dortarix.switch_.u.final_.dialog;

import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;
import com.dortarix.switch_.final_.ui.widgets.WrappedLabel;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.ui.panels.WidgetHelper;
import com.dortarix.switch_.u.final_.window.popup.float_.IntegerPickerWidget;
import com.dortarix.ui.menu.IconMenuElement;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.ThemeInfo;

import gnu.trove.set.hash.TShortHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog for choosing a seed from the inventory and planting it.
 */
public final class SeedPlantDialog extends FadingFrame implements FocusMarker {
    /**
     * The main content widget.
     */
    private DialogLayout content;

    private Button okButton;
    private Button cancelButton;

    /**
     * The index of the initially pre-selected slot.
     */
    private int slotIndex;

    /**
     * The initial item.
     */
    private ItemSlot seedItem;

    /**
     * The seed slot.
     */
    SeedSlot seedSlot;

    /**
     * The planted item slot.
     */
    private SeedSlot plantSlot;

    /**
     * The silly little info label.
     */
    private WrappedLabel infoLabel;

    /**
     * Creates the seed plant dialog and prepares it for use.
     */
    public SeedPlantDialog(ItemSlot initialItem, int seedSlotIndex) {
        super();

        addCloseCallback(new Runnable() {
            @Override
            public final void run() {
                close();
            }
        });

        seedItem = initialItem;
        slotIndex = seedSlotIndex;

        // set the theme and the title
        setTheme("seed-plant-dialog");
        setTitle(Messages.get(8570));

        // now for the boxes
        content = new DialogLayout();

        okButton = new Button(Messages.get(8571));
        cancelButton = new Button(Messages.get(53));

        // add the callbacks
        okButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                // The second value is the instance id held by the seed slot. The stack count is
                // narrowed to a byte. The slot is then cleared, which also hides the cost display.
                Globals.session.warpToMap((short) 372, 0, seedSlot.getMaxStack(),
                                (byte) seedSlot.getStackCount());
                seedSlot.selectItem(null);
            }
        });

        cancelButton.addCallback(new Runnable() {
            @Override
            public final void run() {
                close();
            }
        });

        // and add the widgets onto the dialog.
        seedSlot = new SeedSlot();

        // add the click action of the slot
        seedSlot.clickAction = new Runnable() {
            @Override
            public final void run() {
                // The menu opens only while the seed slot holds keyboard focus.
                if (seedSlot.hasKeyboardFocus()) {
                    // get a scrollable menu and the inventory
                    Menu menu = new ScrollableMenu();
                    ItemBag inventory = Globals.session.getWindowSlot(StorageLocation.INVENTORY);

                    // collect one entry per plantable item type
                    List<ItemSlot> items = new ArrayList<ItemSlot>();
                    // Only the first inventory slot of each plantable item type is listed, while
                    // the label counts that type across the whole inventory.
                    TShortHashSet found = new TShortHashSet();
                    for (ItemSlot entry : inventory.toArray2()) {
                        if (!found.contains(entry.item.width) && entry.data.hasEvolutions()) {
                            items.add(entry);
                            found.add(entry.item.width);
                        }
                    }

                    // perform the sorting on the list
                    Collections.sort(items);

                    // then add all of the items to the menu
                    for (final ItemSlot entry : items) {
                        menu.add(new IconMenuElement((int) inventory.countOfKind(entry.item.width)
                                        + "x " + entry.data.getDisplayName(),
                                        PixmapCache.getInstance().resolve(entry.data, false),
                                        new Runnable() {
                                            @Override
                                            public final void run() {
                                                seedSlot.selectItem(entry);
                                            }
                                        }));
                    }

                    // if the menu is empty, we need to add the dummy element.
                    Button button = okButton;
                    // An empty inventory still opens a menu, with one entry that does nothing.
                    if (menu.getNumElements() <= 0) {
                        menu.add(Messages.get(6007), new Runnable() {
                            @Override
                            public final void run() {
                            }
                        });
                    }

                    // open the menu
                    MenuPopupManager.openMenuAbove(menu, button, seedSlot);
                }
            }
        };

        // then add the planted seed slot
        plantSlot = new SeedSlot();

        // set up the icon offsets back to more reasonable values
        plantSlot.setIconOffset(12, 10);

        // fill in the info label
        infoLabel = new WrappedLabel("\n\n");

        // then update the visibility of the other two components
        plantSlot.setVisible(false);
        infoLabel.setVisible(false);

        // set the groups
        content.setVerticalGroup(content.createSequentialGroup().addGap(15).addGroup(
                        content.createParallelGroup().addWidgets(seedSlot)).addGap(15).addGroup(
                        content.createParallelGroup().addWidgets(plantSlot, infoLabel)).addGap(15)
                        .addGroup(
                                        content.createSequentialGroup().addWidgets(okButton,
                                                        cancelButton)).addGap());
        content.setHorizontalGroup(content.createParallelGroup().addGroup(
                        content.createSequentialGroup().addGap().addWidget(seedSlot).addGap())
                        .addGroup(
                                        content.createSequentialGroup().addGap().addWidgets(
                                                        plantSlot, infoLabel).addGap()).addGroup(
                                        content.createParallelGroup().addWidget(okButton).addWidget(
                                                        cancelButton)));

        // add the content widget
        add(content);
    }

    /**
     * A cost of zero or less hides the cost display. Otherwise item 1119 is shown with the cost as
     * its count. If that item cannot be resolved, visibility is left as it was.
     */
    final void updateCost(short cost) {
        if (cost <= 0) {
            plantSlot.setVisible(false);
            infoLabel.setVisible(false);
        } else {
            Item stardust = ItemRegistry.getInstance().getOrCreateItem((short) 1119);
            if (stardust != null) {
                plantSlot.setItem((short) 1119, cost, (byte) 0);
                infoLabel.setText(stardust.getDescription((byte) -1));
                plantSlot.setVisible(true);
                infoLabel.setVisible(true);
            }
        }
    }

    @Override
    protected final void onFadeOut() {
        super.onFadeOut();

        // perform the initial selection
        if (slotIndex > 0) {
            ItemSlot item = Globals.session.getWindowSlot(
                            StorageLocation.INVENTORY).getItem(slotIndex);
            if (item != null && item.data.hasEvolutions()) {
                seedSlot.selectItem(item);
                // A quantity above 1 opened an amount picker. Returning early leaves focus with
                // the picker instead of moving it to the seed slot.
                if (item.item.length > 1) {
                    return;
                }
            }
        }

        // get the initial focus
        FocusManager.tryRequestFocus(seedSlot);
    }

    @Override
    protected final boolean handleEvent(Event event) {
        // The checks are ordered. Because && binds tighter than ||, B cancels whatever has focus,
        // while A cancels only when the cancel button is focused.
        if (event.isKeyEvent() && event.isKeyPressedEvent()) {
            if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyA)
                            && seedSlot.hasKeyboardFocus()) {
                if (seedSlot.clickAction != null) {
                    seedSlot.clickAction.run();
                }
                return true;
            } else if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyA)
                            && okButton.hasKeyboardFocus()) {
                // confirm the planting
                okButton.getModel().fireActionCallback();
                return true;
            } else if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyB)
                            || GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyA)
                            && cancelButton.hasKeyboardFocus()) {
                // back is back
                cancelButton.getModel().fireActionCallback();
                return true;
            } else if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyUp)
                            || GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyLeft)) {
                // revert focus to the previous child
                focusPrevChild();

                // if the previous child is the plant slot, then continue too.
                if (plantSlot.hasKeyboardFocus()) {
                    focusPrevChild();
                }

                return true;
            } else if (GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyDown)
                            || GameSettings.keysMatch(event.getKeyCode(), GameSettings.keyRight)) {
                // set the focus to the next child
                focusNextChild();

                // if the plant slot got the focus, move one more time
                if (plantSlot.hasKeyboardFocus()) {
                    focusNextChild();
                }

                return true;
            }
        }

        return super.handleEvent(event);
    }

    /**
     * The parent lays out first, then the frame shrinks to its content and is centred.
     */
    @Override
    protected final void layout() {
        // call the parent method first!
        super.layout();

        // make sure the content is squared properly
        adjustSize();

        // center this on the screen
        setPositionFullScreen(Alignment.CENTER);
    }

    /**
     * Close the dialog.
     */
    protected final void close() {
        // The dialog is detached from its parent before being destroyed.
        getParent().removeChild(this);

        destroy();
    }

    /**
     * A single item slot widget for the seed plant dialog.
     */
    final class SeedSlot extends ItemSlotWidget {
        /**
         * The value taken from the selected item and sent along with the plant request.
         */
        private int count = 0;

        /**
         * Constructs a new, empty item slot.
         */
        public SeedSlot() {
            super((short) 0, 0, (short) 0, (short) 0, true);
            iconOffsetX = 12;
            iconOffsetY = 6;

            // set the theme for item slots
            setTheme("item-slot");
        }

        @Override
        protected final void applyThemeMinSize(ThemeInfo themeInfo) {
            // Uses the fixed 48x48 size instead of any minimum size from the theme.
            layout();
        }

        @Override
        public final int getMaxStack() {
            return count;
        }

        @Override
        protected final void layout() {
            // The size is fixed at 48x48 and does not scale with touch input.
            setMinSize(48, 48);
            setMaxSize(48, 48);
            setSize(48, 48);
        }

        @Override
        public final void setItem(short itemId, short count, byte flags) {
            // Every setItem resets count, so callers must assign count only after calling it.
            this.count = 0;
            super.setItem(itemId, count, flags);

            // adjust the cost
            if (this != plantSlot) {
                if (seedSlot.getItemId() <= 0) {
                    updateCost((short) 0);
                } else {
                    Item seedType = ItemRegistry.getInstance().getOrCreateItem(
                                    seedSlot.getItemId());
                    if (seedType != null && seedType.hasEvolutions()) {
                        // The cost equals the number of seeds placed in the slot.
                        updateCost(seedSlot.getStackCount());
                    } else {
                        updateCost((short) 0);
                    }
                }
            }
        }

        @Override
        public final void selectItem(final ItemSlot slot) {
            // only for the seed slot
            if (this == plantSlot) {
                return;
            }

            // a null item clears the slot
            if (slot == null) {
                // remove the item
                setItem((short) 0, (short) 0, (byte) 0);
                count = 0;
                return;
            }

            // nothing to do without item data
            if (slot.data == null) {
                return;
            }

            // only plantable items are accepted
            if (!slot.data.hasEvolutions()) {
                Globals.session.showNotification(Messages.get(8572));
                return;
            }

            short itemCount = slot.item.length;
            // Stacks larger than one ask for an amount first. A single item goes straight into the
            // slot.
            if (itemCount > 1) {
                IntegerPickerWidget existing = WidgetHelper.findChildOfType(GameScreen.getInstance(),
                                IntegerPickerWidget.class);

                // make sure the widget hasn't already been created
                if (existing != null) {
                    FocusManager.tryRequestFocus(existing);
                    return;
                }

                String name = Messages.format(8575, Messages.get(slot.data.nameKey));
                IntegerPickerWidget picker = new IntegerPickerWidget(name, itemCount,
                                new IntegerPickerWidget.ValueSelectListener() {
                                    @Override
                                    public final void onValueSelected(int chosenValue) {
                                        // put the chosen amount into the slot
                                        setItem(slot.item.width, (short) chosenValue, slot.item.extra);
                                        count = slot.item.address;
                                    }

                                    @Override
                                    public final void run() {
                                    }
                                }, this);

                // The picker is added to the game screen, not to this dialog.
                GameScreen.getInstance().add(picker);
            } else {
                // otherwise, set the item into the slot
                setItem(slot.item.width, itemCount, slot.item.extra);
                count = slot.item.address;
            }
        }
    }
}
