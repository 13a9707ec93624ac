package com.dortarix.switch_.u.final_.characterselect.widgets.abstract_;

import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.Palette;
import com.dortarix.ax.sprites.SpriteKind;
import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.species.PokemonTable;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.try_.party.PokemonSlot;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.switch_.final_.ui.widgets.SpriteLabel;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.ui.panels.DialogWidget;
import com.dortarix.switch_.ui.final_.appearance.preview.PlayerSpriteRenderer;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;

import gnu.trove.procedure.TShortByteProcedure;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * A button on the character select screen showing a character's details, party and avatar.
 */
public final class CharacterSelectButton extends Button {
    /**
     * Multiplier for every size and offset on this button; the constructor sets it to 1 or 2.
     */
    private int scale = 1;

    /**
     * Item ids overriding the character's own clothing, indexed by clothing slot.
     */
    private byte[] overrideItemIds = {Form.UNSET, Form.UNSET, Form.UNSET, Form.UNSET, Form.UNSET, Form.UNSET,
            Form.UNSET, Form.UNSET, Form.UNSET, Form.UNSET, Form.UNSET, Form.UNSET};

    /**
     * Palette codes belonging to the overriding items, indexed by clothing slot.
     */
    private byte[] overrideDyes = new byte[ClothingSlot.values().length];

    /**
     * The panel containing all relevant player information.
     */
    private final DialogWidget panel;

    /**
     * The label containing the character's name.
     */
    private Label nameLabel;

    /**
     * The label containing the character's money.
     */
    private Label priceLabel;

    /**
     * The label containing information about the date the character was created.
     */
    private Label createdLabel;

    /**
     * The label containing the amount of time that has been played.
     */
    private Label playTimeLabel;

    /**
     * The sprite labels showing the party pokemon, laid out in a 3x2 grid.
     */
    private SpriteLabel[] slots;

    /**
     * The renderer for the player's avatar.
     */
    private PlayerSpriteRenderer preview;

    /**
     * The player character information.
     */
    private PokemonSlot character;

    /**
     * Creates the button for a character.
     *
     * @param character The character to display.
     */
    public CharacterSelectButton(PokemonSlot character) {
        super();

        // assign the theme and player character
        setTheme("character-select-button");

        // Touch input doubles all sizes and offsets, including the party icons, label offsets and
        // avatar scale.
        scale = !Globals.isTouchInput() ? 1 : 2;

        this.character = character;

        // create the panel for all the labels
        panel = new DialogWidget();
        add(panel);

        // then we have the various information labels
        nameLabel = new Label(character.instance.nickname);
        panel.add(nameLabel);

        // Money is grouped using the default locale's number format, e.g. 1234567 shows as
        // "$1,234,567" in an English locale.
        priceLabel = new Label("$" + NumberFormat.getInstance().format(character.instance.exp));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // createdAt is in seconds. The 1000L makes the product a long, so a value like
        // 1,700,000,000 s does not overflow int when turned into milliseconds.
        createdLabel = new Label(Messages.get(1659) + ": "
                            + format.format(character.instance.currentHp * 1000L));

        // Integer division truncates, so 7199 seconds of play shows as 1 hour.
        int hours = character.instance.attackBonus / 3600;
        playTimeLabel = new Label(Messages.format(1603, NumberFormat.getInstance().format(hours)));
        panel.add(priceLabel);
        panel.add(createdLabel);
        panel.add(playTimeLabel);

        // then we have the pokemon slots.
        slots = new SpriteLabel[6];
        for (byte index = 0; index < slots.length; index++) {
            // A null result leaves the slot empty. The label is still added so the grid keeps six
            // cells.
            PokemonData pokemon = character.findMove(index);
            slots[index] = new SpriteLabel(16 * scale, 16 * scale);
            if (pokemon != null) {
                PartyPokemon party = new PartyPokemon(pokemon);
                slots[index].sprite.setFrames(SpriteCache2.getInstance().getLazySprites(pokemon
                                .getAbilityId(), party.getGender())[0]);
                slots[index].setTooltipDelay(0);
                slots[index].setTooltipContent(PokemonTable.getInstance().getSpecies(
                                party.data.speciesId).getName());
                // The sprite draws at 36x36 inside a 16x16 label, or 72x72 inside 32x32 when scale
                // is 2.
                slots[index].sprite.setSize(36 * scale, 36 * scale);
            }

            panel.add(slots[index]);
        }

        // Both overrides go through getItemId, so items from the index map replace the character's
        // own clothing when drawn.
        preview = new PlayerSpriteRenderer(this) {
            @Override
            protected final byte getSlotId(ClothingSlot slot) {
                return getItemId(slot);
            }

            @Override
            protected final Color getSlotTint(ClothingSlot slot) {
                // With no colour mode set, every slot is tinted black.
                if (character.outfit.flag00 == Form.UNSET) {
                    return Color.BLACK;
                } else if (!slot.accepts(getItemId(slot))) {
                    return Color.WHITE;
                } else {
                    // try to grab the palette.
                    Palette palette;
                    // let the index map determine the palette.
                    if (overrideItemIds[slot.slotIndex] >= 0) {
                        palette = Palette.fromCode(overrideDyes[slot.slotIndex]);
                    } else {
                        // otherwise, grab the palette.
                        switch (slot) {
                            case BACK:
                                palette = Palette.fromCode(character.outfit.flag08);
                                break;

                            case EYES:
                                palette = Palette.fromCode(character.outfit.flag04);
                                break;

                            case FACIAL_HAIR:
                                palette = Palette.fromCode(character.outfit.flag06);
                                break;

                            case FOOTWEAR:
                                palette = Palette.fromCode(character.outfit.flag14);
                                break;

                            case GLOVES:
                                palette = Palette.fromCode(character.outfit.flag12);
                                break;

                            case HAIR:
                                palette = Palette.fromCode(character.outfit.flag02);
                                break;

                            case LEGGINGS:
                                palette = Palette.fromCode(character.outfit.flag16);
                                break;

                            case TOP:
                                palette = Palette.fromCode(character.outfit.flag10);
                                break;

                            // Slots with no palette field, such as the fishing rod and bike, use
                            // palette code 0.
                            default:
                                palette = Palette.fromCode((byte) 0);
                                break;
                        }
                    }

                    // create the color itself
                    return new Color((byte) palette.baseColor.getRed(),
                                    (byte) palette.baseColor.getGreen(),
                                    (byte) palette.baseColor.getBlue(), (byte) (palette.halfStep * 2));
                }
            }
        };

        preview.viewMode = SpriteKind.PROFILE;
        preview.scale = scale;

        // get the index map
        if (character.indexMap != null) {
            // Keys are item ids and values are dye codes, stored by the item's clothing slot. When
            // two entries map to the same slot, the one visited last wins.
            character.indexMap.forEachEntry(new TShortByteProcedure() {
                @Override
                public final boolean execute(short itemId, byte value) {
                    Item item = ItemRegistry.getInstance().getOrCreateItem(itemId);
                    // Unknown items and items without details are skipped.
                    if (item != null) {
                        if (item.form != null) {
                            overrideItemIds[item.form.species.slotIndex] = item.form.index;
                            overrideDyes[item.form.species.slotIndex] = value;
                        }
                    }

                    // Returning true keeps the iteration going over all entries.
                    return true;
                }
            });
        }
    }

