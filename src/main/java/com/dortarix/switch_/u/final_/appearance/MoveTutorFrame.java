/*
 * Shows a list of moves a party member can be taught, a detail panel for the selected move and a
 * LEARN button, and reports the choice to the session. Move ids are looked up into Move objects,
 * and each gets a button whose callback calls selectMove. Up and Down move the selection by firing
 * those callbacks, and the first paint selects the first move. LEARN or A opens a MoveSelectPanel
 * whose callback sends the picked move's index plus one with the panel's selection. B or the close
 * button send -1 instead, and sendResult closes the window before sending.
 */
package com.dortarix.switch_.u.final_.appearance;

import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.moves.Move;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.final_.ui.widgets.MoveButton;
import com.dortarix.switch_.final_.ui.widgets.MoveSelectPanel;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.final_.ui.widgets.WrappedLabel;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.InputMap;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ResizableFrame;
import de.matthiasmann.twl.ScrollPane;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.utils.TintAnimator;

public final class MoveTutorFrame extends ResizableFrame {
	private MoveSelectPanel monsterPanel;
	/**
	 * Stays -1 until the first selectMove. It indexes moves, moveButtons, itemIds and itemCounts
	 * alike, so the id and count arrays need one entry per move.
	 */
	private int selectedIndex = -1;
	private MainGui screen;
	private byte partySlot;
	private final PartyPokemon partyData;
	private short[] itemIds;
	private short[] itemCounts;
	private final DialogLayout buttonLayout;
	private Move[] moves;
	private MoveButton[] moveButtons;
	private ScrollPane scrollPane;
	private Label nameLabel;
	private SpriteLabel typeIcon;
	private WrappedLabel descriptionLabel;
	private Label powerLabel;
	private Label accuracyLabel;
	private Label ppLabel;
	private Label countLabel;
	final DialogLayout root;

