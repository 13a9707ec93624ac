/*
 * Nine-slot hotkey frame whose slots are loaded from HotbarConfig, triggered by the hotbar1 to
 * hotbar9 key bindings, and rearranged by dragging one slot onto another. A shared listener tracks
 * the dragged slot in dragSlot and the slot under the pointer in hoverSlot, searching the board
 * view first and then this bar, and it swaps the two slots' contents when the drag ends. When the
 * bar is not interactive and not on touch input, the frame itself can be dragged; its x and y are
 * then written to GameSettings and marked dirty, but only after applyPosition has run once. Every
 * layout pass calls applyPosition, which pins the bar bottom-left on touch input or restores the
 * saved position clamped to the screen.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.client.config.GameSettings;
import com.dortarix.client.config.HotbarConfig;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A bar of pixmap buttons to show stored skills/items/....
 */
public final class HotkeyBar extends ResizableFrame
{
    /**
     * The array of all added slots
     */
    private final ItemSlot[] slots;

    /**
     * The widget searched for slots under the mouse while dragging
     */
    private MainGui boardView;

    /**
     * hoverSlot is the current drop target, highlighted through setDropState; dragSlot is the slot
     * where a drag started, and it is null when no drag is active.
     */
    private ItemSlot hoverSlot;
    private ItemSlot dragSlot;

    /**
     * When false, slot mouse events skip the frame's own handler, and setInteractive makes the
     * frame draggable instead.
     */
    boolean interactive = true;

    /**
     * Stays false until applyPosition runs, so position changes made during construction and
     * before the first layout completes are not saved to GameSettings.
     */
    private boolean initialized = false;

