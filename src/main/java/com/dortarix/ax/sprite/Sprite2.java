/*
 * Draws a textured rectangle, centred on its origin, as a sprite in a 3D scene. The mesh comes
 * from a static cache keyed by size. The material carries the texture, a diffuse colour, and
 * optionally blending with alpha test and an overlay colour. Setters change position, rotation and
 * scale and mark the transform stale; updateTransform then rebuilds worldTransform, which the base
 * class copies into each renderable. advanceAnimation writes the current frame of an optional
 * animation into the texture attribute, while setFlip and setRegionWithUv rewrite the UV offset
 * and scale to mirror the image.
 */
package com.dortarix.ax.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.switch_.overlay.OverlayColorAttribute;

import gnu.trove.map.hash.TIntObjectHashMap;

public class Sprite2 extends SpriteRenderableBase {

    private Animation<TextureRegion> animation;
    private float elapsedTime;
    public int width;
    public int height;
    private boolean mirrored;
    public final Vector3 position;
    public final Quaternion rotation;
    public final Vector3 scale;
    /**
     * False marks worldTransform as stale: each transform setter clears it, and updateTransform
     * rebuilds the matrix and sets it to true, so setters have no visible effect until
     * updateTransform runs.
     */
    public boolean transformDirty = false;
    public TextureAttribute textureAttribute;
    /** Battle state the battle commands leave on the Pokémon's sprite. */
    public byte catchValue;
    public byte speed;
    public byte soundId;
    public short stage;
    /**
     * Set only by the constructors, not by setRegion or advanceAnimation, so setFlip always
     * mirrors this region rather than the current animation frame.
     */
    private TextureRegion region;
    private ColorAttribute colorAttribute;
    private OverlayColorAttribute blendAttribute;

    /**
     * Scratch vectors shared by every instance, so setAxes and orientTowards must not run on two
     * threads at once.
     */
    private static final Vector3 tmpAxisX = new Vector3();
    private static final Vector3 tmpAxisY = new Vector3();
    private static final Vector3 tmpDirection = new Vector3();

    /**
     * One Model per packed size and flag value, built on first use and reused by every later
     * sprite of that size; mirrored sizes go to colorModelCache, others to plainModelCache.
     */
    private static TIntObjectHashMap<Model> colorModelCache = new TIntObjectHashMap<>();
    private static TIntObjectHashMap<Model> plainModelCache = new TIntObjectHashMap<>();


    private static Model buildRectModel(int width, int height, boolean mirrored) {
        width = Math.abs(width);
        height = Math.abs(height);
        // cache key packs width and height into one int
        int exc = width << 16 | height;
        Model rect = mirrored ? colorModelCache.get(exc) : plainModelCache.get(exc);
        if (rect == null) {
            final float hw = width / 2f;
            final float hh = height / 2f;
            // Quad in the XY plane at z=0 from (-w/2,-h/2) to (w/2,h/2); only the mirrored variant
            // carries normals, so the two caches hold different vertex layouts.
            rect = new ModelBuilder().createRect(
                    -hw, -hh, 0f, hw, -hh, 0f, hw, hh, 0f, -hw, hh,
                    0f, 1f, 1f, 1f,
                    new Material(ColorAttribute.createDiffuse(Color.WHITE)),
                    VertexAttributes.Usage.Position | VertexAttributes.Usage.TextureCoordinates |
                            (mirrored ? VertexAttributes.Usage.Normal : 0)
            );
            if (!mirrored) {
                plainModelCache.put(exc, rect);
            } else {
                colorModelCache.put(exc, rect);
            }
        }
        return rect;
    }

    public final void setRegion(TextureRegion currentFrame) {
        this.textureAttribute.set(currentFrame);
    }

    /**
     * Time accumulates without reset, so the key frame depends on the total elapsed time and the
     * play mode; sprites without an animation, including every copy, ignore the call.
     */
    public final void advanceAnimation(float delta) {
        if (this.animation != null) {
            this.elapsedTime += delta;
            this.setRegion(this.animation.getKeyFrame(this.elapsedTime));
        }
    }

    /**
     * With b true the U range runs backwards: for u 0.25 and u2 0.5, offsetU is 0.5 and scaleU is
     * -0.25, mirroring the frame horizontally while V keeps its normal order.
     */
    public final void setRegionWithUv(TextureRegion region, boolean b) {
        this.textureAttribute.set(region);
        if (b) {
            float u = region.getU();
            float u2 = region.getU2();
            float v = region.getV();
            float v2 = region.getV2();

            this.textureAttribute.offsetU = u2;
            this.textureAttribute.offsetV = v;
            this.textureAttribute.scaleU = u - this.textureAttribute.offsetU;
            this.textureAttribute.scaleV = v2 - this.textureAttribute.offsetV;
        }
    }

