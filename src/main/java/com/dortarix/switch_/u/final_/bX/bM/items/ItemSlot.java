/*
 * A hotbar slot widget that holds one item id and a count (maxStack) and writes both into the
 * HotbarConfig pair chosen by slotFlags, positions 0 to 8. Every change goes through onSlotUpdate,
 * which is reached from drops (selectItem) and right-click clears; it stores the values, sets the
 * text to the bound key name, resets the subtext, and reapplies icon and visibility. handleEvent
 * turns a left-button release inside the slot into useItem, which branches on whether a battle
 * state exists. While painting, pollTimer throttles updateItemIndex, which shows the inventory's
 * countOfKind value for this id as the subtext.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.util.DelayTimer;
import com.dortarix.ax.battle.ItemCategory;
import com.dortarix.ax.battle.StorageLocation;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.HotbarConfig;
import com.dortarix.client.input.KeyNames;
import com.dortarix.switch_.u.final_.battle.BattlePanel2;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.ui.native_.native_.BattleScene;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;

/**
 * A square icon button which the player can click to use an item, or can drag/drop into other slots
 * in order to arrange them.
 */
public class ItemSlot extends ItemSlotWidget {
    /**
     * useItem returns false whenever tryFire on this timer does not succeed, so repeated use
     * attempts are throttled.
     */
    private final DelayTimer refreshTimer = new DelayTimer(500);
    /**
     * Gates the updateItemIndex call in paintOverlay; refreshTooltip zeroes its deadline when the
     * slot holds an item.
     */
    private final DelayTimer pollTimer = new DelayTimer(1000);
    /**
     * Last value shown as subtext; -1 means none yet, so the next lookup that returns anything
     * other than -1 is displayed.
     */
    private short itemIndex = -1;
    private HotkeyBar settings;
    private boolean hideWhenEmpty;

    /**
     * slotFlags picks this slot's HotbarConfig fields and key binding; values outside 0 to 8 match
     * neither switch, so nothing is stored or labelled.
     */
    public ItemSlot(HotkeyBar settings, short initialItemId, int initialCount, short slotFlags, boolean hideWhenEmpty) {
        super(initialItemId, initialCount, (short) 1, slotFlags, true);

        setTheme("item-slot");
        this.settings = settings;
        this.slotFlags = slotFlags;
        this.hideWhenEmpty = hideWhenEmpty;

        //Clicks are handled in handleEvent
        addCallback(new Runnable() {
            @Override
            public final void run() {
            }
        });

        if (Globals.isTouchInput()) {
            setLargeIcon();
            setIconOffset(6, 6);
        } else {
            setIconOffset(10, 10);
        }

        // settings and hideWhenEmpty must already be assigned here, because updateIcon goes on to
        // updateVisibility, which reads both.
        updateIcon();
    }

    /**
     * Fetches the index of the item in the inventory, for displaying.
     */
    private void updateItemIndex() {
        // Id 0 means an empty slot, so no lookup is done. For KEY_ITEMS the stored value never
        // changes, so each poll repeats the lookup without altering the subtext.
        if (getItemId() != 0) {
            short newIndex = Globals.session.getWindowSlot(StorageLocation.INVENTORY).countOfKind(getItemId());
            if (newIndex != itemIndex) {
                Item itemData = ItemRegistry.getInstance().getOrCreateItem(getItemId());
                if (itemData.category != ItemCategory.KEY_ITEMS) {
                    itemIndex = newIndex;
                    setSubText("" + (int) itemIndex);
                }
            }
        }
    }

