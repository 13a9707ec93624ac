/*
 * Loads clothing and body images from the sprite pack into textures, stores them as regions on
 * their sprite sheets and draws avatars from those regions. init() decodes every form once. After
 * that, getRegion() and its helpers look regions up by kind, slot, form, frame and layer, and
 * return null wherever one is missing, so the drawing methods skip it. drawLayer() and
 * drawRegion() render through per-slot 3D sprites held in layerSprites and placed by the shared
 * tmpTransform, while the build methods hand out new sprites for battle use. dispose() frees every
 * texture that init() made.
 */
package com.dortarix.client.ui.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.Palette;
import com.dortarix.ax.sprites.SpriteData;
import com.dortarix.ax.sprites.SpriteKind;
import com.dortarix.ax.sprites.SpriteSheet;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.parts.Outfit;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The player sprite cache: it turns the clothing forms read from addons.pak (ClothingSlot, Form,
 * SpriteSheet) into texture regions and draws avatars from them, in 2D on the map, as
 * camera-facing 3D layers, and as battle sprites. A region is addressed by sprite kind, slot, form,
 * frame and layer slot (0 to 5; body drawings use the slots from 3 up). The body forms are
 * ClothingSlot.baseForms, indexed by body type. With colorSwap the layers are tinted with the
 * outfit's colour for their slot.
 */
public class SpriteCache2 {
    private static final Logger LOG = LoggerFactory.getLogger(SpriteCache2.class);
    public static final String PAK = "data/sprites/addons.pak";

    /** Scratch values for the billboard transform of the avatar being drawn in 3D. */
    public static final Vector3 tmpForward = new Vector3();
    public static final Vector3 tmpRight = new Vector3();
    public static final Vector3 tmpUp = new Vector3();
    public static final Vector3 tmpScale = new Vector3(1f, 1f, 1f);
    public static final Quaternion tmpRotation = new Quaternion();
    public static final Matrix4 tmpTransform = new Matrix4();

    /** The 3D layer sprites of the avatar being drawn, [layer][slot index]; each renderer hands in its own. */
    public com.dortarix.ax.sprite.Sprite2[][] layerSprites;

    /**
     * Back to front: later slots draw over earlier ones, so the hat lands on the hair, and the
     * fishing rod and bike lie just above the body, under all clothing.
     */
    private static final ClothingSlot[] DRAW_ORDER = {ClothingSlot.FISHING_ROD, ClothingSlot.BIKE,
        ClothingSlot.LEGGINGS, ClothingSlot.FOOTWEAR, ClothingSlot.GLOVES, ClothingSlot.TOP, ClothingSlot.BACK,
        ClothingSlot.FACIAL_HAIR, ClothingSlot.EYES, ClothingSlot.HAIR, ClothingSlot.HAT};

    /**
     * Every texture made by decode() is kept here; only dispose() frees them.
     */
    private final Array<Texture> textures = new Array<>();

    /**
     * Overlay sprites of animated map tiles (ChargeEffect), one per animation frame, keyed region *
     * 10000 + tile index as ActionRegistry keys its tile animations. No loader for them is in the
     * tree, so the map stays empty and tiles draw without overlays.
     */
    private final IntMap<Sprite[]> tileSprites = new IntMap<>();

    /**
     * Decodes the images of the loaded forms (SpriteLoader.load(PAK) must have run). Each stored
     * image is an image file of its own; entries packed into another image are left without a
     * region.
     */
    public void init() {
        FileHandle file = Gdx.files.internal(PAK);
        // Without the pack no region is ever set, so every lookup returns null and nothing is
        // drawn for body or clothing.
        if (!file.exists()) {
            LOG.warn(PAK + " is missing; avatars are drawn without clothing sprites");
            return;
        }
        // The whole pack is read into memory once, and each entry is sliced out of it at its
        // absolute position.
        ByteBuffer data = ByteBuffer.wrap(file.readBytes());
        for (Form form : ClothingSlot.baseForms) {
            decode(form, data);
        }
        for (ClothingSlot slot : ClothingSlot.values()) {
            for (Form form : slot.forms.getAll()) {
                decode(form, data);
            }
        }
    }