    public final Color getBlendColor() {
        return this.blendAttribute != null ? this.blendAttribute.color : null;
    }

    public final void loop() {
        if (this.animation != null) {
            this.animation.setPlayMode(Animation.PlayMode.LOOP);
        }
    }


    /**
     * Position, rotation and scale start fresh, the colour resets to white, and the animation is
     * not carried over; the region is. The original's texture attribute object goes into this
     * material as is, so frame changes on the original also show here.
     */
    private Sprite2(Sprite2 other) {
        // The mesh is shared through the cache, but the base class gives this copy its own
        // material, so the attributes set below don't affect the original.
        super(buildRectModel(other.width, other.height, other.mirrored));
        this.width = other.width;
        this.height = other.height;
        this.mirrored = other.mirrored;

        position = new Vector3();
        rotation = new Quaternion();
        scale = new Vector3(1f, 1f, 1f);

        if (other.textureAttribute != null) {
            this.textureAttribute = other.textureAttribute;
            this.material.set(other.textureAttribute);
        }
        this.region = other.region;

        // The copy gets an alpha-test threshold of 0.01, not the 0.1 the other constructor sets,
        // so more faint texels stay visible.
        if (other.material.has(BlendingAttribute.Type)) {
            this.material.set(new BlendingAttribute(1f));
            this.material.set(new FloatAttribute(FloatAttribute.AlphaTest, 0.01f));
        }

        this.colorAttribute = new ColorAttribute(ColorAttribute.Diffuse, Color.WHITE);
        this.material.set(colorAttribute);

        // A fresh overlay attribute with id byte 0 is added; the original's overlay colour is not
        // copied.
        if (other.blendAttribute != null) {
            this.blendAttribute = new OverlayColorAttribute(OverlayColorAttribute.ID, (byte) 0);
            this.material.set(blendAttribute);
        }
    }

    /**
     * Every sprite built here starts with the mirrored mesh, the one that has normals, whatever
     * the factory method.
     */
    private Sprite2(int width, int height, TextureRegion texture, boolean colorPacked) {
        super(buildRectModel(width, height, true));
        this.width = width;
        this.height = height;
        this.mirrored = true;

        position = new Vector3();
        rotation = new Quaternion();
        scale = new Vector3(1f, 1f, 1f);

        this.textureAttribute = new TextureAttribute(TextureAttribute.Diffuse, texture);
        this.region = texture;

        this.material.set(textureAttribute);
        this.material.set(new BlendingAttribute(1f));
        // Blending plus alpha test drops near-transparent texels instead of drawing them into the
        // depth buffer.
        this.material.set(new FloatAttribute(FloatAttribute.AlphaTest, 0.1f));
        this.colorAttribute = new ColorAttribute(ColorAttribute.Diffuse, Color.WHITE);
        this.material.set(colorAttribute);

        // Only with colorPacked does the sprite get an overlay colour; without it, getBlendColor
        // and getColor return null and setBlendColor does nothing.
        if (colorPacked) {
            this.blendAttribute = new OverlayColorAttribute(OverlayColorAttribute.ID, (byte) 0);
            this.material.set(blendAttribute);
        }
    }

    /**
     * X is up × direction, Y is direction × X, and Z is direction, which gives an orthonormal
     * basis; direction must not be parallel to up, or the cross product is zero.
     */
    private void setAxes(Vector3 direction, Vector3 up) {
        tmpAxisX.set(up).crs(direction).nor();
        tmpAxisY.set(direction).crs(tmpAxisX).nor();
        rotation.setFromAxes(
                tmpAxisX.x, tmpAxisY.x, direction.x,
                tmpAxisX.y, tmpAxisY.y, direction.y,
                tmpAxisX.z, tmpAxisY.z, direction.z
        );
        // Clearing the flag first makes updateTransform rebuild worldTransform right away with the
        // new rotation.
        transformDirty = false;
        updateTransform();
    }

    /**
     * Rotating -90° about X carries the quad's +Y edge to -Z and its face to +Y, laying it flat in
     * the XZ plane; this replaces any earlier rotation.
     */
    public final void setUpright() {
        this.rotation.set(Vector3.X, -90f);
        this.transformDirty = false;
    }

    /**
     * The transform is marked stale only when a value actually changes, so repeated calls with the
     * same scale cost nothing; z keeps its old value.
     */
    public final void setScaleXY(float scaleX, float scaleY) {
        if (this.scale.x != scaleX || this.scale.y != scaleY) {
            this.scale.x = scaleX;
            this.scale.y = scaleY;
            this.transformDirty = false;
        }
    }

    /**
     * Swaps only the mesh, to the cached quad of the same size with or without normals; the
     * material and transform stay as they are.
     */
    public final void setMirrored(boolean mirrored) {
        if (this.mirrored != mirrored) {
            this.mirrored = mirrored;
            Model model = buildRectModel(this.width, this.height, mirrored);
            NodePart part = model.nodes.first().parts.first();
            this.meshPart = part.meshPart;
        }
    }

