/*
 * Builds a disabled square button for one evolution step, with the step's condition shown as an
 * icon and as tooltip text. The constructor first checks the obtained-species flags: if the target
 * species is not flagged, the button shows only a placeholder icon and a "???" tooltip. Otherwise
 * it switches on the evolution type to choose the overlay icon through setSprite. Some cases also
 * pick a secondary icon in iconWidget, set a label text, or replace the tooltip argument.
 * paintOverlay refreshes the secondary icon on every overlay paint.
 */
package com.dortarix.switch_.u.final_.bX.bM.evolution;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.battle.EvolutionType;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.species.Evolution;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.tiles.PixmapCache;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.moves.MoveRepository;
import com.dortarix.ax.try_.av.package_.data.BitSet2;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.final_.ui.widgets.SpriteDrawer;

import de.matthiasmann.twl.GUI;

/** Button showing one evolution step and its condition. */
public final class EvolutionButton extends SizedButton {

	/** The evolution shown. */
	private final Evolution species;

	/** The icon widget. */
	private SpriteDrawer<SizedButton> iconWidget;

	/**
	 * Instantiates a new evolution button.
	 *
	 * @param evolution
	 *            the evolution
	 * @param obtainedSpecies
	 *            the obtained species flags
	 */
	public EvolutionButton(Evolution evolution, BitSet2 obtainedSpecies) {
		// The button is 70 by 70 with touch input and 46 by 46 otherwise; the text starts empty,
		// which the check near the end relies on.
		super("", Globals.isTouchInput() ? 70 : 46, Globals.isTouchInput() ? 70 : 46);
		this.iconWidget = new SpriteDrawer<SizedButton>(this);
		this.species = evolution;
		this.setTheme("monsterdex-button");
		this.setEnabled(false);
		// Flag group 0 is tested at the target species id, so details stay hidden until that
		// species is flagged.
		if (!obtainedSpecies.isSet((byte) 0, evolution.speciesId)) {
			this.setSprite((short) 0);
			// setSprite has just set the offset to (10,4), so this moves the overlay to (10,10).
			this.overlay.setOffset(this.overlay.offsetX, this.overlay.offsetY + 6);
			this.setTooltipContent("???");
			this.setTooltipDelay(0);
		} else {
			// The tooltip argument defaults to the parameter in decimal, and only some cases
			// replace it with a looked-up name.
			String arg = "" + evolution.parameter;
			switch (evolution.moveType) {
			case LEVEL:
			case ALLOW_MONSTER_CREATION:
				this.setSprite((short) 5050);
				// Only the level-type cases set a label text; every other case leaves it empty.
				this.setText(Messages.get(59) + " " + evolution.parameter);
				break;
			case ITEM:
			case TRADE_WITH_ITEM:
				// Here the parameter is an item id, used for both the icon and the tooltip name.
				this.setSprite((short) evolution.parameter);
				arg = Messages.get(ItemRegistry.getInstance().getOrCreateItem((short) evolution.parameter).nameKey);
				break;
			case TRADE:
				this.setSprite((short) 5437);
				break;
			case HAPPINESS:
				this.setSprite((short) 5218);
				break;
			case HAPPINESS_DAY:
			case HAPPINESS_NIGHT:
				this.iconWidget.setRegions(evolution.moveType == EvolutionType.HAPPINESS_DAY ? Skin.getInstance().dayIcon : Skin.getInstance().nightIcon);

				this.setSprite((short) 5218);
				this.iconWidget.setOffset(20, 10);
				// This must come after setSprite, which resets the offset to (10,4) and would undo
				// this placement.
				this.overlay.setOffset(0, 6);
				break;
			case MAX_BEAUTY:
				this.setSprite((short) 5261);
				break;
			case ATK_GREATER_THAN_DEF:
				this.setSprite((short) 5057);
				break;
			case ATK_LESS_THAN_DEF:
				this.setSprite((short) 5058);
				break;
			case ATK_EQUAL_TO_DEF:
				this.setSprite((short) 5056);
				break;
			case CREATE_EXTRA_MONSTER:
				this.setSprite((short) 5004);
				break;
			case TRADE_FOR_OPPOSITE:
				this.setSprite((short) 5437);
				// The tooltip argument becomes the name of species 588 when the target id is 617,
				// and of species 616 otherwise.
				int id = evolution.speciesId == 617 ? 588 : 616;
				arg = PokemonTable.getInstance().getSpecies((short) id).getName();
				break;
			case LEVEL_MALE:
			case LEVEL_FEMALE:
				this.setText(Messages.get(59) + " " + evolution.parameter);
				// levelIcons index 0 is used for the male variant and index 1 for the female
				// variant.
				this.iconWidget.setRegions(new TextureRegion[] { Skin.getInstance().levelIcons[evolution.moveType == EvolutionType.LEVEL_MALE ? 0 : 1] });
				this.iconWidget.setOffset(28, 4);
				this.setSprite((short) 5050);
				break;
			case ITEM_MALE:
			case ITEM_FEMALE:
				this.iconWidget.setRegions(new TextureRegion[] { Skin.getInstance().levelIcons[evolution.moveType == EvolutionType.ITEM_MALE ? 0 : 1] });
				this.iconWidget.setOffset(28, 26);
				this.setSprite((short) evolution.parameter);
				arg = Messages.get(ItemRegistry.getInstance().getOrCreateItem((short) evolution.parameter).nameKey);
				break;
			case LEVEL_ITEM_DAY:
			case LEVEL_ITEM_NIGHT:
				this.iconWidget.setRegions(evolution.moveType == EvolutionType.LEVEL_ITEM_DAY ? Skin.getInstance().dayIcon : Skin.getInstance().nightIcon);
				this.setSprite((short) evolution.parameter);
				this.iconWidget.setOffset(20, 10);
				this.overlay.setOffset(0, 6);
				arg = Messages.get(ItemRegistry.getInstance().getOrCreateItem((short) evolution.parameter).nameKey);
				break;
			case LEVEL_WITH_SKILL:
				// The secondary icon comes from a fixed item, while the parameter is read as a
				// move id to name the move in the tooltip.
				Item skill = ItemRegistry.getInstance().getOrCreateItem((short) 5332);
				this.iconWidget.setAtlasFrames(PixmapCache.getInstance().resolve(skill, false));
				this.iconWidget.setSize(24, 24);
				this.setSprite((short) 5050);
				this.iconWidget.setOffset(20, 10);
				this.overlay.setOffset(0, 6);
				arg = Messages.get(MoveRepository.getInstance().getMove((short) evolution.parameter).nameKey);
				break;
			case LEVEL_WITH_MONSTER:
				// Form 0 of the parameter species is resolved, and its sprite frames are shown as
				// the secondary icon.
				short id2 = SpriteCache2.getFormIndex((short) evolution.parameter, (byte) 0);
				this.iconWidget.setFrames(SpriteCache2.getInstance().getLazySprites(id2, (byte) 0));
				this.setSprite((short) 5050);
				this.iconWidget.setOffset(16, 2);
				this.overlay.setOffset(0, 6);
				arg = PokemonTable.getInstance().getSpecies((short) evolution.parameter).getName();
				break;
			case LEVEL_LOCATION_1:
			case LEVEL_LOCATION_2:
			case LEVEL_LOCATION_3:
				this.setSprite((short) 5442);
				break;
			default:
				// Unlisted types fall back to the same item-0 sprite as an unobtained species.
				this.setSprite((short) 0);
				break;
			}

			// Each type shifts the message index by its messageIndex; for example, messageIndex 3
			// formats message 2553 with arg.
			this.setTooltipContent(Messages.format(2550 + evolution.moveType.messageIndex, arg));
			this.setTooltipDelay(0);
			if (Globals.isTouchInput()) {
				// The icon scale is doubled to match the larger touch-input button.
				this.overlay.setScale(2f);
			}
			// Buttons without a label get their overlay moved down 6 pixels; for example, a
			// HAPPINESS_DAY button moves from (0,6) to (0,12).
			if (this.getText().equals("")) {
				this.overlay.setOffset(this.overlay.offsetX, this.overlay.offsetY + 6);
			}
		}
	}

	/**
	 * Sets the sprite.
	 *
	 * @param i
	 *            the item id
	 */
	private void setSprite(short i) {
		// Every icon, including ones for conditions, is drawn from an item's pixmap looked up by
		// id.
		Item evo = ItemRegistry.getInstance().getOrCreateItem(i);
		overlay.setAtlasFrames(PixmapCache.getInstance().resolve(evo, false));
		overlay.setSize(24, 24);
		overlay.setOffset(10, 4);
	}

	/**
	 * Paint overlay.
	 *
	 * @param gUI
	 *            the g ui
	 */
	@Override
	protected final void paintOverlay(GUI gUI) {
		// The secondary icon widget is updated on each overlay paint, before the inherited overlay
		// painting runs.
		iconWidget.update();
		super.paintOverlay(gUI);
	}
}
