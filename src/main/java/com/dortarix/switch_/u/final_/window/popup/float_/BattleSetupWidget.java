/*
 * Builds a modal dialog where the player names a battle and picks its type, mode, level cap,
 * banned tiers and clauses, then sends them through Globals.session.sendState when Start is
 * pressed. The constructor creates every control, wires their callbacks and lays them out in one
 * DialogLayout. updateToggles sets default ban and clause toggles from the selected mode, and the
 * tier callbacks keep special tiers apart from the others. Keyboard handling moves focus between
 * Start and Cancel and fires them, and layout() keeps the dialog sized to its content and
 * centered.
 */
package com.dortarix.switch_.u.final_.window.popup.float_;

import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.Clause;
import com.dortarix.ax.battle.Tier;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.ComboBox;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ToggleButton;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleChangableListModel;

public final class BattleSetupWidget extends Widget implements FocusMarker {

	/**
	 * Order matters: the combo box entries are built in this order and the selected index is used
	 * to read this array back when Start is pressed.
	 */
	static final BattleType[] BATTLE_TYPES = { BattleType.SINGLE_BATTLE,
			BattleType.DOUBLE_BATTLE, BattleType.TRIPLE_BATTLE };

	// If the user manually toggles a clause, then don't update clauses
	private boolean userToggled = false;

	private final DialogLayout layout;
	EditField nameField;
	private SimpleChangableListModel<String> battleTypeModel;
	ComboBox<String> battleTypeBox;
	private SimpleChangableListModel<String> modeModel;
	ComboBox<String> modeBox;
	private SimpleChangableListModel<String> levelModel;
	ComboBox<String> levelBox;
	ToggleButton[] banToggles;
	ToggleButton[] clauseToggles;
	private final Button startButton;
	private final Button cancelButton;

