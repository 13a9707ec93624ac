/*
 * Loads one atlas image at construction and cuts every icon from it as square regions addressed by
 * column and row. cells() walks runs of consecutive cells, wrapping onto following rows. All
 * regions share the one atlas texture, except front, back and side, which cellTexture copies into
 * textures of their own. getInstance creates the single shared instance on its first call and
 * keeps it in the static current field until something sets that back to null. The atlas pixmap
 * stays alive so that getTypeColor can read pixels later.
 */
package com.dortarix.switch_.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.switch_.u.final_.ui.panels.TextureUtils;

import de.matthiasmann.twl.renderer.Image;

/**
 * The UI's small icons (types, status conditions, genders, move categories, arrows and frames),
 * cut from the 16x16 cells of data/skin.png. Created on first use, after the UI renderer exists;
 * AndroidLauncher drops it (current = null) when the activity is destroyed.
 */
public final class Skin {
    private static final String ATLAS = "data/skin.png";
    /**
     * Side of one square cell in pixels; cell() multiplies column and row by it, so column 2, row
     * 3 starts at pixel (32, 48).
     */
    private static final int CELL = 16;

    /**
     * Public and writable so it can be cleared; the next getInstance then builds a fresh Skin and
     * reloads the atlas.
     */
    public static Skin current;

    /**
     * Kept rather than freed after the texture is made, because cellTexture and getTypeColor read
     * pixels from it.
     */
    private final Pixmap pixmap;
    public final Texture texture;
    /** By PokemonType code. */
    private final TextureRegion[] typeIcons;
    private final Image[] typeImages;
    private final TextureRegion[] categoryIcons;
    public final TextureRegion[] statusIcons;
    public final TextureRegion[] conditionIcons;
    public final TextureRegion[] ivHpIcons;
    public final TextureRegion[] tooltipIcons;
    /** Male, female, genderless. */
    public final TextureRegion[] genderIcons;
    public final Image[] genderImages;
    /** Slot frames by gender. */
    public final TextureRegion[] frames;
    public final TextureRegion[] shinyFrames;
    public final TextureRegion[] levelIcons;
    public final TextureRegion eggRegion;
    public final TextureRegion blankRegion;
    public final TextureRegion backdrop;
    public final TextureRegion dayIcon;
    public final TextureRegion nightIcon;
    public final TextureRegion arrow;
    private final TextureRegion arrowUpIcon;
    private final TextureRegion arrowDownIcon;
    private final TextureRegion editIcon;
    private final TextureRegion variantIcon;
    /** The dark-map panel: corners[0] is the lit square around the player, edge the darkness. */
    public final TextureRegion[] corners;
    public final TextureRegion edge;
    /** The trainer card's three views of the player (front, back, side). */
    public final Texture front;
    public final Texture back;
    public final Texture side;
    /** The shadow drawn under characters on the field. */
    public final Sprite shadow;
    public final Image widgetFrame;
    public final Image smallFrame;
    public final Image moveFrame;

    private Skin() {
        // Textures are created here, so construction has to run on the thread that owns the
        // graphics context.
        this.pixmap = new Pixmap(Gdx.files.internal(ATLAS));
        this.texture = new Texture(this.pixmap);
        // Nineteen cells from the top-left; if a row holds fewer than nineteen cells, the run
        // continues from the start of row 1.
        this.typeIcons = this.cells(0, 0, 19);
        this.typeImages = new Image[this.typeIcons.length];
        for (int i = 0; i < this.typeIcons.length; i++) {
            // One TWL Image per type icon, built once here so that getTypeImage hands out the same
            // object on every call.
            this.typeImages[i] = TextureUtils.regionToDynamicImage(this.typeIcons[i]);
        }
        this.statusIcons = this.cells(3, 1, 5);
        // The same array as statusIcons, not a copy, so both names index the same five regions.
        this.conditionIcons = this.statusIcons;
        this.genderIcons = this.cells(8, 1, 3);
        this.genderImages = new Image[this.genderIcons.length];
        for (int i = 0; i < this.genderIcons.length; i++) {
            this.genderImages[i] = TextureUtils.regionToDynamicImage(this.genderIcons[i]);
        }
        this.categoryIcons = this.cells(11, 1, 3);
        this.eggRegion = this.cell(14, 1);
        this.shinyFrames = this.cells(15, 1, 1);
        this.tooltipIcons = this.cells(0, 2, 6);
        this.ivHpIcons = this.cells(6, 2, 8);
        this.dayIcon = this.cell(14, 2);
        this.nightIcon = this.cell(15, 2);
        this.levelIcons = this.cells(0, 3, 2);
        this.arrowUpIcon = this.cell(2, 3);
        this.arrowDownIcon = this.cell(3, 3);
        // arrow is the down-arrow region itself.
        this.arrow = this.arrowDownIcon;
        this.editIcon = this.cell(4, 3);
        this.variantIcon = this.cell(5, 3);
        this.blankRegion = this.cell(6, 3);
        this.backdrop = this.cell(7, 3);
        this.widgetFrame = TextureUtils.regionToDynamicImage(this.cell(8, 3));
        // All three frame fields hold the one Image built from cell (8, 3).
        this.smallFrame = this.widgetFrame;
        this.moveFrame = this.widgetFrame;
        this.frames = this.cells(9, 3, 3);
        this.corners = this.cells(12, 3, 1);
        // edge and backdrop are the same region.
        this.edge = this.backdrop;
        this.shadow = new Sprite(this.cell(13, 3));
        this.front = this.cellTexture(9, 3);
        this.back = this.cellTexture(10, 3);
        this.side = this.cellTexture(11, 3);
    }