    private void decode(Form form, ByteBuffer data) {
        for (SpriteKind kind : SpriteKind.VALUES) {
            SpriteSheet sheet = form.getSpriteSheet(kind);
            if (sheet == null) {
                continue;
            }
            // Each frame is probed in all six layer slots; empty, packed or zero-length entries
            // stay without a region.
            for (byte frame = 0; frame < sheet.frames.length; frame++) {
                for (byte layer = 0; layer < 6; layer++) {
                    SpriteData entry = sheet.getSpriteData(frame, layer);
                    if (entry == null || entry.isPacked || entry.dataLength <= 0) {
                        continue;
                    }
                    byte[] bytes = new byte[entry.dataLength];
                    data.position(entry.dataPosition);
                    data.get(bytes);
                    try {
                        Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                        Texture texture = new Texture(pixmap);
                        // The pixmap is freed once its pixels are uploaded; the texture is kept in
                        // textures.
                        pixmap.dispose();
                        textures.add(texture);
                        sheet.setRegion(layer, frame, new TextureRegion(texture));
                    } catch (RuntimeException e) {
                        LOG.warn("Unreadable sprite: form " + form.index + " " + kind + " frame " + frame, e);
                    }
                }
            }
            // loaded is set once every frame has been tried, whether or not each one decoded.
            sheet.loaded = true;
        }
    }

    /** The region of a clothing form; with fallBack a form without it lends form 0's. */
    public TextureRegion getRegion(SpriteKind kind, ClothingSlot slot, byte form, byte frame, byte layer,
            boolean fallBack) {
        TextureRegion region = regionOf(slot.findForm(form), kind, frame, layer);
        // Form 0 is not asked twice, so a region missing from form 0 gives null. Example: form 7
        // without frame 2 lends form 0's frame 2.
        if (region == null && fallBack && form != 0) {
            region = regionOf(slot.findForm((byte) 0), kind, frame, layer);
        }
        return region;
    }

    private static TextureRegion regionOf(Form form, SpriteKind kind, byte frame, byte layer) {
        // A form the slot doesn't have, or one without that sprite kind, gives null instead of
        // throwing.
        if (form == null || form.getSpriteSheet(kind) == null) {
            return null;
        }
        return form.getSpriteSheet(kind).getRegion(layer, frame);
    }

    /** Hair (entry 0) and hat (entry 1) of one frame and layer slot. */
    public TextureRegion[] getRegions(SpriteKind kind, byte hair, byte hat, byte frame, byte layer, boolean fallBack) {
        return new TextureRegion[] {getRegion(kind, ClothingSlot.HAIR, hair, frame, layer, fallBack),
            getRegion(kind, ClothingSlot.HAT, hat, frame, layer, fallBack)};
    }

    public TextureRegion[] getHairHatRegions(SpriteKind kind, byte hair, byte hat, byte frame, byte layer) {
        return getRegions(kind, hair, hat, frame, layer, false);
    }

    /** A frame of a body form (ClothingSlot.baseForms[bodyType]). */
    public TextureRegion getBodyRegion(SpriteKind kind, byte bodyType, int frame) {
        // An out-of-range body type gives null, and drawAvatar then draws the clothing only.
        if (bodyType < 0 || bodyType >= ClothingSlot.baseForms.length) {
            return null;
        }
        // Only layer slot 0 of the body sheet is read, and frame is cast to byte.
        return regionOf(ClothingSlot.baseForms[bodyType], kind, (byte) frame, (byte) 0);
    }

    private static Color colorOf(Outfit outfit, ClothingSlot slot, boolean colorSwap) {
        // Without colorSwap every layer draws untinted, in white.
        return colorSwap ? outfit.getCachedEntry(slot).libgdxColor : Color.WHITE;
    }

    /** Draws the avatar in 2D at (x, y): the body, then its clothing back to front. */
    public void drawAvatar(SpriteBatch batch, Avatar avatar, byte frame, int x, int y, boolean colorSwap) {
        // The batch colour is copied and restored at the end, so the caller's tint survives the
        // per-layer colours set below.
        Color previous = batch.getColor().cpy();
        TextureRegion body = getBodyRegion(SpriteKind.OW, avatar.outfit.variant, frame);
        if (body != null) {
            // The body draws in whatever colour the batch already had.
            batch.draw(body, x, y);
        }
        for (ClothingSlot slot : DRAW_ORDER) {
            byte form = avatar.outfit.getSlotValue(slot);
            // UNSET slots are skipped entirely, and only layer slots 0 to 2 are read for clothing.
            if (form == Form.UNSET) {
                continue;
            }
            for (byte layer = 0; layer < 3; layer++) {
                TextureRegion region = getRegion(SpriteKind.OW, slot, form, frame, layer, false);
                if (region != null) {
                    // layer 2 holds the parts that keep their own colours
                    batch.setColor(layer == 2 ? Color.WHITE : colorOf(avatar.outfit, slot, colorSwap));
                    batch.draw(region, x, y);
                }
            }
        }
        batch.setColor(previous);
    }