    /**
     * An override wins over the character's clothing. The fishing rod and bike always resolve to
     * 0, and any other unlisted slot resolves to Form.UNSET.
     */
    public final byte getItemId(ClothingSlot slot) {
        if (overrideItemIds[slot.slotIndex] != Form.UNSET) {
            return overrideItemIds[slot.slotIndex];
        } else {
            // otherwise, use the character's own item.
            switch (slot) {
                case BACK:
                    return character.outfit.flag07;

                case EYES:
                    return character.outfit.flag03;

                case FACIAL_HAIR:
                    return character.outfit.flag05;

                case FISHING_ROD:
                case BIKE:
                    return 0;

                case FOOTWEAR:
                    return character.outfit.flag13;

                case GLOVES:
                    return character.outfit.flag11;

                case HAIR:
                    return character.outfit.flag01;

                case LEGGINGS:
                    return character.outfit.flag15;

                case TOP:
                    return character.outfit.flag09;

                default:
                    break;
            }
        }

        return Form.UNSET;
    }

    @Override
    protected final void layout() {
        // align the labels
        nameLabel.setAlignment(Alignment.CENTER);
        // The name label spans the full inner width so centring applies across the button.
        nameLabel.setMinSize(getInnerWidth(), 0);
        nameLabel.adjustSize();
        nameLabel.setPosition(panel.getX(), panel.getY() + 5);

        priceLabel.setPosition(panel.getX() + 10 * scale, panel.getY() + 30 * scale);
        playTimeLabel.setPosition(panel.getX() + 10 * scale, panel.getY() + 50 * scale);
        createdLabel.setPosition(panel.getX() + 10 * scale, panel.getY() + 70 * scale);

        // then let's organize the six pokemon icons
        for (int index = 0; index < 6; index++) {
            if (slots[index] == null) {
                continue;
            }

            // determine the x and y location, based on grid positions
            int x = index % 3;
            int y = index / 3;

            slots[index].setPosition(panel.getX() + 70 * scale + (x * 32 * scale), nameLabel.getY()
                            + 25 * scale + (y * 32 * scale));
        }

        // The parent's layout runs after the children have been placed.
        super.layout();
    }

    /**
     * Paint the overlay.
     *
     * @param gui The parent GUI.
     * @see de.matthiasmann.twl.Widget#paintOverlay(de.matthiasmann.twl.GUI)
     */
    @Override
    protected final void paintOverlay(GUI gui) {
        // then we get to draw the player avatar.
        int spriteX = 0;
        // The avatar's top edge moves with scale: 27 at scale 1, 43 at scale 2.
        int spriteY = 16 * scale + 11;
        // Requests a new layout pass every time the overlay is painted.
        invalidateLayout();

        // set the check for player character clothing
        preview.tintMode = character.outfit.flag00;

        // draw the player sprite
        preview.drawAll(character.instance.form, spriteX, spriteY);
    }
}