    public final void setColor(Color gdxColor) {
        this.colorAttribute.color.set(gdxColor);
    }

    /**
     * Replaces the whole rotation, discarding any orientation set by orientTowards or setUpright.
     */
    public final void setRotationZ(float angle) {
        this.rotation.set(Vector3.Z, angle);
        this.transformDirty = false;
    }

    public final void setBlendColor(float v, float v1, float v2, float v3) {
        if (this.blendAttribute != null) {
            this.blendAttribute.color.set(v, v1, v2, v3);
        }
    }

    /**
     * Only x and y are compared, so a scale that differs from v only in z is left unchanged.
     */
    public final void setScale(float v) {
        if (this.scale.x != v || this.scale.y != v) {
            this.scale.set(v, v, v);
            this.transformDirty = false;
        }
    }

    public final void setFrameDuration(float frameDuration) {
        if (this.animation != null) {
            this.animation.setFrameDuration(frameDuration);
        }
    }

    /**
     * Copies the components, so later changes to the caller's vector do not move the sprite.
     */
    public final void setPosition(Vector3 translation) {
        this.position.set(translation);
        this.transformDirty = false;
    }

    /**
     * Without flips the offset is the region start and the scale its width (u 0.25, u2 0.5 gives
     * offsetU 0.25, scaleU 0.25); flipping swaps both ends (offsetU 0.5, scaleU -0.25).
     */
    public final void setFlip(boolean flipX, boolean flipY) {
        // UV offset
        this.textureAttribute.offsetU = flipX ? region.getU2() : region.getU();
        this.textureAttribute.offsetV = flipY ? region.getV2() : region.getV();

        // UV scale
        this.textureAttribute.scaleU = flipX ? region.getU() - this.textureAttribute.offsetU : region.getU2() - this.textureAttribute.offsetU;
        this.textureAttribute.scaleV = flipY ? region.getV() - this.textureAttribute.offsetV : region.getV2() - this.textureAttribute.offsetV;
    }

    public final Color getColor() {
        // Returns the live diffuse colour, so changes to it show when the sprite is drawn; returns
        // null for sprites without the overlay attribute.
        return this.blendAttribute != null ? this.colorAttribute.color : null;
    }

    public final void setColorRgba(float v, float v1, float v2, float v3) {
        this.colorAttribute.color.set(v, v1, v2, v3);
    }

    public final void setPositionXyz(float x, float y, float z) {
        this.position.set(x, y, z);
        this.transformDirty = false;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public final Sprite2 copy() {
        return new Sprite2(this);
    }

    /**
     * regions must not be empty: the first frame sets the size, and frames advance every 0.1 s in
     * a loop.
     */
    public static Sprite2 createAnimated(TextureRegion[] regions) {
        Sprite2 sprite = new Sprite2(regions[0].getRegionWidth(), regions[0].getRegionHeight(), regions[0], true);
        sprite.animation = new Animation<>(0.1f, regions);
        sprite.animation.setPlayMode(Animation.PlayMode.LOOP);
        sprite.setRegion(regions[0]);
        // Scaling by 0.01 makes a 64-pixel-wide frame span 0.64 world units; because the scale
        // changes from 1, the transform is marked stale.
        sprite.setScale(0.01f);
        sprite.setBlendColor(1, 1, 1, 1);
        return sprite;
    }

    /**
     * create and createFromRegion add the overlay colour, while createPlain and createPlainSized
     * leave it out; createPlain and createFromRegion take their size from the region in pixels.
     */
    public static Sprite2 create(int width, int height, TextureRegion texture) {
        return new Sprite2(width, height, texture, true);
    }

    public static Sprite2 createPlain(TextureRegion texture) {
        return new Sprite2(texture.getRegionWidth(), texture.getRegionHeight(), texture, false);
    }

    public static Sprite2 createPlainSized(int width, int height, TextureRegion texture) {
        return new Sprite2(width, height, texture, false);
    }

    public static Sprite2 createFromRegion(TextureRegion texture) {
        return new Sprite2(texture.getRegionWidth(), texture.getRegionHeight(), texture, true);
    }


    /**
     * target must differ from position; the direction is normalised before the basis is built, and
     * the new transform applies at once.
     */
    public final void orientTowards(Vector3 target, Vector3 worldUp) {
        tmpDirection.set(target).sub(position).nor();
        setAxes(tmpDirection, worldUp);
    }


    /**
     * Composes translation, rotation and scale into worldTransform only when the flag says it is
     * stale; call it after setters and before rendering, or the old matrix is drawn.
     */
    public final void updateTransform() {
        if (!transformDirty) {
            worldTransform.set(position, rotation, scale);
            transformDirty = true;
        }
    }


}