    /** Draws one clothing slot of the avatar as 3D layers at tmpTransform. */
    public void drawLayer(ModelBatch modelBatch, Environment environment, Avatar avatar, ClothingSlot slot, byte frame,
            Palette colors, boolean colorSwap) {
        byte form = avatar.outfit.getSlotValue(slot);
        if (form == Form.UNSET) {
            return;
        }
        for (byte layer = 0; layer < 3; layer++) {
            TextureRegion region = getRegion(SpriteKind.OW, slot, form, frame, layer, false);
            if (region != null) {
                drawRegion(layer, modelBatch, environment, region, slot, form, layer == 2 ? null : colors, colorSwap);
            }
        }
    }

    /** Draws one region on the layer sprite of its slot; null colors keeps the region's own colours. */
    public void drawRegion(int layer, ModelBatch modelBatch, Environment environment, TextureRegion region,
            ClothingSlot slot, byte form, Palette colors, boolean colorSwap) {
        // One sprite per layer and slot is reused across frames. It is created on first use and
        // sized from that first region; later calls only swap its region.
        com.dortarix.ax.sprite.Sprite2 sprite = layerSprites[layer][slot.index];
        if (sprite == null) {
            sprite = com.dortarix.ax.sprite.Sprite2.create(region.getRegionWidth(), region.getRegionHeight(), region);
            layerSprites[layer][slot.index] = sprite;
        } else {
            sprite.setRegion(region);
        }
        // Tinting needs both colorSwap and a palette; drawLayer passes null for layer 2, so that
        // layer always draws white.
        sprite.setColor(colorSwap && colors != null ? colors.libgdxColor : Color.WHITE);
        // The transform is copied from the shared tmpTransform, so the caller must place the
        // avatar there before this call.
        sprite.worldTransform.set(tmpTransform);
        modelBatch.render(sprite, environment);
    }

    /** The battle frames of the outfit's body (the THROW sheet), one 2D sprite per frame. */
    public com.dortarix.switch_.sprite.Sprite2[] buildSprites(Outfit outfit) {
        return bodySprites(outfit, SpriteKind.THROW);
    }

    /** The profile pictures of the outfit's body, one 2D sprite per frame. */
    public com.dortarix.switch_.sprite.Sprite2[] buildModels(Outfit outfit) {
        return bodySprites(outfit, SpriteKind.PROFILE);
    }

    private com.dortarix.switch_.sprite.Sprite2[] bodySprites(Outfit outfit, SpriteKind kind) {
        List<com.dortarix.switch_.sprite.Sprite2> sprites = new ArrayList<>();
        byte body = outfit.variant;
        // A body type out of range, or one without the sheet, gives an empty array rather than
        // null.
        if (body >= 0 && body < ClothingSlot.baseForms.length && ClothingSlot.baseForms[body].getSpriteSheet(kind) != null) {
            SpriteSheet sheet = ClothingSlot.baseForms[body].getSpriteSheet(kind);
            for (byte frame = 0; frame < sheet.frames.length; frame++) {
                TextureRegion region = sheet.getRegion((byte) 0, frame);
                // Frames without a region are left out, so an index in the array need not equal
                // the frame number.
                if (region != null) {
                    sprites.add(new com.dortarix.switch_.sprite.Sprite2(region));
                }
            }
        }
        return sprites.toArray(new com.dortarix.switch_.sprite.Sprite2[0]);
    }

    /** The clothing of the outfit's battle picture as 3D sprites, tinted with the outfit's colours. */
    public List<com.dortarix.ax.sprite.Sprite2> buildExtraSprites(Outfit outfit) {
        List<com.dortarix.ax.sprite.Sprite2> sprites = new ArrayList<>();
        for (ClothingSlot slot : DRAW_ORDER) {
            byte form = outfit.getSlotValue(slot);
            // Only frame 0, layer slot 0 of each worn slot's THROW sheet is used, in DRAW_ORDER,
            // and tinting is always on.
            TextureRegion region = form == Form.UNSET ? null : getRegion(SpriteKind.THROW, slot, form, (byte) 0, (byte) 0, false);
            if (region != null) {
                com.dortarix.ax.sprite.Sprite2 sprite = com.dortarix.ax.sprite.Sprite2.createFromRegion(region);
                sprite.setColor(colorOf(outfit, slot, true));
                sprites.add(sprite);
            }
        }
        return sprites;
    }

    /** The overlay sprite of frame of the tile keyed region * 10000 + tile index, or null. */
    public Sprite getSprite(int key, int frame) {
        Sprite[] frames = tileSprites.get(key);
        // Unknown keys and frames out of range give null. Example: region 2, tile 45 is key 20045.
        return frames == null || frame < 0 || frame >= frames.length ? null : frames[frame];
    }

    public void dispose() {
        // The sheets keep their regions after this runs, so nothing may draw from them afterwards.
        for (Texture texture : textures) {
            texture.dispose();
        }
        textures.clear();
    }
}
