/*
 * Shows the six party slots in a frame that can switch between a vertical column and a horizontal
 * row, and between locked and movable themes. Every MonsterSlot shares one drag listener and gets
 * a click handler that records its index and opens a context menu of session requests.
 * refreshSlots picks the party or rental party container from the global session and pushes each
 * member's sprite, status overlay, health-based theme and tooltip into the matching slot. paint
 * calls it when a container reports a change. The selectedSlot field is shared by the menu,
 * keyboard navigation and selectSlot.
 */
package com.dortarix.switch_.u.final_.bX.bM.slot;

import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.appearance.MessageBox;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.ui.menu.ScrollableMenu;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.Togglable;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Menu;
import de.matthiasmann.twl.MenuAction;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ThemeInfo;
import de.matthiasmann.twl.Widget;

/**
 * {@link PartyFrame} shows a movable list of the player's pokemon.
 */
public final class PartyFrame extends ResizableFrame implements Togglable {

	/**
	 * True means the slots are stacked vertically, with a parallel horizontal group and a
	 * sequential vertical group. The float button flips this flag and rebuilds both groups.
	 */
	private boolean floating = true;

	/**
	 * Records which theme the move button last applied. It starts false to match the locked theme
	 * set in the constructor.
	 */
	private boolean unlocked = false;

	/**
	 * Index into slots used by the menu actions, keyboard navigation and getSelectedSlot.
	 * selectSlot pulls it back into 0..5 and onto an occupied slot.
	 */
	private int selectedSlot = 0;

	/**
	 * Pokemon dragged from this slot.
	 */
	MonsterSlot draggedSlot;

	/**
	 * Hovered slot.
	 */
	MonsterSlot hoveredSlot;

	/**
	 * Access to the GUI can be necessary.
	 */
	MainGui screen;

	/**
	 * Holds one slot per party position. refreshSlots and findEmptySlot loop to a literal 6, so
	 * the array length must stay six.
	 */
	private final MonsterSlot[] slots;

	/**
	 * This is true if keyboard mode is active.
	 */
	public boolean keyboardMode = false;

	private DialogLayout slotLayout;

	/**
	 * {@link Button} to toggle between vertical and horizontal slot layout.
	 */
	private Button floatButton;

	/**
	 * {@link Button} to toggle between being moveable and fixed positioned.
	 */
	private Button moveButton;