	public MoveTutorFrame(MainGui screen, byte partySlot,
			PartyPokemon partyData, short[] moveIds, short[] itemIds,
			short[] itemCounts) {
		this.screen = screen;
		this.partySlot = partySlot;
		this.partyData = partyData;
		this.itemIds = itemIds;
		this.itemCounts = itemCounts;
		// Closing the frame reports -1 with a second byte of 0, while B reports -1 and -1.
		this.addCloseCallback(new Runnable() {
			@Override
			public final void run() {
				MoveTutorFrame.this.sendResult((byte) -1, (byte) 0);
			}
		});
		this.setTintAnimator(new TintAnimator(this, new Color((byte) -1,
				(byte) -1, (byte) -1, (byte) -1)));
		this.setTheme("movetutor");
		// A non-empty cost array names the window Move Tutor, and null or empty gives Move
		// Re-Learner. The cost row below checks only for non-null, so an empty array still adds
		// that row under the Re-Learner title.
		if (itemCounts != null && itemCounts.length > 0) {
			this.setTitle("Move Tutor");
		} else {
			this.setTitle("Move Re-Learner");
		}
		this.setResizableAxis(ResizableAxis.NONE);
		this.setDraggable(false);
		this.buttonLayout = new DialogLayout();
		DialogLayout movesLayout = new DialogLayout();
		DialogLayout.Group verticalGroup = movesLayout.createSequentialGroup();
		DialogLayout.Group horizontalGroup = movesLayout.createParallelGroup();
		// Each id is resolved through MoveRepository in order, so button i, moves[i] and the id
		// arrays share index i.
		this.moves = new Move[moveIds.length];
		for (int i = 0; i < moveIds.length; ++i) {
			this.moves[i] = MoveRepository.getInstance().getMove(
					moveIds[i]);
		}
		MoveButton[] moveButtons = new MoveButton[this.moves.length];
		int index = 0;
		Move[] moveArray = this.moves;
		for (Move move : moveArray) {
			MoveButton moveButton = new MoveButton(
					Messages.get(move.nameKey), "");
			// Copied into a final local so that each callback selects its own index.
			int buttonIndex = index;
			moveButton.addCallback(new Runnable() {
				@Override
				public final void run() {
					MoveTutorFrame.this.selectMove(buttonIndex);
				}
			});
			moveButtons[index] = moveButton;
			index++;
		}
		verticalGroup.addWidgets(moveButtons);
		horizontalGroup.addWidgets(moveButtons);
		movesLayout.setVerticalGroup(verticalGroup);
		movesLayout.setHorizontalGroup(horizontalGroup);
		this.moveButtons = moveButtons;
		this.scrollPane = new ScrollPane();
		// Fixing the horizontal size makes the list scroll only vertically, and the empty input
		// map gives the scroll pane no key bindings of its own.
		this.scrollPane.setFixed(ScrollPane.Fixed.HORIZONTAL);
		this.scrollPane.setContent(movesLayout);
		this.scrollPane.setInputMap(InputMap.empty());
		Label nameHeader = new Label(Messages.get(1854));
		this.nameLabel = new Label();
		this.nameLabel.setTheme("label-value");
		Label typeHeader = new Label(Messages.get(1855));
		this.typeIcon = new SpriteLabel(140, 28);
		this.typeIcon.sprite.setOffset(5, 8);
		this.typeIcon.setTheme("label-value-type");
		Label descriptionHeader = new Label(
				Messages.get(1856));
		this.descriptionLabel = new WrappedLabel();
		this.descriptionLabel.setTheme("label-value");
		Label powerHeader = new Label(Messages.get(1850));
		this.powerLabel = new Label();
		this.powerLabel.setTheme("label-value");
		Label accuracyHeader = new Label(Messages.get(1851));
		this.accuracyLabel = new Label();
		this.accuracyLabel.setTheme("label-value");
		Label ppHeader = new Label(Messages.get(1852));
		this.ppLabel = new Label();
		this.ppLabel.setTheme("label-value");
		Label countHeader = new Label(Messages.get(1853));
		this.countLabel = new Label();
		this.countLabel.setTheme("label-value");
		DialogLayout detailsLayout = new DialogLayout();
		// The horizontal group puts each header beside its value and the vertical group stacks the
		// rows, so both must receive the same pairs in the same order.
		DialogLayout.Group group4 = detailsLayout.createParallelGroup()
				.addGroups(
						detailsLayout.createSequentialGroup(nameHeader,
								this.nameLabel),
						detailsLayout.createSequentialGroup(descriptionHeader,
								this.descriptionLabel),
						detailsLayout.createSequentialGroup(typeHeader,
								this.typeIcon),
						detailsLayout.createSequentialGroup(powerHeader,
								this.powerLabel),
						detailsLayout.createSequentialGroup(accuracyHeader,
								this.accuracyLabel),
						detailsLayout.createSequentialGroup(ppHeader,
								this.ppLabel));
		DialogLayout.Group group5 = detailsLayout.createSequentialGroup()
				.addGroups(
						detailsLayout.createParallelGroup(nameHeader,
								this.nameLabel),
						detailsLayout.createParallelGroup(descriptionHeader,
								this.descriptionLabel),
						detailsLayout.createParallelGroup(typeHeader,
								this.typeIcon),
						detailsLayout.createParallelGroup(powerHeader,
								this.powerLabel),
						detailsLayout.createParallelGroup(accuracyHeader,
								this.accuracyLabel),
						detailsLayout.createParallelGroup(ppHeader,
								this.ppLabel));
		// The cost row is only shown when costs were sent
		if (itemCounts != null) {
			group4.addGroups(detailsLayout.createSequentialGroup(countHeader,
					this.countLabel));
			group5.addGroups(detailsLayout.createParallelGroup(countHeader,
					this.countLabel));
		}
		detailsLayout.setHorizontalGroup(group4);
		detailsLayout.setVerticalGroup(group5);
		Button learnButton = new Button("LEARN");
		learnButton.addCallback(new Runnable() {
			@Override
			public final void run() {
				MoveTutorFrame.this.learnMove();
			}
		});
		// Details sit above the LEARN button, and root places this column to the right of the move
		// list.
		this.buttonLayout.setHorizontalGroup(this.buttonLayout
				.createSequentialGroup().addGroups(
						this.buttonLayout.createParallelGroup().addGap(5)
								.addWidgets(detailsLayout, learnButton)));
		this.buttonLayout.setVerticalGroup(this.buttonLayout
				.createParallelGroup().addGroups(
						this.buttonLayout.createSequentialGroup().addWidgets(
								detailsLayout, learnButton)));
		this.root = new DialogLayout();
		this.root.setHorizontalGroup(this.root
				.createSequentialGroup()
				.addGroups(
						this.root.createParallelGroup().addGroup(
								this.root.createParallelGroup().addWidgets(
										this.scrollPane)),
						this.root.createSequentialGroup().addWidgets(
								this.buttonLayout)));
		this.root.setVerticalGroup(this.root
				.createParallelGroup()
				.addGroups(
						this.root
								.createSequentialGroup()
								.addGroup(
										this.root.createSequentialGroup()
												.addWidgets(this.scrollPane)),
						this.root.createParallelGroup().addWidgets(
								this.buttonLayout)));
		this.add(this.root);
	}

