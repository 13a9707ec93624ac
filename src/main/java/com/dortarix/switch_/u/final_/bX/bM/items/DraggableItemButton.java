/*
 * Item button for an inventory screen. On desktop it turns mouse drags into dragStarted, dragMoved
 * and dragEnded calls on an optional DragListener, and opens the owner's context menu when a left
 * or right button is released. On touch input it leaves events to the superclass and opens the
 * menu from a click callback instead. While a drag runs, the button hides its in-place overlay and
 * paintDragOverlay draws the item icon centered on the cursor. setDropHighlight, from
 * DragItemSource, tints the icon and fades the button tint.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.InventoryScreen;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.utils.TintAnimator;

public class DraggableItemButton extends SizedButton implements DragItemSource
{

	public interface DragListener
	{
		void dragStarted(DraggableItemButton button, Event evt);

		void dragEnded(DraggableItemButton button, Event evt);

		void dragMoved(Event evt);
	}

	public static final AnimationState.StateKey dragActiveState = AnimationState.StateKey.get("dragActive");
	public static final AnimationState.StateKey dropOkState = AnimationState.StateKey.get("dropOk");
	public static final AnimationState.StateKey dropBlockedState = AnimationState.StateKey.get("dropBlocked");
	/**
	 * May be null; every call on it is null-checked, so a button without a listener still tracks
	 * drag state and its animation.
	 */
	DragListener dragListener;

	private boolean dragging;

	private int slotIndex;

	private ItemSlot item;

        private InventoryScreen owner;

	public DraggableItemButton(final InventoryScreen owner, final ItemSlot itemSlot, final short count)
	{
			// Touch input gets an 80x80 button and desktop a 40x42 one; on touch the constructor
			// later replaces this with a fixed 400x60 size.
			super("", Globals.isTouchInput() == true ? 80 : 40, Globals.isTouchInput() == true ? 80 : 42);
			this.setTheme("inventory-button");

		this.setText("x" + String.valueOf(count));
		this.setTintAnimator(new TintAnimator(this));

		PixmapCache cache = PixmapCache.getInstance();
		(overlay).setAtlasFrames(cache.resolve(itemSlot.data, false));
		(overlay).setOffset(0, 3);
		if (Globals.isTouchInput())
		{
			(overlay).setSize(48, 48);
		} else {
			(overlay).setSize(24, 24);
		}
		this.textAlignment = Alignment.TOP;
		if(Globals.isTouchInput())
		{
			// On touch the label becomes the count, "x " and the display name, for example count 3
			// gives "3x " and then the name, left aligned, replacing the "x3" style set above.
			this.setText(count + "x " + itemSlot.data.getDisplayName());
			this.fixedWidth = 400;
			this.fixedHeight = 60;
			this.setFixedSize( this.fixedWidth, this.fixedHeight);
			this.setAlignment(Alignment.LEFT);
			this.textAlignment = Alignment.LEFT;
		}

		this.slotIndex = itemSlot.item.address;
		this.item = itemSlot;
                this.owner = owner;
		if (Globals.isTouchInput())
		{
                	// Touch has no drag path, so a click opens the context menu, passing null
                	// where the desktop path passes the mouse event.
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
		if (drop)
		{
			(this.overlay).setTint(new Color(0x20FFFFFF));
			// Besides tinting the icon, this fades the whole button's tint over 150 ms; the else
			// branch fades back over the same time.
			this.getTintAnimator().fadeTo(new Color(0x20FFFFFF), 150);
		} else
		{
			(this.overlay).setTint(null);
			this.getTintAnimator().fadeTo(new Color(0xFFFFFFFF), 150);
		}
	}

	@Override
	protected boolean handleEvent(Event evt)
	{
		boolean own = true;
		if (Globals.isTouchInput())
		{
			// Touch input gets no drag handling; the superclass alone decides whether the event is
			// consumed.
			own = super.handleEvent(evt);
		} else

		{
			if (evt.isMouseEventNoWheel())
			{
				// During a drag every mouse event returns true here without reaching
				// super.handleEvent, so the button's own press handling sees none of it until the
				// drag ends.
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
						// Clearing the flag lets paintOverlay draw the icon in place again, and
						// dropping dragActiveState lets the theme leave its drag look.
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
					// A drag start sets the flag and still falls through to super.handleEvent
					// below, unlike the active-drag branch.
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
						if (evt.isMouseEvent() && (evt.getMouseButton() == Event.MOUSE_LBUTTON
								|| evt.getMouseButton() == Event.MOUSE_RBUTTON))
						{
							// Handle click release
							if (evt.getType() == Event.Type.MOUSE_BTNUP)
							{
								// Only a button-up opens the menu; a release that ends a drag is
								// taken by the dragging branch above, so a drag never opens it.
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
	protected void paintDragOverlay(GUI gui, int mouseX, int mouseY, int modifier)
	{
		// On touch nothing follows the cursor, matching the missing drag path.
		if (!Globals.isTouchInput())
		{
			(overlay).drawCentered(mouseX, mouseY);
		}
	}

	@Override
	protected void paintOverlay(GUI gui)
	{
		// Suppress overlay painting while dragging
		if (!dragging)
		{
			// paintDragOverlay shows the icon at the cursor while dragging, so it is not also
			// drawn in its slot.
			super.paintOverlay(gui);
		}
	}

}
