package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.switch_.inventory.ItemSlot;

/**
 * Common interface for draggable item buttons to share visual feedback.
 */
public interface DragItemSource
{
	/**
	 * Gets the base item slot represented by this button
	 *
	 * @return the item slot
	 */
	ItemSlot getItem();

	/**
	 * Toggles the drop highlight overlay on/off to signal drop availability.
	 */
	void setDropHighlight(boolean drop);
}
