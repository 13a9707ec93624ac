/*
 * Draggable button for TM-style items, built on MoveButton. It uses the same desktop drag state
 * machine, reporting to an optional TmDragListener, and the same touch click callback that opens
 * the owner's context menu. It also hides its in-place icon while paintDragOverlay draws the icon
 * at the cursor. It differs from the item button in four ways: the label shows the slot's item
 * length, only a left-button release opens the context menu, the listener receives the button as a
 * DragItemSource, and setDropHighlight tints the icon without fading the button.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.renderer.AnimationState;

public final class DraggableTmButton extends MoveButton implements DragItemSource
{

    /**
     * Callbacks take DragItemSource rather than this class, so an implementation can treat any
     * drag source through that interface.
     */
    public interface TmDragListener
    {

        void dragStarted(DragItemSource button, Event evt);

        void dragEnded(DragItemSource button, Event evt);

        void dragMoved(Event evt);
    }
    public static final AnimationState.StateKey dragActiveState = AnimationState.StateKey.get("dragActive");
    public static final AnimationState.StateKey dropOkState = AnimationState.StateKey.get("dropOk");
    public static final AnimationState.StateKey dropBlockedState = AnimationState.StateKey.get("dropBlocked");

    /**
     * Optional; each call site checks it for null before use.
     */
    TmDragListener dragListener;

    private boolean dragging;

    private int slotIndex;

    private ItemSlot item;

    private InventoryScreen owner;

    public DraggableTmButton(final InventoryScreen owner, final ItemSlot itemSlot)
    {
        super("", "");

        this.setTheme("tm-button");

        // The label is "x" plus itemSlot.item.length, for example "x5" for a length of 5; unlike
        // the item button, touch input keeps this short label.
        this.setText("x" + itemSlot.item.length);

        PixmapCache cache = PixmapCache.getInstance();
        (overlay).setAtlasFrames(cache.resolve(itemSlot.data, false));

        // Both branches place the icon at offset 7,10; only its size changes, 48 on touch and 24
        // on desktop.
        if (Globals.isTouchInput())
        {
            (overlay).setSize(48, 48);
            (overlay).setOffset(7, 10);
        } else
        {
            (overlay).setSize(24, 24);
            (overlay).setOffset(7, 10);
        }

        this.slotIndex = itemSlot.item.address;
        this.item = itemSlot;
        this.owner = owner;
        if (Globals.isTouchInput())
        {
            // Touch input has no drag path, so a click opens the menu with a null event.
            this.addCallback(new Runnable()
            {
                @Override
                public void run()
                {
                    owner.showContextMenu(itemSlot, null);
                }
            });
        }
    }

    @Override
    public final ItemSlot getItem()
    {
        return this.item;
    }

    @Override
    public final void setDropHighlight(boolean drop)
    {
        // Only the icon tint changes here; unlike the item button there is no TintAnimator fade.
        if (drop)
        {
            (this.overlay).setTint(new Color(0x20FFFFFF));
        } else
        {
            (this.overlay).setTint(null);
        }
    }

    @Override
    protected final boolean handleEvent(Event evt)
    {
        boolean own = true;
        if (Globals.isTouchInput())
        {
            own = super.handleEvent(evt);
        } else

        {
            if (evt.isMouseEventNoWheel())
            {
                // While dragging, mouse events return true here and never reach super.handleEvent.
                if (dragging)
                {
                    // active drag
                    if (evt.isMouseDragEnd())
                    {
                        // End drag
                        if (dragListener != null)
                        {
                            dragListener.dragEnded(this, evt);
                        }
                        // Clearing the flag lets paintOverlay draw the icon in place again.
                        dragging = false;
                        getAnimationState().setAnimationState(dragActiveState, false);
                    } else
                    {
                        // Drag move
                        if (dragListener != null)
                        {
                            dragListener.dragMoved(evt);
                        }
                    }
                    return own;
                } else
                {
                    // The drag-start event still reaches super.handleEvent below.
                    if (evt.isMouseDragEvent())
                    {
                        // Begin drag
                        dragging = true;
                        getAnimationState().setAnimationState(dragActiveState, true);
                        if (dragListener != null)
                        {
                            dragListener.dragStarted(this, evt);
                        }
                    } else
                    {
                        // Left button only: a right-button release opens no menu here and just
                        // passes on to the superclass.
                        if (evt.isMouseEvent() && evt.getMouseButton() == Event.MOUSE_LBUTTON)
                        {
                            // Handle click release
                            if (evt.getType() == Event.Type.MOUSE_BTNUP)
                            {
                                owner.showContextMenu(item, evt);
                            }
                        }
                    }
                }
            }
            own = super.handleEvent(evt);
        }
        return own;
    }

    @Override
    protected final void paintDragOverlay(GUI gui, int mouseX, int mouseY, int modifier)
    {
        if (!Globals.isTouchInput())
        {
            (overlay).drawCentered(mouseX, mouseY);
        }
    }

    @Override
    protected final void paintOverlay(GUI gui)
    {
        // Suppress overlay painting while dragging
        if (!dragging)
        {
            // The icon is drawn at the cursor by paintDragOverlay during a drag, so it is skipped
            // here.
            super.paintOverlay(gui);
        }
    }

}