	/**
	 * Creates a new Pokemon panel.
	 * 
	 * @param screen
	 *            main GUI the frame belongs to
	 */
	public PartyFrame(final MainGui screen) {
		setTitle("");
		this.setTheme("monster-party-frame-locked");

		slotLayout = new DialogLayout();
		slotLayout.setTheme("content");

		this.screen = screen;

		setResizableAxis(ResizableAxis.NONE);

		slots = new MonsterSlot[6];

		final MonsterSlot.SlotDragListener dragListener = new MonsterSlot.SlotDragListener() {

			@Override
			public void onDragStart(final MonsterSlot slot, final Event evt) {
				// A drag does not start for read-only containers or disabled slots. draggedSlot
				// then stays null, which makes onDragEnd and updateHover return without doing
				// anything.
				if (slot.slots.isReadOnly()) {
					return;
				}

				if (!slot.enabled) {
					return;
				}

				draggedSlot = slot;
				updateHover(evt);
			}

			@Override
			public void onDragEnd(final Event evt) {
				if (draggedSlot == null || !draggedSlot.enabled) {
					return;
				}

				// The hover target is refreshed at the release point before the code decides where
				// the drop lands.
				updateHover(evt);

				// not dropped onto another enabled slot
				if (hoveredSlot == null || hoveredSlot == draggedSlot
						|| !hoveredSlot.enabled) {

					// A release that is not on another enabled slot tries a chain of targets in
					// order: the chat panel's slot, the HUD slot container, an enclosing
					// MessageBox, and finally this frame. Each target is tried only if no earlier
					// one set drop.
					final Widget targetWidget = GameScreen.getInstance()
							.getWidgetAt(evt.getMouseX(), evt.getMouseY());

					// insert into chat
					boolean drop = false;

					// A hovered slot counts as part of the chat panel when its grandparent is
					// screen.chatPanel. Dragging an egg there aborts the whole drop handling.
					if (hoveredSlot != null
							&& hoveredSlot.getParent().getParent() 
								== screen.chatPanel) {

						if (draggedSlot.getMonster().isEgg()) {
							return;
						}

						drop = true;
						screen.chatPanel.placePokemon(
								draggedSlot.getMonster(),
								hoveredSlot.index);
					}

					// drop onto HUD
					if (!drop && targetWidget != null
							&& screen.hudPanel != null) {

						// The HUD takes the drop only when the widget under the pointer is a
						// direct child of the HUD's slot container.
						if (screen.hudPanel.slotContainer == targetWidget
								.getParent()) {

							drop = true;
							screen.hudPanel.addMonster(draggedSlot
									.getMonster());
						}
					}

					// drop onto a MessageBox
					if (!drop && targetWidget != null) {

						MessageBox window = null;
						Widget windowWidget = targetWidget;

						// Walks up the parents until a MessageBox is found or the root is
						// reached.
						while (true) {

							if (windowWidget instanceof MessageBox) {
								window = (MessageBox) windowWidget;
								break;
							} else if (windowWidget.getParent() != null) {
								windowWidget = windowWidget.getParent();
							} else {
								break;
							}
						}

						// Any enclosing MessageBox marks the drop as handled, even when the member
						// is null or an egg and nothing is inserted.
						if (window != null) {

							PartyPokemon monster = draggedSlot
									.getMonster();

							if (monster != null) {

								// ignore eggs
								if (!monster.isEgg()) {
									// Appends a token built from the member index to the existing
									// text, so index 3 adds "{M:3}". Focus then moves to the
									// field.
									window.inputField.setText(window.inputField
											.getText()
											+ "{M:"
											+ monster.index
											+ "}");
									FocusManager
											.tryRequestFocus(window.inputField);
								}
							}

							drop = true;
						}
					}

					// dropped back onto this frame
					if (!drop && getWidgetAt(evt.getMouseX(),
							evt.getMouseY()) instanceof PartyFrame) {
						// This is reached only when no other target took the drop and the widget
						// under the pointer within this frame is the frame itself rather than a
						// slot.
						if (draggedSlot != null
								&& draggedSlot.getMonster() != null) {
							Globals.session
									.sendIntOnlyTwo(
											draggedSlot
													.getMonster()
													.index);
						}
					}

				} else if (hoveredSlot != null && hoveredSlot.highlighted) {

					// This branch runs when the pointer is over a different enabled slot. A
					// highlighted target only has its display updated locally with the dragged
					// member, and no message is sent.
					hoveredSlot.updateSlot(draggedSlot.getMonster());
				}

				else if (Globals.battleState == null) {

					// Outside a battle, the server is asked to move the dragged member to the
					// hovered slot's index. During a battle nothing is sent.
					Globals.session.sendSwapSlot(draggedSlot.getMonster().index, hoveredSlot.index);
				}

				// Every path that reaches here clears the old slot's drop state and ends the drag.
				setHoveredSlot(null);
				draggedSlot = null;
			}

			@Override
			public void onDragMove(final Event evt) {
				updateHover(evt);
			}
		};

		// Each slot is bound to the PARTY container here. refreshSlots later passes whichever
		// container it picked through setMonster.
		for (short i = 0; i < slots.length; i++) {

			slots[i] = new MonsterSlot(Globals.session
					.getContainer(BoxType.PARTY), i);
			slots[i].dragListener = dragListener;

			// The anonymous Runnable can only capture an effectively final variable, so the
			// changing loop counter is copied first.
			final int slotIndex = i;

			slots[i].onClick = new Runnable() {

				@Override
				public void run() {
					selectedSlot = (short) slotIndex;
					showSlotMenu();
				}
			};

			slotLayout.add(slots[i]);
		}

		floatButton = new SizedButton("", 12, 12);
		this.floatButton.addCallback(new Runnable() {
			@Override
			public void run() {
				// Switching from floating builds a row of slots followed by the two small buttons
				// stacked in a column. Switching back builds a column of slots followed by the
				// buttons side by side.
				if (floating) {
					floating = false;

					slotLayout
							.setHorizontalGroup(slotLayout
									.createSequentialGroup()
									.addWidgets(slots)
									.addGroup(
											slotLayout.createParallelGroup(
													floatButton,
													moveButton)));

					slotLayout.setVerticalGroup(slotLayout
							.createParallelGroup()
							.addWidgets(slots)
							.addGroup(
									slotLayout.createSequentialGroup(
											floatButton, moveButton)));

				} else {
					floating = true;
					slotLayout.setHorizontalGroup(slotLayout
							.createParallelGroup()
							.addWidgets(slots)
							.addGroup(
									slotLayout.createSequentialGroup(
											floatButton, moveButton)));

					slotLayout
							.setVerticalGroup(slotLayout
									.createSequentialGroup()
									.addWidgets(slots)
									.addGroup(
											slotLayout.createParallelGroup(
													floatButton,
													moveButton)));
				}
			}
		});

		// create move button
		this.moveButton = new SizedButton("", 12, 12);
		this.moveButton.setTheme("button-move");
		this.moveButton.addCallback(new Runnable() {
			@Override
			public void run() {

				if (unlocked) {
					unlocked = false;
					// setThemeAndReapply applies the new theme right away, so the frame's look
					// follows unlocked at once.
					setThemeAndReapply("monster-party-frame-locked");
				} else {
					unlocked = true;
					setThemeAndReapply("monster-party-frame");
				}
			}
		});

		DialogLayout.Group horizontal = slotLayout.createParallelGroup().addWidgets(slots);
		DialogLayout.Group vertical = slotLayout.createSequentialGroup().addWidgets(slots);

		// The float and move buttons join the layout only when isNotForceTouch returns true.
		// Otherwise they are created but never placed.
		if (Globals.isNotForceTouch()) {

			vertical.addGroup(slotLayout.createParallelGroup(floatButton,
					moveButton));

			horizontal.addGroup(slotLayout.createSequentialGroup(floatButton,
					moveButton));
		}

		slotLayout.setHorizontalGroup(horizontal);
		slotLayout.setVerticalGroup(vertical);

		setMinSize(30, 30);

		add(slotLayout);

		// Fills the slots right away if a session exists. refreshSlots returns early when the
		// session is null.
		refreshSlots();
	}