    /**
     * Lazily creates the shared instance; later calls return it unchanged until current is set to
     * null.
     */
    public static Skin getInstance() {
        if (current == null) {
            current = new Skin();
        }
        return current;
    }

    private TextureRegion cell(int column, int row) {
        return new TextureRegion(this.texture, column * CELL, row * CELL, CELL, CELL);
    }

    /** A texture of its own holding one cell, for callers that take whole textures. */
    private Texture cellTexture(int column, int row) {
        Pixmap cell = new Pixmap(CELL, CELL, Pixmap.Format.RGBA8888);
        cell.drawPixmap(this.pixmap, 0, 0, column * CELL, row * CELL, CELL, CELL);
        Texture texture = new Texture(cell);
        // The pixels are uploaded when the texture is built, so the temporary pixmap can be freed
        // straight after.
        cell.dispose();
        return texture;
    }

    /** count cells from (column, row), continuing on the next row. */
    private TextureRegion[] cells(int column, int row, int count) {
        TextureRegion[] regions = new TextureRegion[count];
        // Cells per atlas row, from the texture width; any pixels past the last full cell are
        // ignored.
        int perRow = this.texture.getWidth() / CELL;
        for (int i = 0; i < count; i++) {
            // Flattens the start cell to a linear index, adds i, then splits it back into column
            // and row; with 16 cells a row, cells(15, 1, 3) gives (15, 1), (0, 2) and (1, 2).
            int index = row * perRow + column + i;
            regions[i] = this.cell(index % perRow, index / perRow);
        }
        return regions;
    }

    public TextureRegion getTypeIcon(int code) {
        // code is used directly as an index, so a code outside the nineteen icons throws
        // ArrayIndexOutOfBoundsException.
        return this.typeIcons[code];
    }

    public Image getTypeImage(int code) {
        return this.typeImages[code];
    }

    /** The colour of the type's icon, read from the atlas. */
    public Color getTypeColor(int code) {
        TextureRegion icon = this.typeIcons[code];
        // Samples the icon's top-left pixel; Pixmap.getPixel returns RGBA8888, which is the
        // packing the Color(int) constructor reads.
        return new Color(this.pixmap.getPixel(icon.getRegionX(), icon.getRegionY()));
    }

    /** Gender 0 male, 1 female; -1 (genderless) gets the third icon. */
    public TextureRegion getGenderIcon(int gender) {
        // Any negative value maps to the third icon; a value above 2 throws
        // ArrayIndexOutOfBoundsException.
        return this.genderIcons[gender < 0 ? 2 : gender];
    }

    /** Physical, special, status. */
    public TextureRegion getCategoryIcon(int index) {
        // Only 0 to 2 are valid, since there are three category regions.
        return this.categoryIcons[index];
    }

    public TextureRegion getArrowUpIcon() {
        return this.arrowUpIcon;
    }

    public TextureRegion getArrowDownIcon() {
        return this.arrowDownIcon;
    }

    public TextureRegion getEditIcon() {
        return this.editIcon;
    }

    public TextureRegion getVariantIcon() {
        return this.variantIcon;
    }
}