    /**
     * Uses the item in this slot in the way that fits the current game context.
     *
     * @return whether the item was handled
     */
    public final boolean useItem() {
        short itemId = this.itemId;
        // The id check runs first, so an empty slot never calls tryFire on the timer.
        if (itemId <= 0 || !refreshTimer.tryFire()) {
            return false;
        }

        Item item = ItemRegistry.getInstance().getOrCreateItem(itemId);

        //Items with appearance data are used directly
        if (item != null && item.form != null) {
            // Unlike the DEFAULT case below, this passes the slot's stored count (maxStack) as the
            // second argument.
            Globals.session.warpToMap(itemId, maxStack, 0, (byte) -1);
            return true;
        }

        //Unknown items do nothing
        if (item == null) {
            return false;
        }

        // A null battle state is treated as being outside a battle.
        if (Globals.battleState == null) {
            //Outside of a battle
            if (Globals.session.isBusy()) {
                return false;
            }

            switch (item.getUsability(false)) {
                case MONSTER:
                case TEACH_SKILL:
                case SKILL:
                    com.dortarix.switch_.inventory.ItemSlot itemReference = null;
                    // Matches entries whose item.width equals this slot's id; if several match,
                    // the last one in the array wins.
                    for (com.dortarix.switch_.inventory.ItemSlot entry : Globals.session.getWindowSlot(StorageLocation.INVENTORY).toArray2()) {
                        if (itemId == entry.item.width) {
                            itemReference = entry;
                        }
                    }
                    if (itemReference == null) {
                        return false;
                    }

                    //Replace any open inventory screen with a new one, centred on the screen
                    MainGui gui = MainGui.instance;
                    // Any existing panel is removed and dropped first, so only one panel stays
                    // attached at a time.
                    if (gui.logPanel != null) {
                        gui.removeChild(gui.logPanel);
                        gui.logPanel = null;
                    }

                    gui.logPanel = new InventoryScreen(gui, true); /* Open the inventory screen */
                    gui.logPanel.setMinSize(350, 200);
                    gui.logPanel.setSize(350, 200);
                    // Centres the 350x200 panel: on an 800x600 host, x = 400 - 175 = 225 and y =
                    // 300 - 100 = 200.
                    gui.logPanel.setPosition(Globals.screenHost.getWidth() / 2 - gui.logPanel.getWidth() / 2, Globals.screenHost.getHeight() / 2 - gui.logPanel.getHeight() / 2);
                    gui.add(gui.logPanel);
                    // Called only after the panel is added to the GUI, with the inventory entry
                    // found above.
                    gui.logPanel.onItemAction(itemReference);
                    return true;
                case DEFAULT:
                    // Same call as the form branch, but with 0 instead of maxStack.
                    Globals.session.warpToMap(itemId, 0, 0, (byte) -1);
                    return true;
                default:
                    return false;
            }
        } else {
            // The battle branch asks getUsability with true. Every break in this switch leads to
            // return true, even when no scene, log or item panel was found.
            switch (item.getUsability(true)) {
                case MONSTER:
                case TEACH_SKILL:
                case SKILL:
                    BattleScene bScene = Globals.screenHost.getBattleScene();
                    if (bScene == null || bScene.getMessageLog() == null) {
                        break;
                    }

                    BattleItemPanel itemPanel = ((BattlePanel2) bScene.getMessageLog()).getItemPanel();
                    if (itemPanel == null) {
                        break;
                    }
                    // The target panel is rebuilt only while the message log reports busy. The old
                    // target panel is detached and all children cleared before the layout groups
                    // are reset around the new one.
                    if (Globals.screenHost.getBattleScene().getMessageLog().isBusy()) {
                        //If it needs a target, pop up the form to choose one
                        itemPanel.setVisible(true);
                        if (itemPanel.targetPanel != null) {
                            itemPanel.removeChild(itemPanel.targetPanel);
                            itemPanel.targetPanel = null;
                        }
                        itemPanel.removeAllChildren();
                        itemPanel.targetPanel = new PartySelectPanel(itemPanel, item, false);
                        itemPanel.targetPanel.focusSelected();
                        itemPanel.setVerticalGroup(itemPanel.createSequentialGroup(itemPanel.targetPanel));
                        itemPanel.setHorizontalGroup(itemPanel.createParallelGroup(itemPanel.targetPanel));
                    }
                    break;
                default:
                    return false;
            }

            return true;
        }
    }

    @Override
    public final void onSlotUpdate(short newId, int newCount) {
        itemId = newId;
        // An empty id forces the count to 0, so onSlotUpdate(0, 5) stores maxStack 0 and writes 0
        // into the config pair.
        if (newId <= 0) {
            newCount = 0;
        }
        maxStack = newCount;

        //Update the config entry for this slot
        switch (slotFlags) {
            case 0:
                HotbarConfig.hotbarItemId1 = newId;
                HotbarConfig.hotbarObjectId1 = newCount;
                break;
            case 1:
                HotbarConfig.hotbarItemId2 = newId;
                HotbarConfig.hotbarObjectId2 = newCount;
                break;
            case 2:
                HotbarConfig.hotbarItemId3 = newId;
                HotbarConfig.hotbarObjectId3 = newCount;
                break;
            case 3:
                HotbarConfig.hotbarItemId4 = newId;
                HotbarConfig.hotbarObjectId4 = newCount;
                break;
            case 4:
                HotbarConfig.hotbarItemId5 = newId;
                HotbarConfig.hotbarObjectId5 = newCount;
                break;
            case 5:
                HotbarConfig.hotbarItemId6 = newId;
                HotbarConfig.hotbarObjectId6 = newCount;
                break;
            case 6:
                HotbarConfig.hotbarItemId7 = newId;
                HotbarConfig.hotbarObjectId7 = newCount;
                break;
            case 7:
                HotbarConfig.hotbarItemId8 = newId;
                HotbarConfig.hotbarObjectId8 = newCount;
                break;
            case 8:
                HotbarConfig.hotbarItemId9 = newId;
                HotbarConfig.hotbarObjectId9 = newCount;
                break;
        }

        // Set even when slotFlags matched no case.
        HotbarConfig.dirty = true;

        // refreshTooltip runs before updateIcon, so the key label and subtext are reset before
        // icon and visibility are reapplied.
        refreshTooltip();
        updateIcon();
    }