	private void showSlotMenu() {
		final MonsterSlot slot = slots[selectedSlot];
		final PartyPokemon monster = slot.getMonster();

		// An empty slot opens no menu. Giving up keyboard focus also turns keyboard mode off and
		// refreshes the slots.
		if (monster == null) {
			giveupKeyboardFocus();
			return;
		}

		Menu m = new ScrollableMenu();

		m.add(new MenuAction(Messages.get(1801),
				new Runnable() {

					@Override
					public void run() {
						MainGui.getInstance().openDefaultWindow(monster, null);
						refreshSlots();
					}
				}));

		m.add(new MenuAction(Messages.get(1729),
				new Runnable() {

					@Override
					public void run() {
						MainGui.getInstance().updateTargetPanel(
								monster.baseSpecies);
						refreshSlots();
					}
				}));

		// The item is looked up even when heldItem is 0. The take-item entry is added only when
		// the id is positive and the lookup returned an item.
		final Item item = ItemRegistry.getInstance().getOrCreateItem(
				monster.data.heldItem);

		if (monster.data.heldItem > 0 && item != null) {
			m.add(new MenuAction(Messages.format(
					1421, Messages.get(item.nameKey)),
					new Runnable() {

						@Override
						public void run() {
							refreshSlots();
							giveupKeyboardFocus();

							// Sends the member index with -1, the same pair PartySlotIcon sends
							// when its item is cleared.
							Globals.session.sendIntShort(
									monster.index,
									(short) -1);
						}
					}));
		}

		if (this.screen.trackPanel != null) {

			m.add(new MenuAction(Messages.get(2301),
					new Runnable() {

						@Override
						public void run() {

							// The PC menu receives only this slot and opens 174 pixels to the left
							// of the slot's position.
							GameScreen.getInstance().showPcMenu(
									new MonsterSlot[] { slot }, screen.trackPanel, -1,
									slot.getX() - 174, slot.getY());
						}
					}));
		}

		// The move-up entry appears only after the first slot. The move-down entry appears only
		// when the next slot holds a member.
		if (selectedSlot > 0) {

			m.add(new MenuAction(Messages.get(2303),
					new Runnable() {

						@Override
						public void run() {

							// The actions read selectedSlot when they run, not when the menu is
							// built, then shift it by one so the selection follows the moved
							// member. For example, slot 2 is swapped toward slot 1's index and
							// selectedSlot becomes 1.
							Globals.session.sendSwapSlot(slots[selectedSlot].getMonster().index, slots[selectedSlot - 1].index);

							selectedSlot--;
						}
					}));
		}

		if (selectedSlot + 1 < slots.length
				&& slots[selectedSlot + 1].getMonster() != null) {

			m.add(new MenuAction(Messages.get(2304),
					new Runnable() {

						@Override
						public void run() {

							Globals.session.sendSwapSlot(slots[selectedSlot].getMonster().index, slots[selectedSlot + 1].index);

							selectedSlot++;
						}
					}));
		}

		// Checks the first four move entries and adds one menu entry for each id in the fixed case
		// list. The entry's label key is 110000 plus the move id, so id 57 uses key 110057.
		for (int i = 0; i < 4; i++) {
			final short moveId = monster.data.moves[i];

			switch (moveId) {
			case 15:
			case 19:
			case 57:
			case 70:
			case 91:
			case 100:
			case 127:
			case 148:
			case 230:
			case 249:
			case 291:
				m.add(new MenuAction(Messages.format(
						1422, Messages.get(110000
								+ moveId)),
						new Runnable() {

							@Override
							public void run() {

								Globals.session.sendSlotOrMove(
										monster.index,
										moveId);

								refreshSlots();
								giveupKeyboardFocus();
							}
						}));
				break;
			default:
			}
		}

		m.add(Messages.get(1125),
				new Runnable() {

					@Override
					public void run() {

						// This is the same call made when a slot is dropped back onto this frame.
						Globals.session.sendIntOnlyTwo(monster.index);
					}
				});

		m.add(new MenuAction(Messages.get(53), null));

		MenuPopupManager.openMenuLeftOf(m, slot);
	}

