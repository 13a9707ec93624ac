/*
 * A row widget for one link entry, showing the entry's icon, its name, and a leader marker whose
 * visibility the owning panel sets. A mouse-button release opens a popup menu with an action that
 * depends on whether the entry is the world's primary id. layout sizes the row from the name's
 * text width and places the children against the row's own coordinates.
 */
package com.dortarix.switch_.u.final_.bX.bM.panels;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.network.view.short_.boolean_.IdMap;
import com.dortarix.switch_.u.final_.appearance.PopupWidget;
import com.dortarix.switch_.u.final_.appearance.SpriteLabel;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuAction;

/**
 * The Class LinkSlot.
 */
public final class LinkSlot extends PopupWidget {

	/** The owner. */
	private final LinkStatusPanel owner;

	/** The slot. */
	IdMap.Entry slot;

	/** The icon. */
	private SpriteLabel icon;

	/** The name label. */
	private Label nameLabel;

	/**
	 * Instantiates a new link slot.
	 *
	 * @param owner
	 *            the owner
	 * @param slot
	 *            the slot
	 */
	public LinkSlot(LinkStatusPanel owner, IdMap.Entry slot) {
		this.owner = owner;
		this.slot = slot;
		this.setTheme("link-slot");
		this.icon = new SpriteLabel(24, 24, slot.envelope);
		this.icon.setSpriteOffset(-24, -24);
		this.nameLabel = new Label(slot.envelope.text);
		// The leader label starts visible; LinkStatusPanel.addLink then sets its visibility from
		// the selected id.
		this.leaderLabel = new Label();
		this.leaderLabel.setTheme("is-leader");
		this.leaderLabel.setVisible(true);
		this.add(this.icon);
		this.add(this.nameLabel);
		this.add(this.leaderLabel);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.matthiasmann.twl.Widget#handleEvent(de.matthiasmann.twl.Event)
	 */
	@Override
	public final boolean handleEvent(Event evt) {
		// Only a release of mouse button 1 opens the menu, and the event is consumed even when
		// slot is null and no menu opens.
		if ((evt.isMouseEventNoWheel()) && evt.getType() == Event.Type.MOUSE_BTNUP && evt.getMouseButton() == 1) {
			LinkStatusPanel owner = LinkSlot.this.owner;
			Menu menu = new ScrollableMenu();
			if (this.slot != null) {
				// For the primary id the menu offers sendReturn; for any other id it offers
				// sendBattleItem with that entry's id.
				if (this.slot.id == Globals.world.primaryId) {
					menu.add(new MenuAction(Messages.get(2501), new Runnable() {

						@Override
						public final void run() {
							Globals.session.sendReturn();
						}
					}));
				} else {
					menu.add(new MenuAction(Messages.get(2500), new Runnable() {

						@Override
						public final void run() {
							Globals.session.sendBattleItem(LinkSlot.this.slot.id);
						}
					}));
				}

				// This last entry has no action, so choosing it only closes the menu.
				menu.add(new MenuAction(Messages.get(53), null));
				MenuPopupManager.openMenu(menu, this);
			}

			return true;
		}
		return super.handleEvent(evt);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.matthiasmann.twl.Widget#layout()
	 */
	@Override
	protected final void layout() {
		// The width adds 20 for the leader marker when it is visible; for example, a text width of
		// 60 with the marker gives 20 + 40 + 60 = 120.
		int width = (this.leaderLabel.isVisible() ? 20 : 0) + 40 + this.nameLabel.computeTextWidth();
		int height = 30;
		this.setMinSize(width, height);
		this.setSize(width, height);

		// The size must be set before the inherited layout runs, because the child positions below
		// are computed from this row's final bounds.
		super.layout();

		this.icon.setPosition(this.getX() + 10, this.getY() + 10);
		this.nameLabel.setPosition(this.getX() + 30, this.getY() + 14);
		this.leaderLabel.adjustSize();
		// The leader marker sits 5 pixels after the end of the name text.
		this.leaderLabel.setPosition(this.nameLabel.getX() + this.nameLabel.computeTextWidth() + 5, this.getY() + 7);
	}

	/** The leader label. */
	Label leaderLabel;
}