    public final void updateVisibility() {
        // Example: with hideWhenEmpty true, id 0 and settings.interactive true, the slot is
        // hidden; a stored item or a non-interactive bar shows it.
        setVisible(!hideWhenEmpty || getItemId() > (short) 0 || !settings.interactive);
    }

    @Override
    protected final void updateIcon() {
        super.updateIcon();
        updateVisibility();
    }

    @Override
    public final void refreshTooltip() {
        // On Android the key-name label is blanked instead of set.
        if (Globals.isAndroid()) {
            setText("");
        } else {
            switch (slotFlags) {
                case 0:
                    setText(KeyNames.getName(GameSettings.hotbar1));
                    break;
                case 1:
                    setText(KeyNames.getName(GameSettings.hotbar2));
                    break;
                case 2:
                    setText(KeyNames.getName(GameSettings.hotbar3));
                    break;
                case 3:
                    setText(KeyNames.getName(GameSettings.hotbar4));
                    break;
                case 4:
                    setText(KeyNames.getName(GameSettings.hotbar5));
                    break;
                case 5:
                    setText(KeyNames.getName(GameSettings.hotbar6));
                    break;
                case 6:
                    setText(KeyNames.getName(GameSettings.hotbar7));
                    break;
                case 7:
                    setText(KeyNames.getName(GameSettings.hotbar8));
                    break;
                case 8:
                    setText(KeyNames.getName(GameSettings.hotbar9));
                    break;
            }
        }

        //Also reset the item's index to hide the old, and fetch the new
        setSubText("");
        itemIndex = -1;

        if (getItemId() != 0) {
            if (pollTimer != null) {
                // Zeroing the deadline resets the poll timer, and the count is fetched right away
                // below.
                pollTimer.deadline = 0L;
            }

            updateItemIndex();
        }
    }

    @Override
    public boolean handleEvent(Event event) {
        // Every mouse event except the wheel is consumed here: it returns true, or useItem's
        // result on a left release inside the slot. Wheel and non-mouse events go to the
        // superclass.
        if (event.isMouseEventNoWheel()) {
            // Dragging and right-click clearing apply only when settings.interactive is false.
            if (!settings.interactive) {
                // suppressOverlay marks a drag in progress. It is set on drag start and cleared on
                // drag end, and every event in between goes to listener.onDragEnter.
                if (suppressOverlay) {
                    if (event.isMouseDragEnd()) {
                        if (listener != null && suppressOverlay) {
                            listener.onDragExit(event);
                        }
                        suppressOverlay = false;
                        getAnimationState().setAnimationState(dragActiveKey, false);
                    } else {
                        if (listener != null) {
                            listener.onDragEnter(event);
                        }
                    }
                } else if (event.isMouseDragEvent()) {
                    // The first drag event of a gesture starts the drag state and reports this
                    // slot through listener.onDrop.
                    suppressOverlay = true;
                    getAnimationState().setAnimationState(dragActiveKey, true);
                    if (listener != null) {
                        listener.onDrop(this, event);
                    }
                }

                //Right-clicking an item slot clears it
                if (!event.isMouseDragEvent() && event.getMouseButton() == Event.MOUSE_RBUTTON && event.getType() == Event.Type.MOUSE_BTNUP) {
                    // Clearing goes through onSlotUpdate, so the matching config entry is zeroed
                    // too.
                    onSlotUpdate((short) 0, 0);
                }
            }

            //Releasing the left button over the slot uses the item
            if (event.getMouseButton() == Event.MOUSE_LBUTTON && event.getType() == Event.Type.MOUSE_BTNUP) {
                // Under touch input a release that ends a drag still uses the item; otherwise drag
                // releases are ignored.
                if (!event.isMouseDragEvent() || Globals.isTouchInput()) {
                    if (this.isMouseInside(event)) {
                        return useItem();
                    }
                }
            }

            return true;
        } else {
            return super.handleEvent(event);
        }
    }

    @Override
    protected void paintDragOverlay(GUI gui, int x, int y, int extra) {
        // The drag overlay is drawn only in non-interactive mode, matching where handleEvent
        // handles drags.
        if (!settings.interactive) {
            overlay.drawCentered(x, y);
        }
    }

    @Override
    protected void paintOverlay(GUI gui) {
        super.paintOverlay(gui);

        // Counts are refreshed from painting, so a slot refreshes only while it is painted.
        if (pollTimer.tryFire()) {
            updateItemIndex();
        }
    }

    @Override
    public final void selectItem(com.dortarix.switch_.inventory.ItemSlot selectedItem) {
        if (selectedItem == null) {
            onSlotUpdate((short) 0, 0);
        } else {
            // A dropped entry supplies its item.width as the id and its item.address as the count;
            // null clears the slot.
            onSlotUpdate(selectedItem.item.width, selectedItem.item.address);
        }
    }

}
