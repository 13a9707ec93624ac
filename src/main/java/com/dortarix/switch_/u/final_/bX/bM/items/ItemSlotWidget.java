/*
 * Button that shows one item slot: an icon from the pixmap cache, an "Nx" count label and a
 * tooltip built from the item registry. setItem stores the id, count and tooltip flags, then
 * refreshTooltip and updateIcon redraw from those fields, so both must run after any change. A
 * left-button release runs clickAction in place of the button's own handling. Drop highlighting is
 * driven through animation state keys set by setDropState.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.ui.final_.appearance.preview.TooltipPreviewWidget;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.switch_.ui.text.TextFormatter;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.tiles.PixmapCache;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.renderer.AnimationState;

public class ItemSlotWidget extends MoveButton {
    /**
     * Animation keys the theme can react to while a drag hovers over the slot.
     */
    public static final AnimationState.StateKey dropOkKey;

    public static final AnimationState.StateKey dropBlockedKey;

    /**
     * When true, paintOverlay skips the inherited overlay.
     */
    protected boolean suppressOverlay;

    public boolean draggable;

    public static final AnimationState.StateKey dragActiveKey = AnimationState.StateKey.get("dragActive");

    static
    {
        dropOkKey = AnimationState.StateKey.get("dropOk");
        dropBlockedKey = AnimationState.StateKey.get("dropBlocked");
    }

    protected int iconOffsetX = 6;

    protected int iconOffsetY = 4;

    protected int iconWidth = 24;

    protected int iconHeight = 24;

    protected short itemId;

    protected short slotFlags;

    protected int maxStack;

    protected short stackCount;

    protected byte tooltipFlags;

    protected ItemSlotListener listener;

    public Runnable clickAction;

    public interface ItemSlotListener
    {
        public void onDrop(com.dortarix.switch_.u.final_.bX.bM.items.ItemSlot slot, Event evt);
        public void onDragEnter(Event evt);
        public void onDragExit(Event evt);
    }

    /**
     * index is stored as slotFlags and initialCountTooltip as draggable. The constructor draws the
     * text and icon at once, before any subclass constructor body runs.
     */
    public ItemSlotWidget(short itemId, int maxStack, short stackCount, short index, boolean initialCountTooltip)
    {
        super("", "");
        setTheme("item-slot");
        this.slotFlags = index;
        this.itemId = itemId;
        this.maxStack = maxStack;
        this.stackCount = stackCount;
        this.draggable = initialCountTooltip;
        refreshTooltip();
        updateIcon();
    }

    public final short getItemId()
    {
        return itemId;
    }

    public final void setDropState(boolean active, boolean canDrop)
    {
        de.matthiasmann.twl.AnimationState as = getAnimationState();
        // When inactive, both keys are cleared; when active, exactly one is set: dropOk if
        // canDrop, otherwise dropBlocked.
        as.setAnimationState(dropOkKey, active && canDrop);
        as.setAnimationState(dropBlockedKey, active && !canDrop);
    }

    public void setIconOffset(int x, int y)
    {
        this.iconOffsetX = x;
        this.iconOffsetY = y;
    }

    public void onSlotUpdate(short newItemId, int newCount)
    {
    }

    public final String getItemName()
    {
        // Ids of 0 or below, and ids the registry cannot resolve, read as "???".
        if (itemId <= 0) {
            return "???";
        }
        Item it = ItemRegistry.getInstance().getOrCreateItem(itemId);
        if (it == null) {
            return "???";
        }
        return it.getDisplayName();
    }

    public final void setLargeIcon()
    {
        iconWidth = 48;
        iconHeight = 48;
    }

    public final short getSlotFlags()
    {
        return slotFlags;
    }

    protected void updateIcon()
    {
        // An empty slot clears the icon instead of looking up frames.
        if (itemId <= 0) {
            icon.clear();
            return;
        }

        icon.setAtlasFrames(PixmapCache.getInstance().getFramesFor(itemId, false));
        // Size and offset are reapplied on each update, so setLargeIcon or setIconOffset take
        // effect on the next update.
        icon.setSize(iconWidth, iconHeight);
        icon.setOffset(iconOffsetX, iconOffsetY);
    }

    public int getMaxStack()
    {
        return maxStack;
    }

    public void refreshTooltip()
    {
        // The model's action callback fires on every refresh, before the text and tooltip change.
        getModel().fireActionCallback();
        setTooltipDelay(100);
        if (itemId <= 0)
        {
            setText("");
            setTooltipContent(null);
        }
        else
        {
            Item item = ItemRegistry.getInstance().getOrCreateItem(itemId);
            // A negative count hides the label, while a count of 3 shows "3x".
            if(stackCount >= 0){
                setText(((int)stackCount)+"x");
            }else setText("");

            // Items with a form get a preview widget that uses tooltipFlags, and other items get
            // formatted description text.
            if (item.form != null)
            {
                setTooltipContent(new TooltipPreviewWidget(item, tooltipFlags));
            }
            else
            {
                setTooltipContent(TextFormatter.getItemDescription(item, true));
            }
        }
    }

    @Override
    public boolean handleEvent(Event evt)
    {
        if (evt.isMouseEventNoWheel() && evt.getType() == Event.Type.MOUSE_BTNUP && evt.getMouseButton() == 0)
        {
            if (clickAction != null)
            {
                clickAction.run();
            }
            // The release is consumed even when no clickAction is set.
            return true;
        }
        else
        {
            return super.handleEvent(evt);
        }
    }

    public void setItem(short newItem, short count, byte thirdParam)
    {
        itemId = newItem;
        // An empty id forces the count to 0.
        if (itemId <= 0)
            count = 0;
        stackCount = count;
        this.tooltipFlags = thirdParam;
        refreshTooltip();
        updateIcon();
    }

    /**
     * Draws no drag overlay.
     */
    @Override
    protected void paintDragOverlay(GUI gui, int x, int y, int curPanic)
    {
    }

    @Override
    protected void paintOverlay(GUI gui)
    {
        if(!suppressOverlay)
            super.paintOverlay(gui);
    }
    
    /**
     * Hook with no effect here; ItemSlotMenu overrides it to take a picked inventory slot.
     */
    public void selectItem(ItemSlot i){
        
    }

    public final short getStackCount()
    {
        return stackCount;
    }

    public final void setListener(ItemSlotListener l)
    {
        this.listener = l;
    }
}
