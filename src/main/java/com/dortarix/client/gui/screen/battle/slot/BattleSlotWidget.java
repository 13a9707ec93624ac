/*
 * Builds the TWL widgets for one battle slot and adds them all to the shared slotGroup panel: a
 * background container, an HP bar, and optional HP text. It also adds name and level labels, a
 * status icon, a condition icon, an optional XP bar and, on the enemy side, an optional 32x32
 * icon. The constructor picks theme and size from the side, the row length and the battle rules,
 * then hides everything. updateLayout stores its parameters unless relayout is set and places
 * every widget relative to the container; relayout replays them. update and apply copy a
 * PartyPokemon into the widgets, setLevel and setScale start the HP and XP animations, and
 * isActive and isReady poll them.
 */
package com.dortarix.client.gui.screen.battle.slot;

import com.badlogic.gdx.math.MathUtils;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.tiles.TileAtlas;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.pokemon.party.switch_.PokemonContainer;
import com.dortarix.switch_.final_.ui.widgets.AnimatedProgressBar;
import com.dortarix.client.gui.screen.battle.ui.widgets.HpBar;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.u.final_.battle.BattlePanel2;
import com.dortarix.switch_.u.final_.view.battle.Settings2;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public final class BattleSlotWidget implements Settings2 {

	/**
	 * group the slot widgets belong to
	 */
	private BattlePanel2 slotGroup;

	/**
	 * battle this slot belongs to
	 */
	private BattleState battle;

	/**
	 * if this slot is the player own side or the enemy side
	 */
	private final boolean isOwn;

	/**
	 * index of the slot inside the BattleState
	 */
	private final byte slotIndex;

	/**
	 * row index of the slot
	 */
	private final byte row;

	/**
	 * widget of the slot background
	 */
	private final Widget container;

	/**
	 * pokemon's current hp bar
	 */
	private HpBar hpBar;

	/**
	 * widget showing the slot's pokemon hp numbers
	 */
	private Label hpLabel = null;

	/**
	 * widget showing the slot's pokemon name
	 */
	private Label nameLabel;

	/**
	 * label with the pokemon's level text
	 */
	public Label levelLabel;

	/**
	 * icon placed after the level label
	 */
	private SpriteLabel statusIcon;

	/**
	 * widget showing the icon for the pokemon's condition
	 */
	private SpriteLabel conditionIcon;
 
	/**
	 * extra icon shown on enemy slots
	 */
	private SpriteLabel heldItemIcon = null;

	/**
	 * xp progress bar
	 */
	private AnimatedProgressBar xpBar;

	/**
	 * if this slot uses the slim design
	 */
	private boolean slim = false;

	@Override
	public void setFlag(boolean active) {
		// hpLabel, xpBar and heldItemIcon are null-checked because the constructor creates them
		// only for some slots.
		hpBar.setVisible(active);

		if (hpLabel != null)
			hpLabel.setVisible(active);

		if (xpBar != null)
			xpBar.setVisible(active);

		container.setVisible(active);
		levelLabel.setVisible(active);
		nameLabel.setVisible(active);
		statusIcon.setVisible(active);
		conditionIcon.setVisible(active);

		if (!isOwn && heldItemIcon != null)
			heldItemIcon.setVisible(active);
	}

	@Override
	public boolean isActive() {
		// A hidden bar counts as active whatever its values, so a hidden slot never reports a
		// pending HP change.
		return hpBar.previousValue == hpBar.currentValue || !hpBar.isVisible();
	}

	public BattleSlotWidget(byte slotIndex, byte row, BattlePanel2 slotGroup, BattleState battle) {
		this.slotGroup = slotGroup;
		this.battle = battle;
		// slotIndex is compared with the own side index, so it doubles as the side of this slot.
		isOwn = slotIndex == battle.getOwnSide();
		this.slotIndex = slotIndex;
		this.row = row;

		container = new Widget();
		boolean horde = false;
		if (isOwn) {
			// An own slot sharing its row gets the 28px slim design; a lone own slot gets the 40px
			// design at screen centre +326 and y = row*40 + 310 (row 1 gives 350), which
			// updateLayout later replaces.
			if (battle.getRowLength(slotIndex) > 1) {
				slim = true;
				container.setTheme("battle-gui-self-slim");

				container.setMinSize(299, 28);
				container.setSize(299, 28);
				container.setMaxSize(299, 28);
			} else {
				container.setTheme("battle-gui-self");
				container.setPosition((com.dortarix.switch_.render.Globals.screenHost.getWidth()/2)+326, (row * 40) + 310);

				container.setMinSize(299, 40);
				container.setSize(299, 40);
				container.setMaxSize(299, 40);
			}
		} else {
			// The horde flag only narrows the HP bar from 200 to 150 px further down.
			if (battle.rules == BattleType.HORDE_BATTLE) {
				container.setTheme("battle-gui-float");
				horde = true;
			} else
				container.setTheme("battle-gui-enemy");

			container.setMinSize(307, 28);
			container.setSize(307, 28);
			container.setMaxSize(307, 28);
		}

		// HP text exists only for own, non-slim slots outside slot mode; it sits 29px below the
		// container top, under the bar at +7.
		if (isOwn && !battle.isSlotMode()) {
			if (!slim) {
				// only own non-slim slots show the hp text
				hpLabel = new Label("");
				hpLabel.setAlignment(Alignment.CENTER);
				hpLabel.setSize(200, hpLabel.getHeight());
				hpLabel.setPosition(container.getX() + 80, container.getY() + 29);
			}
		}

		// hpLabel may still be null here, for slim, enemy or slot-mode slots.
		hpBar = new HpBar(hpLabel);
		hpBar.setTheme("health-progressbar");
		hpBar.setValue(1f);
		hpBar.setSize(horde ? 150 : 200, 8);
		hpBar.setPosition(container.getX() + 80, container.getY() + 7);

		nameLabel = new Label("");
		nameLabel.setTheme("redlabel");

		levelLabel = new Label(Messages.get(59));

		statusIcon = new SpriteLabel(16, 16);
		conditionIcon = new SpriteLabel(16, 16);
		conditionIcon.setTooltipDelay(100);

		// The XP bar exists only for own slots outside doubles and slot mode whose row holds fewer
		// than 2 entries; every other slot keeps xpBar null, which update, setScale and isReady
		// check.
		if (isOwn) {
			if (!battle.isDoubles) {
				if (!battle.isSlotMode()) {
					if (battle.getRowLength(slotIndex) < 2) {
						xpBar = new AnimatedProgressBar(this);
						xpBar.setValue(0f);
						xpBar.setTheme("xp-progressbar");
						xpBar.setSize(200, 6);
						xpBar.setPosition(container.getX() + 80, container.getY() + 42);
					}
				}
			}
		} else {
			// The enemy's extra icon is created only if the slot is occupied, its grid cell is
			// non-null and the session flag test on that cell passes.
			if (battle.getSlot(slotIndex).isOccupied()) {
				if (battle.slotGrid[slotIndex][row] != null && com.dortarix.switch_.render.Globals.session.getSessionData().isFlagSet((byte) 1, battle.slotGrid[slotIndex][row].gender)) {
					heldItemIcon = new SpriteLabel(32, 32);
					heldItemIcon.sprite.setAtlasFrames(TileAtlas.getInstance().getTile((byte) 3));
				}
			}
		}

		// The container is added first so the widgets added after it are painted over the
		// background.
		slotGroup.add(container);
		slotGroup.add(hpBar);

		if (xpBar != null)
			slotGroup.add(xpBar);

		if (hpLabel != null)
			slotGroup.add(hpLabel);

		slotGroup.add(nameLabel);
		slotGroup.add(levelLabel);

		slotGroup.add(statusIcon);
		slotGroup.add(conditionIcon);

		if (heldItemIcon != null)
			slotGroup.add(heldItemIcon);

		// Every slot starts hidden; a caller must call setFlag(true) to show it.
		setFlag(false);
	}

	/**
	 * parameters used for the last layout call
	 */
	public int
		posX = 0,
		posY = 0,
		screenWidth = 0,
		layoutIndex = 0;

	/**
	 * relayout with the last stored parameters
	 */
	public void relayout() {
		// Replays the last stored updateLayout arguments (all zero if updateLayout was never
		// called) without overwriting them.
		updateLayout(posX, posY, screenWidth, layoutIndex, true);
	}

	/**
	 * update the layout of the widget
	 * you may relayout a widget only using the former parameters
	 * @param posX x-position
	 * @param posY y-position
	 * @param screenWidth graphical size of the gui
	 * @param layoutIndex stored together with the other parameters
	 * @param relayout if true, the stored parameters are kept
	 */
	public void updateLayout(int posX, int posY, int screenWidth, int layoutIndex, boolean relayout) {
		if (!relayout) {
			this.posX = posX;
			this.posY = posY;
			this.screenWidth = screenWidth;
			this.layoutIndex = layoutIndex;
		}

		// Default y steps 35px per row, e.g. row 2 with posY 100 gives 170.
		int sY = row * 35 + posY;

		if (!isOwn) { 
			if (battle.rules == BattleType.HORDE_BATTLE) {
				// Horde enemy rows: rows 0 and 1 stack at the left, row 0 lower (posY+65) and row
				// 1 higher (posY+30); row 2 sits centred; rows 3 and up stack at the right from
				// posY+30. isOwn is false in this branch, so each step is 35. With screenWidth 800
				// and posX 0, x is 0 (left), 260 (centre) and 520 (right).
				if (row < 2) {
					// two lines at left side
					posX = posX - 10 + (screenWidth/2 - 130 - 260);
					sY = posY + 30 + (1-row) * (isOwn ? 47 : 35);
				} else if (row == 2) {
					// one line at center
					posX = posX - 10 + (screenWidth/2 - 130);
					sY = posY + 30;
				} else {
					// two lines at right side
					posX = posX - 10 + (screenWidth/2 - 130 + 260);
					sY = posY + 30 + (row-3) * (isOwn ? 47 : 35);
				}
			}
		}

		container.setPosition(posX, sY);
		conditionIcon.setPosition(container.getX() + (isOwn ? 65 : 50) - 20, container.getY() - 8);

		// Label sizes come from their current text, so after update changes a name or level,
		// relayout is needed for the level label and status icon to follow the new widths.
		nameLabel.setMinSize(nameLabel.computeTextWidth(), nameLabel.computeTextHeight());
		nameLabel.setSize(nameLabel.computeTextWidth(), nameLabel.computeTextHeight());
		nameLabel.setPosition(container.getX() + (isOwn ? 65 : 50), container.getY() - 1 - nameLabel.getHeight()/2);

		levelLabel.setMinSize(levelLabel.computeTextWidth(), levelLabel.computeTextHeight());
		levelLabel.setSize(levelLabel.computeTextWidth(), levelLabel.computeTextHeight());
		// For an own slot at x 100, with a name 80 px wide and a level 30 px wide: the name goes
		// at 165, the level at 165+80+5 = 250, and the status icon at 100+60+80+5+30+5 = 280.
		levelLabel.setPosition(container.getX() + (isOwn ? 65 : 50) + nameLabel.computeTextWidth() + 5, 
			container.getY() - 1 - levelLabel.getHeight()/2);

		statusIcon.setPosition(container.getX() + (isOwn ? 60 : 45) + nameLabel.computeTextWidth() + 5 + 
			levelLabel.computeTextWidth() + 5, container.getY() - 8);

		hpBar.setPosition(container.getX() + (isOwn ? 80 : 70), container.getY() + (isOwn ? 8 : 9));

		// The enemy icon follows the status icon (14px right, 2px up), so it must be placed after
		// statusIcon.
		if (!isOwn && heldItemIcon != null)
			heldItemIcon.setPosition(statusIcon.getX() + 14, statusIcon.getY() - 2);

		if (xpBar != null)
			xpBar.setPosition(container.getX() + 80, container.getY() + 41);

		if (hpLabel != null) {
			hpLabel.setAlignment(Alignment.CENTER);
			hpLabel.setPosition(container.getX() + 80, container.getY() + 28);
		}

		// Final condition icon position: container x +45 for own slots and +37 for enemy slots,
		// 7px above the container top.
		conditionIcon.setPosition(
			(container.getX() + 65) - (isOwn ? 20 : 28),
			(container.getY() - 7)
		);
	}

	/**
	 * Set by update from p.gender, or 0 when there is no pokemon.
	 */
	public int hpValue;
	
	@Override
	public void update(PartyPokemon p, boolean animate) {
		// With a null pokemon, the name is empty, the level shows "--", the tooltip is emptied,
		// the status icon is cleared and any HP text reads "- / -".
		nameLabel.setText(p == null ? "" : p.getDisplayName());
		levelLabel.setText(Messages.get(59) + " " + (p == null ? "--" : p.gender));

		hpValue = p == null ? 0 : (int) p.gender;

		if (p == null) {
			nameLabel.setLabelFor((Widget) null);
			nameLabel.setTooltipContent("");
		} else {
			// slotGroup.setSlotState is called only when ballType is non-negative.
			if (p.ballType >= 0)
				slotGroup.setSlotState(p.side, p.ballType, p.gender, p.gender, p.isFainted(), true);

			hpBar.setValues(p.currentHp, p.maxHp, animate);
			nameLabel.setLabelFor((Widget) null);
			nameLabel.setTooltipContent(p.getSpeciesName());
			nameLabel.setTooltipDelay(0);
		}

		// Only ivHp values 0 and 1 index ivHpIcons; any other value clears the icon.
		if (p != null && p.ivHp >= 0 && p.ivHp <= 1)
			statusIcon.sprite.setRegions(Skin.getInstance().ivHpIcons[p.ivHp]);
		else
			statusIcon.sprite.clear();

		if (hpLabel != null && p == null)
			hpLabel.setText("- / -");

		// The XP fraction comes from the matching own party entry, found by personality. For
		// example, with 1000 exp needed for the level, 1500 for the next and 1250 held, it is
		// 250/500 = 0.5. Level 100 gives 100f, and a missing party or entry gives 0.
		if (xpBar != null && !battle.isDoubles) {
			float xpValue = 0;

			PokemonContainer partyBox = Globals.session.getContainer(BoxType.PARTY);
			com.dortarix.switch_.pokemon.party.PartyPokemon ownPartyMon = partyBox == null || p == null ? null : partyBox.getSlot(p.personality);
			if (ownPartyMon != null) {
				if (ownPartyMon.data.level == 100)
					xpValue = 100.f;
				else {
					int
						needed = ownPartyMon.species.growthRate.getExperienceForLevel(ownPartyMon.data.level),
						total = ownPartyMon.species.growthRate.getExperienceForLevel(ownPartyMon.data.level + 1) - needed;

					xpValue = (float)(ownPartyMon.data.getExperience() - needed) / total;
				}
			}

			xpBar.setTargetValue(xpValue);
		}
	}
	
	@Override
	public int getIndex() {
		// Returns the HP bar's current value.
		return hpBar.currentValue;
	}

	@Override
	public void setLevel(short level) {
		// Moves the old value into previousValue, so isActive returns false while the bar is
		// visible and level differs from it.
		hpBar.animationDone = false;
		hpBar.previousValue = hpBar.currentValue;
		hpBar.currentValue = level;
	}

	@Override
	public void setScale(float target) {
		if (xpBar != null) {
			// Snaps the bar to its old target before setting the new one, then stamps the start
			// time of the animation. isReady stays false until currentValue reaches target within
			// MathUtils.isEqual tolerance, unless the bar is hidden.
			xpBar.currentValue = xpBar.targetValue;
			xpBar.targetValue = target;
			xpBar.lastUpdateTime = System.currentTimeMillis();
		}
	}

	@Override
	public boolean isReady() {
		return xpBar == null 
			|| MathUtils.isEqual(xpBar.currentValue, xpBar.targetValue)
			|| !xpBar.isVisible();
	}

	@Override
	public void apply(PartyPokemon p) {
		// The first matching check wins, in the order hasStatus, paralyzed or flagged, poisoned,
		// shiny, burned. A pokemon matching several shows only the earliest icon (indices 4, 3, 2,
		// 0, 1).
		if (p == null) {
			conditionIcon.sprite.clear();
			conditionIcon.setTooltipContent(null);
		} else if (p.hasStatus()) {
			conditionIcon.setTooltipContent(Messages.get(5220));
			conditionIcon.sprite.setRegions(Skin.getInstance().conditionIcons[4]);
		} else if (p.isParalyzed() || p.isFlagged()) {
			conditionIcon.setTooltipContent(Messages.get(5221));
			conditionIcon.sprite.setRegions(Skin.getInstance().conditionIcons[3]);
		} else if (p.isPoisoned()) {
			conditionIcon.setTooltipContent(Messages.get(5222));
			conditionIcon.sprite.setRegions(Skin.getInstance().conditionIcons[2]);
		} else if (p.isShiny()) {
			conditionIcon.setTooltipContent(Messages.get(5223));
			conditionIcon.sprite.setRegions(Skin.getInstance().conditionIcons[0]);
		} else if (p.isBurned()) {
			conditionIcon.setTooltipContent(Messages.get(5224));
			conditionIcon.sprite.setRegions(Skin.getInstance().conditionIcons[1]);
		} else {
			conditionIcon.sprite.clear();
			conditionIcon.setTooltipContent(null);
		}
	}
}