	/**
	 * @see Togglable#isActive()
	 */
	@Override
	public boolean isActive() {
		return keyboardMode;
	}

	/**
	 * Refresh the image, status and tooltip of all slots.
	 */
	public void refreshSlots() {
		final BaseSession session = Globals.session;

		if (session == null) {
			return;
		}

		/** Find the party pokemon or the rental pokemon */
		BoxType boxType = BoxType.PARTY;

		// During an unfinished doubles battle the rental party is shown instead of the party.
		if (Globals.battleState != null
				&& Globals.battleState.isDoubles
				&& !Globals.battleState.ended) {

			boxType = BoxType.RENTAL_PARTY;
		}

		// a read-only rental party takes precedence
		final PokemonContainer currentParty = session
				.getContainer(
						session.getContainer(BoxType.RENTAL_PARTY) != null ? (session
								.getContainer(BoxType.RENTAL_PARTY).isReadOnly() ? BoxType.RENTAL_PARTY
								: boxType) : boxType);

		// A rental container that exists and is read-only wins regardless of battle state;
		// otherwise the boxType chosen above is used. A null container leaves every slot
		// untouched.
		if (currentParty != null) {
			final SpriteCache2 cache = SpriteCache2.getInstance();

			for (short i = 0; i < 6; i++) {
				// Reads indices 0 to 5, so getSlots must return at least six entries.
				final PartyPokemon monster = currentParty.getSlots()[i];

				if (monster != null) {
					slots[i].setEventHandler(cache
							.getLazySprites(monster.data.getAbilityId(),
									monster.getGender())[0]);

					this.slots[i].setMonster(monster, currentParty);

					// Health ratio as current HP over the HP stat. For example, 51/100 keeps the
					// normal theme, 50/100 (not above 0.5) and 30/100 give orange, 10/100 gives
					// red, and 0 gives purple. Eggs skip this coloring.
					final float ratio = (float) monster.data.currentHp
							/ (float) monster.stats
									.getStat(Stat.HP);

					// get status icon
					if (monster.data.hasStatusCode()) {
						// The checks run in a fixed order (status code, bit 6 or 7, bit 5, bit 3,
						// bit 4) and the first match picks the icon. No match clears overlayImage
						// directly.
						slots[i].setOverlayRegion(Skin.getInstance()
								.statusIcons[2]);
					} else if (monster.data.hasStatusBit6()
							|| monster.data.hasStatusBit7()) {

						slots[i].setOverlayRegion(Skin.getInstance()
								.statusIcons[3]);
					}

					else if (monster.data.hasStatusBit5()) {

						slots[i].setOverlayRegion(Skin.getInstance()
								.statusIcons[1]);
					} else if (monster.data.hasStatusBit3()) {

						slots[i].setOverlayRegion(Skin.getInstance()
								.statusIcons[4]);
					}

					else if (monster.data.hasStatusBit4()) {

						slots[i].setOverlayRegion(Skin.getInstance()
								.statusIcons[0]);
					}

					else {
						slots[i].overlayImage = null;
					}

					slots[i].setTooltipDelay(200);

					if (monster.isEgg()) {

						slots[i]
								.setThemeAndReapply("monster-slot");
					} else if (ratio > 0.5f) {
						slots[i]
								.setThemeAndReapply("monster-slot");
					} else if (ratio > 0.2) {

						// orange slot
						slots[i]
								.setThemeAndReapply("monster-slot-orange");
					} else if (ratio > 0.0f) {

						// red slot
						slots[i]
								.setThemeAndReapply("monster-slot-red");
					}

					else if (ratio == 0.0f) {

						// purple slot
						slots[i]
								.setThemeAndReapply("monster-slot-purple");
					}

					slots[i].setTooltipContent(new Label(
							TextFormatter.getPartyMemberInfo(
									monster, true)));

				} else {
					// An empty position is reset completely: no member, overlay, drag display or
					// tooltip, and the empty theme.
					slots[i].setMonster(null, currentParty);

					slots[i].setOverlayRegion(null);
					slots[i].updateSlot(null);

					slots[i].setThemeAndReapply(
							"monster-slot-empty");
					slots[i].setTooltipContent(null);
					slots[i].overlayImage = null;
				}
			}

			// The refresh above overwrote every slot theme, so the selected highlight is
			// reapplied. Passing false avoids selectSlot calling refreshSlots again.
			if (keyboardMode && hasKeyboardFocus()) {
				selectSlot(false);
			}
		}
	}

