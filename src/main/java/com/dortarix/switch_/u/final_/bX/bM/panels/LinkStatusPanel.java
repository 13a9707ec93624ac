/*
 * A panel that holds one LinkSlot per link entry id in the slots map and stacks new slots
 * vertically as they are added. selectedId decides which new slot shows its leader marker. layout
 * resizes the panel and pulls it back inside the screen host's bounds before the inherited layout
 * runs. isActive reports the focused flag.
 */
package com.dortarix.switch_.u.final_.bX.bM.panels;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.network.view.short_.boolean_.IdMap;
import com.dortarix.switch_.u.final_.ui.panels.Togglable;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class LinkStatusPanel.
 */
public final class LinkStatusPanel extends Widget implements Togglable {

	/** The dialog layout. */
	private DialogLayout dialogLayout;

	/** The slots. */
	public Map<Integer, LinkSlot> slots;

	/** The fit to screen. */
	private boolean fitToScreen;

	/** The dirty. */
	private boolean dirty;

	/** The slot count. */
	private int slotCount;

	/** The focused. */
	private boolean focused;

	/** The selected id. */
	public int selectedId;

	/**
	 * Instantiates a new link status panel.
	 */
	public LinkStatusPanel() {
		this.slots = new HashMap<Integer, LinkSlot>();
		this.fitToScreen = true;
		this.dirty = false;
		this.slotCount = 0;
		this.focused = false;
		this.setTheme("/link-status");
		this.dialogLayout = new DialogLayout();
		this.dialogLayout.setTheme("content");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.matthiasmann.twl.Widget#applyThemeMinSize(de.matthiasmann.twl.
	 * ThemeInfo)
	 */
	@Override
	protected final void applyThemeMinSize(ThemeInfo themeInfo) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.dortarix.switch_.u.final_.ui.panels.Togglable#isActive()
	 */
	@Override
	public final boolean isActive() {
		return this.focused;
	}

	/**
	 * Adds the link.
	 *
	 * @param entry
	 *            the entry
	 */
	public final void addLink(IdMap.Entry entry) {
		// An id that already has a slot is ignored, so adding the same entry twice changes
		// nothing.
		LinkSlot linkSlot = this.slots.get(entry.id);
		if (linkSlot == null) {
			LinkSlot connecting = new LinkSlot(this, entry);
			this.slots.put(entry.id, connecting);
			// Only the entry whose id equals selectedId at insertion time shows the leader marker;
			// slots added earlier are not updated here.
			boolean hasPacket = entry.id == this.selectedId;
			connecting.leaderLabel.setVisible(hasPacket);
			connecting.invalidateLayout();
			this.add(connecting);

			int x = 10;
			// The offset uses the size after the put; for example, the first slot goes to y 246
			// and the second to y 292.
			int y = 200 + this.slots.size() * 46;
			connecting.setPosition(x, y);
			connecting.adjustSize();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.matthiasmann.twl.Widget#layout()
	 */
	@Override
	protected final void layout() {
		this.dialogLayout.adjustSize();

		this.adjustSize();

		// When this condition holds, the panel moves so that its right edge meets the screen's
		// right edge.
		if (this.getX() + this.getWidth() > Globals.screenHost.getWidth() - this.getWidth()) {
			this.setPosition(Globals.screenHost.getWidth() - this.getWidth(), this.getY());
		}

		// The bottom edge is clamped; for example, a screen height of 600 with a panel height of
		// 100 and y 550 moves the panel to y 500.
		if (this.getY() + this.getHeight() > Globals.screenHost.getHeight()) {
			this.setPosition(this.getX(), Globals.screenHost.getHeight() - this.getHeight());
		}

		super.layout();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.matthiasmann.twl.Widget#paint(de.matthiasmann.twl.GUI)
	 */
	@Override
	protected final void paint(GUI gui) {
		super.paint(gui);
	}
}
