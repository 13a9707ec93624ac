/*
 * Lets the player fill three seed slots from inventory items with ids 1030 to 1039, previews the
 * item their combined boosts would yield, and sends the choice for the given box to the session.
 * The inventory bag's slots also hold the remembered selection: picking an item records it at the
 * slot's index, the constructor restores the first three entries, and the cancel button clears
 * them all. Every change to a non-preview slot recomputes the preview and its hint. Confirm sends
 * the filled slot ids and closes the dialog, while cancelling, key B or closing the frame sends a
 * zero reply and closes it.
 */
package com.dortarix.switch_.u.final_.dialog;

import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.inventory.ItemBag;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.FadingFrame;
import com.dortarix.switch_.final_.ui.widgets.WrappedLabel;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.ui.text.TextFormatter;
import com.dortarix.ui.menu.IconMenuElement;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ThemeInfo;

import gnu.trove.list.array.TByteArrayList;
import gnu.trove.list.array.TShortArrayList;
import gnu.trove.map.hash.TShortShortHashMap;
import gnu.trove.set.hash.TShortHashSet;

import java.util.ArrayList;
import java.util.Collections;

public final class SeedPlantDialog4
extends FadingFrame
implements FocusMarker {
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Always three selectable slots; an item id of zero or less marks an empty slot.
     */
    SeedSlot[] slots;
    /**
     * Shows the item the current selection would produce; it ignores selection and does not start
     * a preview update of its own.
     */
    SeedSlot previewSlot;
    WrappedLabel hintLabel;
    private DialogLayout layout;
    /**
     * Identifies the box the request is about; both the confirm and the cancel message carry it.
     */
    final byte boxIndex;

    public SeedPlantDialog4(byte boxIndex) {
        this.boxIndex = boxIndex;
        // Closing the frame sends the same cancel message as the cancel button, but it leaves the
        // remembered bag selection in place.
        this.addCloseCallback(new Runnable(){

            @Override
            public final void run() {
                SeedPlantDialog4.this.onCancel();
            }
        });
        this.setTheme("seed-plant-dialog");
        this.setTitle(Messages.get(8559));
        this.layout = new DialogLayout();
        this.confirmButton = new Button(Messages.get(8559));
        this.cancelButton = new Button(Messages.get(53));
        this.confirmButton.addCallback(new Runnable(){

            @Override
            public final void run() {
                BaseSession session = Globals.session;
                byte b = SeedPlantDialog4.this.boxIndex;
                TByteArrayList itemIds = new TByteArrayList();
                for (int i = 0; i < SeedPlantDialog4.this.slots.length; ++i) {
                    if (SeedPlantDialog4.this.slots[i].getItemId() <= 0) continue;
                    // Ids are sent as offsets from 1000, so 1034 goes out as 34; empty slots are
                    // skipped, which leaves zero to three bytes.
                    itemIds.add((byte)(SeedPlantDialog4.this.slots[i].getItemId() - 1000));
                }
                session.sendByteArray(b, itemIds.toArray());
                SeedPlantDialog4.this.closeDialog();
            }
        });
        this.cancelButton.addCallback(new Runnable(){

            @Override
            public final void run() {
                // Clears every remembered bag entry, so the next dialog's restore loop stops at
                // once and opens with empty slots.
                ItemBag bag = Globals.session.getWindowSlot(StorageLocation.INVENTORY);
                for (byte i = 0; i < bag.slots.length; i = (byte)(i + 1)) {
                    bag.slots[i] = null;
                }
                SeedPlantDialog4.this.onCancel();
            }
        });
        this.slots = new SeedSlot[3];
        // This is read before any slot exists, so the restore loop below sees the selection left
        // by an earlier dialog.
        ItemSlot[] bagSlots = Globals.session.getWindowSlot(StorageLocation.INVENTORY).slots;
        for (int i = 0; i < this.slots.length; ++i) {
            final SeedSlot slot;
            this.slots[i] = slot = new SeedSlot();
            final int slotIndex = i;
            this.slots[i].clickAction = new Runnable(){

                @Override
                public final void run() {
                    // Only the slot that holds keyboard focus opens a menu.
                    if (!slot.hasKeyboardFocus()) return;
                    ScrollableMenu menu = new ScrollableMenu();
                    ItemBag bag = Globals.session.getWindowSlot(StorageLocation.INVENTORY);
                    ArrayList<ItemSlot> list = new ArrayList<ItemSlot>();
                    TShortHashSet itemIds = new TShortHashSet();
                    // Offer each plantable item kind (ids 1030..1039) once
                    for (ItemSlot itemSlot : bag.toArray2()) {
                        // Each item id in range is listed once however many stacks hold it, and
                        // its label uses the bag's countOfKind for that id.
                        if (itemIds.contains(itemSlot.item.width) || !(itemSlot.item.width >= 1030) || !(itemSlot.item.width <= 1039)) continue;
                        list.add(itemSlot);
                        itemIds.add(itemSlot.item.width);
                    }
                    Collections.sort(list);
                    for (ItemSlot itemSlot : list) {
                        menu.add(new IconMenuElement((int)bag.countOfKind(itemSlot.item.width) + "x " + itemSlot.data.getDisplayName(), PixmapCache.getInstance().resolve(itemSlot.data, false), new Runnable(){

                            @Override
                            public final void run() {
                                slot.selectItem(itemSlot);
                                // The choice is remembered at this slot's index in the bag only if
                                // canAssign passes after the slot has taken the item, so that item
                                // already counts among the filled slots.
                                if (SeedPlantDialog4.this.canAssign(itemSlot.item.width)) {
                                    Globals.session.getWindowSlot(StorageLocation.INVENTORY).setSlot(itemSlot, slotIndex);
                                }
                            }
                        }, true));
                    }
                    // The last slot passes the confirm button to the menu placement, and the other
                    // slots pass the next slot.
                    Button button = slotIndex < 2 ? SeedPlantDialog4.this.slots[slotIndex + 1] : SeedPlantDialog4.this.confirmButton;
                    if (menu.getNumElements() <= 0) {
                        // With no plantable items, the menu gets a single entry with no action, so
                        // it still opens and shows a message.
                        menu.add(Messages.get(6007), new Runnable(){

                            @Override
                            public void run() {
                            }
                        });
                    }
                    MenuPopupManager.openMenuAbove(menu, button, SeedPlantDialog4.this.slots[slotIndex]);
                }
            };
        }
        this.previewSlot = new SeedSlot();
        this.previewSlot.setIconOffset(12, 10);
        this.hintLabel = new WrappedLabel("\n\n");
        this.previewSlot.setVisible(false);
        this.hintLabel.setVisible(false);
        // Top to bottom: the three slots in one row, then the preview beside its hint, then
        // confirm above cancel, separated by gaps of 15.
        this.layout.setVerticalGroup(this.layout.createSequentialGroup().addGap(15).addGroup(this.layout.createParallelGroup().addWidgets(this.slots)).addGap(15).addGroup(this.layout.createParallelGroup().addWidgets(this.previewSlot, this.hintLabel)).addGap(15).addGroup(this.layout.createSequentialGroup().addWidgets(this.confirmButton, this.cancelButton)).addGap());
        this.layout.setHorizontalGroup(this.layout.createParallelGroup().addGroup(this.layout.createSequentialGroup().addGap().addWidget(this.slots[0]).addGap().addWidget(this.slots[1]).addGap().addWidget(this.slots[2]).addGap()).addGroup(this.layout.createSequentialGroup().addGap().addWidgets(this.previewSlot, this.hintLabel).addGap()).addGroup(this.layout.createParallelGroup().addWidget(this.confirmButton).addWidget(this.cancelButton)));
        // Restore the previous selection up to the first slot that can no longer be filled
        for (int i = 0; i < this.slots.length; ++i) {
            // Example: if slot 0's remembered item can still be assigned but slot 1's cannot, slot
            // 0 is refilled, bag entry 1 is cleared, and slot 2 stays empty even if its entry was
            // valid.
            if (bagSlots[i] == null || !this.canAssign(bagSlots[i].item.width)) {
                Globals.session.getWindowSlot(StorageLocation.INVENTORY).setSlot(null, i);
                break;
            }
            this.slots[i].selectItem(bagSlots[i]);
        }
        this.add(this.layout);
    }

    private boolean canAssign(short itemId) {
        // Counts how often each id already sits in a filled slot, then asks the bag for one more
        // than that count.
        TShortShortHashMap counts = new TShortShortHashMap();
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i].getItemId() <= 0) continue;
            counts.adjustOrPutValue(this.slots[i].getItemId(), (short) 1, (short) 1);
        }
        // Example: with 1031 in two slots, canAssign(1031) needs the bag to hold at least three
        // 1031 items, while an id that is in no slot needs only one.
        return Globals.session.getWindowSlot(StorageLocation.INVENTORY).hasEnough(itemId, (short)(counts.get(itemId) + 1), (byte)-1);
    }

    final void closeDialog() {
        // Removes the dialog from its parent before destroying it; the confirm and cancel paths
        // both end here.
        this.getParent().removeChild(this);
        this.destroy();
    }

    @Override
    protected final void onFadeOut() {
        super.onFadeOut();
        // Without a preview, focus goes to the first empty slot, and to none if all three are
        // filled; with a preview, it goes to the confirm button.
        if (this.previewSlot.getItemId() <= 0) {
            for (int i = 0; i < this.slots.length; ++i) {
                if (this.slots[i].getItemId() > 0) continue;
                FocusManager.tryRequestFocus(this.slots[i]);
                break;
            }
        } else {
            FocusManager.tryRequestFocus(this.confirmButton);
        }
    }

    protected final void onCancel() {
        // The cancel button, key B and closing the frame all send this message.
        Globals.session.sendBytePairB(this.boxIndex, (byte)0);
        this.closeDialog();
    }

    @Override
    protected final boolean handleEvent(Event e) {
        if (e.isKeyEvent() && e.isKeyPressedEvent()) {
            for (int i = 0; i < this.slots.length; ++i) {
                // Key A on the focused slot opens its item menu, and the event is consumed even if
                // that slot has no action set.
                if (!GameSettings.keysMatch(e.getKeyCode(), GameSettings.keyA) || !this.slots[i].hasKeyboardFocus()) continue;
                if (this.slots[i].clickAction != null) {
                    this.slots[i].clickAction.run();
                }
                return true;
            }
            if (GameSettings.keysMatch(e.getKeyCode(), GameSettings.keyA) && this.confirmButton.hasKeyboardFocus()) {
                this.confirmButton.getModel().fireActionCallback();
                return true;
            }
            // Key B cancels from anywhere, while key A cancels only when the cancel button has
            // focus.
            if (GameSettings.keysMatch(e.getKeyCode(), GameSettings.keyB) || GameSettings.keysMatch(e.getKeyCode(), GameSettings.keyA) && this.cancelButton.hasKeyboardFocus()) {
                this.cancelButton.getModel().fireActionCallback();
                return true;
            }
            if (GameSettings.keysMatch(e.getKeyCode(), GameSettings.keyUp) || GameSettings.keysMatch(e.getKeyCode(), GameSettings.keyLeft)) {
                // A second step is taken when focus lands on the preview slot, so the arrow keys
                // never stop there.
                this.focusPrevChild();
                if (this.previewSlot.hasKeyboardFocus()) {
                    this.focusPrevChild();
                }
                return true;
            }
            if (GameSettings.keysMatch(e.getKeyCode(), GameSettings.keyDown) || GameSettings.keysMatch(e.getKeyCode(), GameSettings.keyRight)) {
                this.focusNextChild();
                if (this.previewSlot.hasKeyboardFocus()) {
                    this.focusNextChild();
                }
                return true;
            }
        }
        return super.handleEvent(e);
    }

    @Override
    protected final void layout() {
        super.layout();
        // Sizes the dialog to its content before centring it on the full screen.
        this.adjustSize();
        this.setPositionFullScreen(Alignment.CENTER);
    }

    final class SeedSlot
    extends ItemSlotWidget {
        /**
         * Size of the stack chosen for this slot, returned as its max stack; zero when the slot is
         * empty.
         */
        private int quantity;

        public SeedSlot() {
            super((short)0, 0, (short)0, (short)0, true);
            this.quantity = 0;
            this.iconOffsetX = 12;
            this.iconOffsetY = 6;
            this.setTheme("item-slot");
        }

        @Override
        public final void setIconOffset(int offsetX, int offsetY) {
            this.iconOffsetX = offsetX;
            this.iconOffsetY = offsetY;
        }

        @Override
        protected final void applyThemeMinSize(ThemeInfo themeInfo) {
            // The theme's minimum size is ignored in favour of the fixed 48 by 48 size.
            this.layout();
        }

        @Override
        public final int getMaxStack() {
            return this.quantity;
        }

        @Override
        protected final void layout() {
            this.setMinSize(48, 48);
            this.setMaxSize(48, 48);
            this.setSize(48, 48);
        }

        @Override
        public final void setItem(short itemId, short itemCount, byte itemVariant) {
            // Reset before the superclass call; selectItem sets the quantity again afterwards.
            this.quantity = 0;
            super.setItem(itemId, itemCount, itemVariant);
            // The preview slot returns here, so filling it does not start the preview computation
            // again.
            if (this == SeedPlantDialog4.this.previewSlot) {
                return;
            }
            int selectedCount = 0;
            // Indexed by boost target 0 to 4, and each filled slot adds its item's priority: two
            // slots holding an item with target 2 and priority 3 put 6 in entry 2.
            int[] fieldStats = new int[5];
            TShortArrayList selectedItemIds = new TShortArrayList();
            for (int i = 0; i < SeedPlantDialog4.this.slots.length; ++i) {
                if (SeedPlantDialog4.this.slots[i].getItemId() <= 0) continue;
                ++selectedCount;
                selectedItemIds.add(SeedPlantDialog4.this.slots[i].getItemId());
            }
            // Sum the boosts of the distinct selected items per stat
            for (short selectedItemId : selectedItemIds.toArray()) {
                Item boostItem = ItemRegistry.getInstance().getOrCreateItem(selectedItemId);
                if (boostItem != null && boostItem.target >= 0) {
                    byte target = boostItem.target;
                    fieldStats[target] += boostItem.priority;
                }
            }
            // Pick the highest ranked candidate whose requirements are all met
            Item bestSeed = null;
            // A candidate must have evolutions and must not be sellable, and each of its five
            // evolution values must be no more than the matching stat. Among those, the highest
            // fling wins, and on a tie the candidate found first is kept.
            block2 : for (Item candidate : ItemRegistry.getInstance().getAllItems()) {
                if (!candidate.hasEvolutions() || candidate.isSellable()) continue;
                for (int stat = 0; stat < 5; ++stat) {
                    if (fieldStats[stat] < candidate.evolutions[stat]) continue block2;
                }
                if (bestSeed != null && bestSeed.fling >= candidate.fling) continue;
                bestSeed = candidate;
            }
            // Fewer than two filled slots never yield a preview, whatever the stats allow.
            if (selectedCount < 2) {
                bestSeed = null;
            }
            if ((bestSeed == null ? 0 : bestSeed.id) <= 0) {
                SeedPlantDialog4.this.previewSlot.setVisible(false);
                SeedPlantDialog4.this.hintLabel.setVisible(false);
            } else {
                Item seedItem = ItemRegistry.getInstance().getOrCreateItem(bestSeed == null ? 0 : bestSeed.id);
                if (seedItem != null) {
                    // The preview shows the result with count -1, and the hint shows the item's
                    // trimmed stat text.
                    SeedPlantDialog4.this.previewSlot.setItem(bestSeed == null ? 0 : bestSeed.id, (short)-1, (byte)0);
                    SeedPlantDialog4.this.hintLabel.setText(TextFormatter.getItemStats(seedItem, false).trim());
                    SeedPlantDialog4.this.previewSlot.setVisible(true);
                    SeedPlantDialog4.this.hintLabel.setVisible(true);
                }
            }
        }

        @Override
        public final void selectItem(ItemSlot selected) {
            if (this == SeedPlantDialog4.this.previewSlot) {
                return;
            }
            if (selected != null) {
                if (selected.data != null) {
                    // An id outside 1030 to 1039 shows one notification, and an id that canAssign
                    // rejects shows another that names the item.
                    if (selected.item.width >= 1030 && selected.item.width <= 1039) {
                        if (!SeedPlantDialog4.this.canAssign(selected.item.width)) {
                            Globals.session.showNotification(Messages.format(6074, selected.data.getDisplayName()));
                        } else {
                            // The slot always shows a single item; the quantity is set after
                            // setItem because setItem resets it to zero.
                            this.setItem(selected.item.width, (short)1, selected.item.extra);
                            this.quantity = selected.item.length;
                        }
                    } else {
                        Globals.session.showNotification(Messages.get(8555));
                    }
                }
            } else {
                // A null selection empties the slot, which also refreshes the preview through
                // setItem.
                this.setItem((short)0, (short)0, (byte)0);
                this.quantity = 0;
            }
        }
    }

}