	/**
	 * Acts only when the target changes. It clears the old slot's drop state and marks the new
	 * one, with the second flag true when hovering the dragged slot itself or a read-only
	 * container.
	 */
	void setHoveredSlot(final MonsterSlot hoveredSlot) {

		if (hoveredSlot != this.hoveredSlot) {

			if (this.hoveredSlot != null) {
				this.hoveredSlot.setDropState(false, false);
			}

			this.hoveredSlot = hoveredSlot;

			if (this.hoveredSlot != null) {
				this.hoveredSlot
						.setDropState(
								true,
								this.hoveredSlot == draggedSlot
										|| this.hoveredSlot.slots.isReadOnly());
			}
		}
	}

	/**
	 * Leaving this empty keeps the 30x30 minimum from the constructor from being replaced when a
	 * theme is applied.
	 */
	@Override
	protected void applyThemeMinSize(final ThemeInfo themeInfo) {
		// The resizable frame would set this themeInfo's value
	}

	/**
	 * During a drag, the whole screen is searched first, so slots in other panels can be targets
	 * without an enabled check. Otherwise it falls back to this frame's own widgets, where
	 * disabled slots are rejected.
	 */
	void updateHover(final Event evt) {

		if (draggedSlot != null) {
			final Widget targetWidget = screen.getWidgetAt(
					evt.getMouseX(), evt.getMouseY());

			if (targetWidget instanceof MonsterSlot) {
				setHoveredSlot(
						(MonsterSlot) targetWidget);
			} else {
				final Widget localWidget = getWidgetAt(evt.getMouseX(),
						evt.getMouseY());

				if (localWidget instanceof MonsterSlot) {

					final MonsterSlot slot = (MonsterSlot) localWidget;

					if (slot.enabled) {
						setHoveredSlot(slot);
					} else {
						setHoveredSlot(null);
					}
				} else {
					setHoveredSlot(null);
				}
			}
		}
	}

	/**
	 * keyboardMode is cleared before the refresh so the selected highlight is not reapplied. Focus
	 * then passes to the track panel if one exists.
	 */
	@Override
	public void giveupKeyboardFocus() {
		keyboardMode = false;
		refreshSlots();
		super.giveupKeyboardFocus();

		if (screen.trackPanel != null) {
			FocusManager.tryRequestFocus(
					screen.trackPanel);
		}
	}