	/**
	 * Fills the detail labels from moves[index] and stores the index. An out-of-range index,
	 * including any index when the list is empty, changes nothing.
	 */
	private void selectMove(int index) {
		if (index >= 0 && index < this.moves.length) {
			Move move = this.moves[index];
			this.nameLabel.setText(Messages.get(move.nameKey));
			this.typeIcon.sprite.setRegions(Skin.getInstance().getTypeIcon(
					move.type.code));
			// Each |br| marker in the description text becomes a line break.
			this.descriptionLabel.setText(Messages.get(move.descKeyValue)
					.replaceAll("\\|br\\|", "\n"));
			// The fields are used as they stand: the power label shows move.accuracy, or -- for 0,
			// and the accuracy label shows move.priority, or 100 for 0 or 101.
			if (move.accuracy == 0) {
				this.powerLabel.setText("--");
			} else {
				this.powerLabel.setText("" + (int) move.accuracy);
			}
			if (move.priority == 0 || move.priority == 101) {
				this.accuracyLabel.setText("100");
			} else {
				this.accuracyLabel.setText("" + (int) move.priority);
			}
			this.ppLabel.setText("" + (int) move.target);
			this.selectedIndex = index;
			if (this.itemCounts != null) {
				// An item id of -1 means the cost is not paid in items
				if (this.itemIds[index] == -1) {
					this.countLabel.setText(this.itemCounts[index] + " "
							+ Messages.get(121));
				} else {
					// If the registry returns null, the count label keeps the previous move's
					// text.
					Item item = ItemRegistry.getInstance()
							.getOrCreateItem(this.itemIds[index]);
					if (item != null) {
						this.countLabel.setText(this.itemCounts[index] + "x "
								+ Messages.get(item.nameKey));
					}
				}
			}
			// Focus is requested only when the button lacks it, since handleKey also focuses the
			// button before firing its callback.
			if (!this.moveButtons[this.selectedIndex].hasKeyboardFocus()) {
				FocusManager
						.tryRequestFocus(this.moveButtons[this.selectedIndex]);
			}
		}
	}

	/**
	 * Opens a MoveSelectPanel for the party member and the selected move, and does nothing without
	 * a valid selection. The panel's callback sends the list index plus one, so the first move is
	 * sent as 1 and -1 stays for cancel, together with the panel's selectedIndex.
	 */
	private void learnMove() {
		if (this.selectedIndex >= 0 && this.selectedIndex < this.moves.length) {
			this.monsterPanel = new MoveSelectPanel(this.partyData,
					this.moves[this.selectedIndex].id, new Runnable() {
						@Override
						public final void run() {
							byte selected = (byte) MoveTutorFrame.this.monsterPanel.selectedIndex;
							MoveTutorFrame.this.sendResult(
									(byte) (MoveTutorFrame.this.selectedIndex + 1),
									selected);
						}
					});
			this.monsterPanel.setTheme("monster-panel");
			this.add(this.monsterPanel);
		}
	}