	public BattleSetupWidget(final String name) {
		super();
		setTheme("confirm-widget");

		this.layout = new DialogLayout();
		layout.setTheme("confirm-panel");

		final Label nameLabel = new Label(Messages.get(220));
		nameLabel.setTheme("label-title");
		this.nameField = new EditField();
		nameField.setText(name);

		final Label typeLabel = new Label(Messages.get(221));
		typeLabel.setTheme("label-title");
		this.battleTypeModel = new SimpleChangableListModel<String>();
		for (final BattleType type : BATTLE_TYPES) {
			battleTypeModel.addElement(Messages.get(type.nameId));
		}
		this.battleTypeBox = new ComboBox<String>(battleTypeModel);
		battleTypeBox.setSelected(0);

		final Label modeLabel = new Label(Messages.get(222));
		modeLabel.setTheme("label-title");
		this.modeModel = new SimpleChangableListModel<String>();
		modeModel.addElement(Messages.get(110));
		modeModel.addElement(Messages.get(111));
		this.modeBox = new ComboBox<String>(modeModel);
		modeBox.setSelected(0);
		modeBox.addCallback(new Runnable() {
			public final void run() {
				updateToggles();
			}
		});

		final Label levelLabel = new Label(Messages.get(223));
		levelLabel.setTheme("label-title");
		this.levelModel = new SimpleChangableListModel<String>();
		// Nine entries: index 0 uses its own message, and indexes 1..8 show multiples of 15 (15,
		// 30, ... 120). The index is later multiplied by 15 to get the level cap.
		for (int i = 0; i < 9; ++i) {
			levelModel.addElement(i == 0 ? Messages.get(61) : Messages.format(226,
					"" + (i * 15)));
		}
		this.levelBox = new ComboBox<String>(levelModel);
		levelBox.setSelected(0);

		final Label bansLabel = new Label(Messages.get(224));
		// Both arrays are indexed by tier.id, so the bit positions in the banned-tier mask sent on
		// Start follow tier.id.
		this.banToggles = new ToggleButton[Tier.values().length];
		final Label[] banLabels = new Label[Tier.values().length];
		for (final Tier tier : Tier.values()) {
			banToggles[tier.id] = new ToggleButton();
			banToggles[tier.id].addCallback(new Runnable() {
				public final void run() {
					// Only turning a toggle on is handled; turning one off changes no other
					// toggle.
					if (banToggles[tier.id].isActive()) {
						// Special tiers cannot be combined with any other tier
						for (final Tier subTier : Tier.values()) {
							if (tier != subTier) {
								// If entering a special tier, disable all others
								// If entering any other tier, disable all special tiers
								if (tier.special) {
									banToggles[subTier.id].setActive(false);
								} else if (subTier.special) {
									banToggles[subTier.id].setActive(false);
								}
							}
						}
						// A special tier with extra rules forces the second mode
						if (tier.special && tier.extra > 0) {
							modeBox.setSelected(1);
						}
						// Sets this toggle active again after the loop has cleared the others.
						banToggles[tier.id].setActive(true);
					}
				}
			});
			banLabels[tier.id] = new Label(Messages.get(tier.displayId));
			banLabels[tier.id].setTheme("label-title");
		}

		final Label clausesLabel = new Label(Messages.get(225));
		// Indexed by clause.code, which also gives each clause's bit in the clause mask sent on
		// Start.
		this.clauseToggles = new ToggleButton[Clause.values().length];
		final Label[] clauseLabels = new Label[Clause.values().length];
		for (final Clause clause : Clause.values()) {
			clauseToggles[clause.code] = new ToggleButton();
			clauseToggles[clause.code].addCallback(new Runnable() {
				public final void run() {
					userToggled = true;
				}
			});
			clauseLabels[clause.code] = new Label(Messages.get(clause.extra));
			clauseLabels[clause.code].setTheme("label-title");
			// Tooltip text sits 10 message ids after the label text, on both the toggle and its
			// label.
			clauseToggles[clause.code].setTooltipContent(Messages.get(clause.extra + 10));
			clauseToggles[clause.code].setTooltipDelay(100);
			clauseLabels[clause.code].setTooltipContent(Messages.get(clause.extra + 10));
			clauseLabels[clause.code].setTooltipDelay(100);
		}

		// Sets the starting toggles for mode 0 (the default selection) before the player has
		// touched anything.
		updateToggles();

		this.startButton = new Button(Messages.get(122));
		startButton.addCallback(new Runnable() {
			public final void run() {
				// Closes the dialog first and then reads the selections from the fields.
				getParent().removeChild(BattleSetupWidget.this);
				BattleSetupWidget.this.destroy();

				final BattleType battleType =
						BATTLE_TYPES[battleTypeBox.getSelected()];
				// Mode index 1 maps to true and index 0 to false.
				final boolean doublesMode = modeBox.getSelected() == 1;
				// Example: level entry 3 gives 3 * 15 = 45, and entry 0 gives 0. The largest
				// value, 8 * 15 = 120, still fits in a signed byte.
				final byte levelCap = (byte) (levelBox.getSelected() * 15);
				byte bannedTiers = 0;
				for (int i = 0; i < banToggles.length; ++i) {
					// Sets bit i for each active tier toggle. For example, toggles 0 and 2 active
					// give 0b101 = 5.
					bannedTiers = banToggles[i].isActive()
							? ((byte) (bannedTiers | (1 << i)))
							: bannedTiers;
				}
				byte clauses = 0;
				for (int i = 0; i < clauseToggles.length; ++i) {
					if (clauseToggles[i].isActive()) {
						clauses |= (1 << i);
					}
				}

				Globals.session.sendState(nameField.getText(), battleType,
						doublesMode, levelCap, bannedTiers, clauses);
			}
		});

		this.cancelButton = new Button(Messages.get(53));
		cancelButton.addCallback(new Runnable() {
			public final void run() {
				getParent().removeChild(BattleSetupWidget.this);
				BattleSetupWidget.this.destroy();
			}
		});

		final DialogLayout.Group vg =
				layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup()
								.addWidgets(nameLabel, nameField))
						.addGroup(layout.createParallelGroup()
								.addWidgets(typeLabel, battleTypeBox))
						.addGroup(layout.createParallelGroup()
								.addWidgets(modeLabel, modeBox))
						.addGroup(layout.createParallelGroup()
								.addWidgets(levelLabel, levelBox))
						.addGroup(layout.createParallelGroup()
								.addWidgets(bansLabel));
		final DialogLayout.Group hg =
				layout.createParallelGroup()
						.addGroup(layout.createSequentialGroup()
								.addWidget(nameLabel)
								.addWidget(nameField))
						.addGroup(layout.createSequentialGroup()
								.addWidget(typeLabel)
								.addWidget(battleTypeBox))
						.addGroup(layout.createSequentialGroup()
								.addWidget(modeLabel)
								.addWidget(modeBox))
						.addGroup(layout.createSequentialGroup()
								.addWidget(levelLabel)
								.addWidget(levelBox))
						.addGroup(layout.createSequentialGroup()
								.addWidget(bansLabel));
		// Puts pairs of tiers side by side. With an odd count, the last tier gets a row of its own
		// with a flexible gap filling the second column.
		for (int i = 0; i < banToggles.length; i += 2) { // 2-col
			if (i + 2 <= banToggles.length) {
				vg.addGroup(layout.createParallelGroup()
						.addWidgets(banToggles[i], banLabels[i],
								banToggles[i + 1], banLabels[i + 1]));
				hg.addGroup(layout.createSequentialGroup()
						.addWidgets(banLabels[i], banToggles[i])
						.addGap(6)
						.addWidgets(banLabels[i + 1], banToggles[i + 1]));
			} else {
				vg.addGroup(layout.createParallelGroup()
						.addWidgets(banToggles[i], banLabels[i]));
				hg.addGroup(layout.createSequentialGroup()
						.addWidgets(banLabels[i], banToggles[i])
						.addGap());
			}
		}
		vg.addGroup(layout.createParallelGroup().addWidgets(clausesLabel));
		hg.addGroup(layout.createSequentialGroup().addWidget(clausesLabel));
		// Uses the same two-column pairing as the ban toggles, with the label placed before the
		// toggle.
		for (int i = 0; i < clauseToggles.length; i += 2) { // 2-col
			if (i + 2 <= clauseToggles.length) {
				vg.addGroup(layout.createParallelGroup()
						.addWidgets(clauseLabels[i], clauseToggles[i],
								clauseLabels[i + 1], clauseToggles[i + 1]));
				hg.addGroup(layout.createSequentialGroup()
						.addWidgets(clauseLabels[i], clauseToggles[i])
						.addGap(6)
						.addWidgets(clauseLabels[i + 1], clauseToggles[i + 1]));
			} else {
				vg.addGroup(layout.createParallelGroup()
						.addWidgets(clauseLabels[i], clauseToggles[i]));
				hg.addGroup(layout.createSequentialGroup()
						.addWidgets(clauseLabels[i], clauseToggles[i])
						.addGap());
			}
		}
		vg.addGroup(layout.createSequentialGroup()
				.addWidgets(startButton, cancelButton))
				.addGap();
		hg.addGroup(layout.createParallelGroup()
				.addWidget(startButton)
				.addWidget(cancelButton));
		this.layout.setVerticalGroup(vg);
		this.layout.setHorizontalGroup(hg);