	/**
	 * In keyboard mode, up, down, A and B key presses are consumed and return true. Down
	 * increments without a bound and relies on selectSlot: with slots 0 to 2 filled and 2
	 * selected, down gives 3, which selectSlot steps back to 2. Up at 0 does nothing.
	 */
	@Override
	public boolean handleEvent(final Event evt) {
		boolean result = true;

		if (keyboardMode) {

			if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {

				final int code = evt.getKeyCode();

				if (GameSettings.keysMatch(code,
						GameSettings.keyUp)) {
					if (selectedSlot > 0) {
						--selectedSlot;
						selectSlot(true);
					}
					return result;
				} else if (GameSettings.keysMatch(
						code, GameSettings.keyDown)) {
					++selectedSlot;
					selectSlot(true);
					return result;
				} else if (GameSettings.keysMatch(
						code, GameSettings.keyA)) {
					showSlotMenu();
					return result;
				} else if (GameSettings.keysMatch(
						code, GameSettings.keyB)) {
					giveupKeyboardFocus();
					return result;
				}
			}
			result = super.handleEvent(evt);

		} else {
			result = super.handleEvent(evt);
		}

		return result;
	}

	@Override
	protected void layout() {
		slotLayout.adjustSize();
		adjustSize();

		if (getX() + getWidth() > Globals.screenHost.getWidth() - getWidth()) {
			setPosition(Globals.screenHost.getWidth() - getWidth(),
					getY());
		}

		// When the bottom edge passes the screen height, the frame moves up so its bottom lines up
		// with the screen.
		if (getY() + getHeight() > Globals.screenHost.getHeight()) {
			setPosition(getX(),
					Globals.screenHost.getHeight()
							- getHeight());
		}

		super.layout();
	}

	@Override
	protected void paint(final GUI gui) {
		boolean update = false;

		// Because of the ||, once the party container reports a change, the rental party's
		// takeChangedFlag is not called in this frame.
		if (Globals.session != null
				&& ((Globals.session
						.getContainer(BoxType.PARTY) != null && Globals.session
						.getContainer(BoxType.PARTY).takeChangedFlag())
				|| (Globals.session
						.getContainer(BoxType.RENTAL_PARTY) != null && Globals.session
						.getContainer(BoxType.RENTAL_PARTY)
						.takeChangedFlag()))) {

			update = true;
		}

		if (update) {
			refreshSlots();
		}

		// Without focus, a slot still themed as selected triggers a refresh. Since refreshSlots
		// reselects only with keyboard focus, this removes the highlight.
		if (!hasKeyboardFocus()) {

			for (final MonsterSlot slot : slots) {

				if ("monster-slot-selected".equals(
						slot.getTheme())) {
					refreshSlots();
				}
			}
		}

		super.paint(gui);
	}

	/**
	 * Select an active slot.
	 * 
	 * @param refresh
	 *            if TRUE, then refresh the GUI
	 */
	public void selectSlot(final boolean refresh) {

		// Negative values become 0. The loop then steps down past indices at or beyond the array
		// length and past empty slots, but index 0 is kept even when empty. For example, 6 with
		// slots 0 to 3 filled ends at 3.
		if (selectedSlot < 0) {
			selectedSlot = 0;
		}

		while (selectedSlot >= slots.length
				|| (selectedSlot > 0 && slots[selectedSlot].getMonster() == null)) {

			--selectedSlot;
		}

		if (refresh) {
			refreshSlots();
		}

		slots[selectedSlot]
				.setThemeAndReapply("monster-slot-selected");
	}

	@Override
	public void setHardVisible(final boolean visible) {
		// Slots are refreshed before the frame becomes visible, and not when it is hidden.
		if (visible) {
			refreshSlots();
		}

		super.setHardVisible(visible);
	}

	/**
	 * Find an empty slot.
	 * 
	 * @return {@link MonsterSlot}
	 */
	public MonsterSlot findEmptySlot() {

		// Returns the first empty slot in order, or null when all six hold members.
		for (short i = 0; i < 6; i++) {

			if (slots[i].getMonster() == null) {
				return slots[i];
			}
		}

		return null;
	}

	public final MonsterSlot getSelectedSlot() {
		return slots[selectedSlot];
	}
}