    /**
     * Create new instance and build panel
     *
     * @param boardView
     */
    public HotkeyBar(final MainGui boardView)
    {
        final DialogLayout layout = new DialogLayout();
        layout.setTheme("content");

        this.boardView = boardView;

        // The nine slots match the nine hotbar key bindings checked in handleEvent.
        slots = new ItemSlot[9];
        final ItemSlotWidget.ItemSlotListener listener = new ItemSlotWidget.ItemSlotListener()
        {
            @Override
            public void onDrop(ItemSlot source, Event evt)
            {
                // Records the source slot as the dragged one and finds the slot under the pointer.
                dragSlot = source;
                updateHover(evt);
            }

            @Override
            public void onDragEnter(Event evt)
            {
                updateHover(evt);
            }

            @Override
            public void onDragExit(Event evt)
            {
                // On drag end, if no slot was under the pointer before this final update, the
                // source slot is emptied with id 0 and value 0. The target is then looked up
                // again, and if it is a different slot the two exchange item id and getMaxStack
                // value: dragging slot 2 holding id 10 onto slot 5 holding id 20 leaves 20 in slot
                // 2 and 10 in slot 5.
                if (dragSlot != null) {
                    if (hoverSlot == null)
                        dragSlot.onSlotUpdate((short) 0, 0);
                    // swap slots
                    updateHover(evt);
                    if (hoverSlot != null && hoverSlot != dragSlot) {
                        final short skill1 = hoverSlot.getItemId();
                        final int lvl1 = hoverSlot.getMaxStack();
                        hoverSlot.onSlotUpdate(dragSlot.getItemId(), dragSlot.getMaxStack());
                        dragSlot.onSlotUpdate(skill1, lvl1);
                    }
                    // reset
                    setHoverSlot(null);
                    // Clearing the highlight and dragSlot ends the drag, so later hover updates do
                    // nothing.
                    dragSlot = null;
                }
            }
        };

        // The fifth ItemSlot argument is true for slots 6 to 8 with keyboard and mouse, and for
        // all nine slots on touch input.
        final int lockFrom = Globals.isTouchInput() ? 0 : 6;

        // create all d&d capable skill pixmaps
        for (short i = 0; i < slots.length; i++) {
            short item = 0;
            int object = 0;
            // Slot i reads the HotbarConfig item and object fields numbered i + 1.
            switch(i) {
            case 0:
                item = HotbarConfig.hotbarItemId1;
                object = HotbarConfig.hotbarObjectId1;
                break;
            case 1:
                item = HotbarConfig.hotbarItemId2;
                object = HotbarConfig.hotbarObjectId2;
                break;
            case 2:
                item = HotbarConfig.hotbarItemId3;
                object = HotbarConfig.hotbarObjectId3;
                break;
            case 3:
                item = HotbarConfig.hotbarItemId4;
                object = HotbarConfig.hotbarObjectId4;
                break;
            case 4:
                item = HotbarConfig.hotbarItemId5;
                object = HotbarConfig.hotbarObjectId5;
                break;
            case 5:
                item = HotbarConfig.hotbarItemId6;
                object = HotbarConfig.hotbarObjectId6;
                break;
            case 6:
                item = HotbarConfig.hotbarItemId7;
                object = HotbarConfig.hotbarObjectId7;
                break;
            case 7:
                item = HotbarConfig.hotbarItemId8;
                object = HotbarConfig.hotbarObjectId8;
                break;
            case 8:
                item = HotbarConfig.hotbarItemId9;
                object = HotbarConfig.hotbarObjectId9;
                break;
            }
            slots[i] = new ItemSlot(this, item, object, i, i >= lockFrom)
            {
                @Override
                public boolean handleEvent(Event evt)
                {
                    final boolean isClick;
                    // With interaction on, a mouse event goes to the slot and then to this frame,
                    // and the frame's result is returned; otherwise only the slot handles it.
                    if (evt.isMouseEvent() && HotkeyBar.this.interactive) {
                        super.handleEvent(evt);
                        isClick = HotkeyBar.this.handleEvent(evt);
                    } else {
                        isClick = super.handleEvent(evt);
                    }
                    return isClick;
                }
            };
            slots[i].setListener(listener);
            layout.add(slots[i]);
        }
        // Touch input stacks the slots in a column; otherwise they form one row.
        if (Globals.isTouchInput()){
            layout.setHorizontalGroup(layout.createParallelGroup().addWidgets(slots));
            layout.setVerticalGroup(layout.createSequentialGroup().addWidgets(slots));
        } else {
            layout.setHorizontalGroup(layout.createSequentialGroup().addWidgets(slots));
            layout.setVerticalGroup(layout.createParallelGroup().addWidgets(slots));
        }
        add(layout);

        setTheme("hotkeybar");

        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Moves are saved only once initialized, and GameSettings is marked dirty only
                // when the stored coordinate actually changes.
                if (initialized) {
                    if ("x".equals(evt.getPropertyName())) {
                        if (GameSettings.hotkeyBarX != getX()){
                            GameSettings.hotkeyBarX = getX();
                            GameSettings.dirty = true;
                        }
                    } else if("y".equals(evt.getPropertyName())) {
                        final int y = getY();
                        if (GameSettings.hotkeyBarY != y){
                            GameSettings.hotkeyBarY = y;
                            GameSettings.dirty = true;
                        }
                    }
                }
            }
        });

        // The frame starts fixed, with no resizing or dragging, until setInteractive(false) is
        // called on non-touch input.
        setResizableAxis(ResizableAxis.NONE);
        setDraggable(false);
        setDraggableAnywhere(false);
    }

    private void setHoverSlot(ItemSlot slot)
    {
        // The highlight moves only when the target changes; the old slot's drop state is turned
        // off before the new one's is turned on.
        if (slot != hoverSlot) {
            if (hoverSlot != null)
                hoverSlot.setDropState(false, false);
            hoverSlot = slot;
            if (hoverSlot != null)
                hoverSlot.setDropState(true, true);
        }
    }

    private void updateHover(Event evt)
    {
        // Nothing is tracked outside a drag. The board view is searched first, so a slot found
        // there wins; this bar is checked only when the board has no slot at that point.
        if (dragSlot != null) {
            Widget w = boardView.getWidgetAt(evt.getMouseX(), evt.getMouseY());
            if (w instanceof ItemSlot) {
                setHoverSlot((ItemSlot) w);
            } else {
                w = this.getWidgetAt(evt.getMouseX(), evt.getMouseY());
                if (w instanceof ItemSlot)
                    setHoverSlot((ItemSlot) w);
                else
                    setHoverSlot(null);
            }
        }
    }

    /**
     * Find the index of the slot containing the given item
     *
     * @param item
     * @return {@code >= 0} if item is already in this list
     */
    public byte indexOfSkill(short item)
    {
        // Returns the first matching slot index, or -1 if none matches; searching for 0 finds the
        // first slot that holds id 0.
        for (byte i = 0; i < slots.length; i++) {
            if (slots[i].getItemId() == item)
                return i;
        }
        return -1;
    }

    /**
     * Set the given skill to one of the free slots.
     * <p>
     * If no free slot is left, the skill is not added.
     *
     * @param item
     */
    public void addSkillToFreeSlot(short item)
    {
        // Ids listed by parseAutoItemIds are never added here, and an id already in any of the
        // nine slots is left where it is.
        if (!HotbarConfig.parseAutoItemIds().contains(item)) {
            // exit if item is already in list
            for (byte i = 0; i < slots.length; i++) {
                if (slots[i].getItemId() == item)
                    return;
            }
            // find free slot for new item
            for (byte i = 0; i < slots.length && i < 6; i++) {
                if (slots[i].getItemId() <= 0) {
                    slots[i].onSlotUpdate(item, 0);
                    return;
                }
            }
        }
    }

    /**
     * Left empty so the theme's minimum size is not applied to this frame.
     */
    @Override
    protected void applyThemeMinSize(ThemeInfo themeInfo)
    {
    }

    public void setSlotSkill(int index, short item, int level)
    {
        // Indexes outside 0 to 8 are ignored.
        if (index >= 0 && index < slots.length)
            slots[index].onSlotUpdate(item, level);
    }

    public void setInteractive(boolean interactive)
    {
        // Each slot refreshes its visibility after the flag changes.
        this.interactive = interactive;
        for (byte i = 0; i < slots.length; i++) {
            slots[i].updateVisibility();
        }
        // allow dragging to a different position
        if (!interactive && !Globals.isTouchInput()) {
            setDraggable(true);
            setDraggableAnywhere(true);
        } else {
            setDraggable(false);
            setDraggableAnywhere(false);
        }
    }

    public void applyPosition()
    {
        // Touch input always pins the bar to the bottom-left and keeps it fixed.
        if (Globals.isTouchInput()) {
            setPosition(Alignment.BOTTOMLEFT);
            setDraggable(false);
            setDraggableAnywhere(false);
            setResizableAxis(ResizableAxis.NONE);
        } else {
            // A saved position is used only when both coordinates are non-negative, and it is
            // clamped so the frame stays on screen: a saved x of 1500 with screen width 1280 and
            // bar width 400 becomes 880.
            if (GameSettings.hotkeyBarX >= 0 && GameSettings.hotkeyBarY >= 0) {
                setPosition(Math.min(GameSettings.hotkeyBarX, Globals.screenHost.getWidth() - getWidth()),
                        Math.min(GameSettings.hotkeyBarY, Globals.screenHost.getHeight() - getHeight()));
            }
        }
        // From here on, position changes are saved by the property listener.
        initialized = true;
    }

    /**
     * Handle key press events to use any of the hotkeys
     */
    @Override
    public boolean handleEvent(Event evt)
    {
        // Only key presses are checked, and the first matching binding from hotbar1 to hotbar9
        // triggers slot 0 to 8. The event is consumed only if that slot's useItem returns true;
        // otherwise it falls through to the frame like any other event.
        if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
            final int keymap = evt.getKeyCode();
            boolean isUsed = false;
            if (GameSettings.keysMatch(keymap, GameSettings.hotbar1)) {
                isUsed = slots[0].useItem();
            }else if (GameSettings.keysMatch(keymap, GameSettings.hotbar2)) {
                isUsed = slots[1].useItem();
            }else if (GameSettings.keysMatch(keymap, GameSettings.hotbar3)) {
                isUsed = slots[2].useItem();
            }else if (GameSettings.keysMatch(keymap, GameSettings.hotbar4)) {
                isUsed = slots[3].useItem();
            }else if (GameSettings.keysMatch(keymap, GameSettings.hotbar5)) {
                isUsed = slots[4].useItem();
            }else if (GameSettings.keysMatch(keymap, GameSettings.hotbar6)) {
                isUsed = slots[5].useItem();
            }else if (GameSettings.keysMatch(keymap, GameSettings.hotbar7)) {
                isUsed = slots[6].useItem();
            }else if (GameSettings.keysMatch(keymap, GameSettings.hotbar8)) {
                isUsed = slots[7].useItem();
            }else if (GameSettings.keysMatch(keymap, GameSettings.hotbar9)) {
                isUsed = slots[8].useItem();
            }
            if (isUsed) {
                return true;
            }
        }
        return super.handleEvent(evt);
    }
    
    public boolean replaceSkill(short skill, short replacement) {
    	// Every slot holding skill gets replacement with value 0, and the result tells whether any
    	// slot changed; equal ids return false without scanning.
    	if (skill != replacement) {
            boolean replaced = false;
    		for (byte i = 0; i < slots.length; i++) {
                if (slots[i].getItemId() == skill) {
                    slots[i].onSlotUpdate(replacement, 0);
                    replaced = true;
                }
            }
    		return replaced;
        }
    	return false;
    }
    
    @Override
    protected void layout() {
		// applyPosition runs after every layout, so the saved or bottom-left position is applied
		// again whenever the frame is laid out, and the first layout also turns on saving of later
		// moves.
		super.layout();
		applyPosition();
    }
}