		add(layout);
	}

	/**
	 * Clear/Set the appropriate toggle buttons based on the Game Mode
	 */
	protected final void updateToggles() {
		if (!userToggled) {
			if (modeBox.getSelected() == 0) {
				for (int i = 0; i < clauseToggles.length; ++i) {
					clauseToggles[i].setActive(false);
				}
				for (final Tier tier : Tier.values()) {
					banToggles[tier.id].setActive(!tier.special);
				}
			} else {
				for (int i = 0; i < clauseToggles.length; ++i) {
					clauseToggles[i].setActive(i != Clause.UNIQUE_ITEM.code);
				}
				for (final Tier tier : Tier.values()) {
					banToggles[tier.id].setActive(tier != Tier.UBERS && !tier.special);
				}
			}
		}
	}

	@Override
	protected final void afterAddToGUI(GUI gui) {
		super.afterAddToGUI(gui);
		// Focuses Start as soon as the dialog is shown, so the A key can confirm it straight away.
		FocusManager.tryRequestFocus(startButton);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean handleEvent(Event evt) {
		boolean eventUsed = true;
		if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
			final int key = evt.getKeyCode();
			if (GameSettings.keysMatch(key, GameSettings.keyUp)) {
				FocusManager.tryRequestFocus(startButton);
			} else if (GameSettings.keysMatch(key, GameSettings.keyDown)) {
				FocusManager.tryRequestFocus(cancelButton);
			} else if (GameSettings.keysMatch(key, GameSettings.keyA)) {
				if (startButton.hasKeyboardFocus()) {
					startButton.getModel().fireActionCallback();
				} else if (cancelButton.hasKeyboardFocus()) {
					cancelButton.getModel().fireActionCallback();
				}
			} else if (GameSettings.keysMatch(key, GameSettings.keyB)) {
				cancelButton.getModel().fireActionCallback();
			} else {
				eventUsed = super.handleEvent(evt);
			}
		} else {
			eventUsed = super.handleEvent(evt);
		}
		return eventUsed;
	}

	@Override
	protected final void layout() {
		super.layout();
		// Sizes the inner panel first so that adjustSize on this widget fits it, then centers the
		// dialog on screen.
		layout.adjustSize();
		adjustSize();
		setPositionFullScreen(Alignment.CENTER);
	}

}