	/**
	 * The open panel gets each key first. Otherwise Down and Up move the selection one step, stop
	 * at the ends, fire the button's callback so that selectMove updates the details, and scroll
	 * the button into view. From -1, Down selects 0. Only keys matching none of the four bindings
	 * count as unhandled.
	 */
	public final boolean handleKey(int keyCode) {
		boolean handled = true;
		if (this.monsterPanel != null
				&& this.monsterPanel.handleInput(keyCode)) {
			handled = true;
		} else {
			if (GameSettings.keysMatch(keyCode, GameSettings.keyDown)) {
				if (this.selectedIndex + 1 < this.moveButtons.length) {
					++this.selectedIndex;
				}
				if (this.selectedIndex >= 0
						&& this.selectedIndex < this.moveButtons.length) {
					FocusManager
							.tryRequestFocus(this.moveButtons[this.selectedIndex]);
					this.moveButtons[this.selectedIndex].getModel()
							.fireActionCallback();
					this.scrollPane
							.scrollToChildY(this.moveButtons[this.selectedIndex]);
				}
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyUp)) {
				if (this.selectedIndex > 0) {
					--this.selectedIndex;
				}
				if (this.selectedIndex >= 0
						&& this.selectedIndex < this.moveButtons.length) {
					FocusManager
							.tryRequestFocus(this.moveButtons[this.selectedIndex]);
					this.moveButtons[this.selectedIndex].getModel()
							.fireActionCallback();
					this.scrollPane
							.scrollToChildY(this.moveButtons[this.selectedIndex]);
				}
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyA)) {
				this.learnMove();
			} else if (GameSettings.keysMatch(keyCode, GameSettings.keyB)) {
				this.sendResult((byte) -1, (byte) -1);
			} else {
				handled = false;
			}
		}
		return handled;
	}

	@Override
	protected final void afterAddToGUI(GUI gui) {
		super.afterAddToGUI(gui);
		// Sets the empty input map again after the frame is added to the GUI, so the scroll pane
		// still has no key bindings.
		this.scrollPane.setInputMap(InputMap.empty());
	}

	/**
	 * Closes the window through the screen, then sends the party slot and the two result bytes in
	 * one call.
	 */
	protected final void sendResult(byte b, byte b1) {
		this.screen.closeBattleWindow();
		Globals.session.sendIntAndTwoBytes(this.partySlot, b, b1);
	}

	@Override
	protected final boolean handleEvent(Event event) {
		// Key presses go only to handleKey, and every other event goes to the frame as usual.
		return event.isKeyEvent() && event.isKeyPressedEvent() ? this
				.handleKey(event.getKeyCode()) : super.handleEvent(event);
	}

	@Override
	protected final void layout() {
		// Sets a fixed minimum frame size and panel size, and caps the scroll pane at 400 px high
		// so that a long list scrolls.
		this.setMinSize(500, 335);
		if (this.monsterPanel != null) {
			this.monsterPanel.setSize(300, 325);
		}
		this.scrollPane.setMaxSize(0x7FFF, 400);
		super.layout();
	}

	@Override
	protected final void paintChildren(GUI gui) {
		super.paintChildren(gui);
		// Select the first move once the frame is shown
		if (this.selectedIndex == -1) {
			this.selectMove(0);
		}
	}

	@Override
	public final boolean removeChild(Widget widget) {
		// Dropping the reference when the panel is removed stops handleKey from forwarding keys to
		// it.
		if (widget == this.monsterPanel) {
			this.monsterPanel = null;
		}
		return super.removeChild(widget);
	}
}
