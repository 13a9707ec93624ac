/*
 * Extends the decal quad so each corner carries a second packed color, the mix color, alongside
 * the regular color, for 28 floats per quad. Static factories build a decal from one region, a
 * frame array, atlas regions or a ready animation, sizing it from the first region's pixel size at
 * 0.01 scale with alpha blending. Each frame, updateAnimation advances the animation and swaps the
 * texture region, and updateUVs writes that region's coordinates. resetVertices builds the local
 * quad and transformVertices then scales, rotates and translates those corners in place, so they
 * must run in that order. Named animations can be registered and switched with playAnimation.
 */
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;

import java.util.HashMap;

public class DecalExt extends Decal {
    /**
     * Floats per quad: four corners of seven floats each.
     */
    public static final int SIZE = 28;
    /**
     * Each corner has stride 7, ordered position x, y, z, packed color C, packed mix color A, then
     * u, v. Corner n starts at 7*(n-1), so X3 is 14. The corners are top-left, top-right,
     * bottom-left and bottom-right, as resetVertices lays them out.
     */
    public static final int X1 = 0, Y1 = 1, Z1 = 2, C1 = 3, A1 = 4;
    public static final int U1 = 5, V1 = 6, X2 = 7, Y2 = 8, Z2 = 9, C2 = 10, A2 = 11;
    public static final int U2 = 12, V2 = 13, X3 = 14, Y3 = 15, Z3 = 16, C3 = 17, A3 = 18;
    public static final int U3 = 19, V3 = 20, X4 = 21, Y4 = 22, Z4 = 23, C4 = 24, A4 = 25;
    public static final int U4 = 26, V4 = 27;

    /**
     * Multiplier on frame time in updateAnimation; 2 plays twice as fast and 0 freezes the
     * animation.
     */
    public float timeScale = 1f;

    private static final int VERTEX_SIZE = 7;

    private Animation<TextureRegion> animation;
    /**
     * Created lazily by addAnimation and null until then.
     */
    private HashMap<String, Animation<TextureRegion>> animations;
    /**
     * Seconds into the current animation; playAnimation resets it to zero.
     */
    private float stateTime;

// C = Color

    private Color colorMix = new Color(1f,1f,1f,1f);

    /**
     * Forces the given animation to LOOP, which changes the caller's object, and shows frame 0
     * first. Dimensions are the region's pixel size, and scale 0.01 turns them into world units: a
     * 64x32 region becomes 0.64 by 0.32.
     */
    public static DecalExt newDecal(Animation<TextureRegion> animation) {
        DecalExt decal = new DecalExt();
        // Must be allocated before the setters run, since setColorMix writes into it.
        decal.vertices = new float[SIZE];
        decal.animation = animation;
        decal.animation.setPlayMode(Animation.PlayMode.LOOP);
        decal.setTextureRegion(animation.getKeyFrame(0));
        decal.setBlending(
                GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        decal.dimensions.x = decal.getTextureRegion().getRegionWidth();
        decal.dimensions.y = decal.getTextureRegion().getRegionHeight();
        decal.setScale(0.01f);
        decal.setColorMix(1f,1f,1f,1f);
        return decal;
    }

    /**
     * A decal with no animation, so updateAnimation leaves its region unchanged.
     */
    public static DecalExt newDecal(TextureRegion textureRegion) {
        DecalExt decal = new DecalExt();
        decal.vertices = new float[SIZE];
        decal.setTextureRegion(textureRegion);
        decal.setBlending(
                GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        decal.dimensions.x = textureRegion.getRegionWidth();
        decal.dimensions.y = textureRegion.getRegionHeight();
        decal.setScale(0.01f);
        decal.setColorMix(1f,1f,1f,1f);
        return decal;
    }

    /**
     * Frames play at 0.1 seconds each. The list must be non-empty, because its first region sizes
     * the decal.
     */
    public static DecalExt newDecal(Array<TextureAtlas.AtlasRegion> atlasRegions) {
        DecalExt decal = new DecalExt();
        decal.vertices = new float[SIZE];
        decal.animation = new Animation<TextureRegion>(0.1f,atlasRegions);
        decal.animation.setPlayMode(Animation.PlayMode.LOOP);
        decal.setTextureRegion(atlasRegions.get(0));
        decal.setBlending(
                GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        decal.dimensions.x = atlasRegions.get(0).getRegionWidth();
        decal.dimensions.y = atlasRegions.get(0).getRegionHeight();
        decal.setColor(1f,1f,1f,1f);
        decal.setScale(0.01f);
        decal.setColorMix(1f,1f,1f,1f);
        return decal;
    }

    /**
     * Same as the atlas variant but with 0.2 seconds per frame; an empty array fails at index 0.
     */
    public static DecalExt newDecal(TextureRegion[] textureRegions) {
        DecalExt decal = new DecalExt();
        decal.vertices = new float[SIZE];
        decal.animation = new Animation<TextureRegion>(0.2f,textureRegions);
        decal.animation.setPlayMode(Animation.PlayMode.LOOP);
        decal.setTextureRegion(textureRegions[0]);
        decal.setBlending(
                GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        decal.dimensions.x = textureRegions[0].getRegionWidth();
        decal.dimensions.y = textureRegions[0].getRegionHeight();
        decal.setScale(0.01f);
        decal.setColorMix(1f,1f,1f,1f);
        return decal;
    }

    /**
     * Registering the same name again replaces the earlier animation.
     */
    public void addAnimation(String name, Animation<TextureRegion> anim) {
        if(animations == null) {
            animations = new HashMap<String, Animation<TextureRegion>>();
        }
        animations.put(name, anim);
    }

    /**
     * The copy shares the animation object but not the named animations map or the state time. It
     * takes its size from the current region rather than from this decal's dimensions.
     */
    @Override
    public DecalExt clone () {
        DecalExt decal = new DecalExt();
        decal.vertices = new float[SIZE];
        decal.rotation.set(rotation);
        // Copied, so moving the clone's offset leaves the original alone.
        decal.transformationOffset = transformationOffset == null ? null : transformationOffset.cpy();
        decal.position.set(position);
        decal.animation = animation;
        decal.setTextureRegion(getTextureRegion());
        decal.setBlending(
                GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        decal.dimensions.x = getTextureRegion().getRegionWidth();
        decal.dimensions.y = getTextureRegion().getRegionHeight();
        decal.setScale(scale.x, scale.y);
        decal.setColor(color);
        decal.setColorMix(colorMix.r, colorMix.g, colorMix.b, colorMix.a);

        return decal;
    }

    /**
     * Disposes only the texture of the first key frame, and only when an animation exists; a decal
     * made from a single region disposes nothing.
     */
    public void dispose() {
        if( animation != null && animation.getKeyFrames()[0] != null) {
            animation.getKeyFrames()[0].getTexture().dispose();
        }
    }
    public Color getColorMix() {
        return colorMix;
    }

    /**
     * An unknown name leaves the current animation playing, and a known one restarts from time
     * zero. addAnimation must have created the map first.
     */
    public void playAnimation(String animName) {
        if(animations.containsKey(animName)) {
            this.animation = animations.get(animName);
            stateTime = 0.0f;
        }
    }

    @Override
    protected void resetVertices () {
        float x0 = -dimensions.x / 2;
        float x1 = dimensions.x + x0;
        float y0 = dimensions.y / 2;
        float y1 = y0 - dimensions.y;

        vertices[X1] = x0;
        vertices[Y1] = y0;
        vertices[Z1] = 0;

        vertices[X2] = x1;
        vertices[Y2] = y0;
        vertices[Z2] = 0;

        vertices[X3] = x0;
        vertices[Y3] = y1;
        vertices[Z3] = 0;

        vertices[X4] = x1;
        vertices[Y4] = y1;
        vertices[Z4] = 0;

        // Clearing the flag marks the positions as local. transformVertices overwrites them in
        // place, so transforming twice without a reset would scale and rotate them again.
        updated = false;
    }

    public void setAnimationLoop() {
        if(this.animation != null) {
            this.animation.setPlayMode(Animation.PlayMode.LOOP);
        }
    }

    public void setAnimationTime(float frameDuration) {
        if(this.animation != null) {
            this.animation.setFrameDuration(frameDuration);
        }
    }

    /**
     * Takes a color already packed into a float and copies it unchanged into the four C slots.
     */
    public void setColor (float color) {
        this.color.set(NumberUtils.floatToIntColor(color));
        vertices[C1] = color;
        vertices[C2] = color;
        vertices[C3] = color;
        vertices[C4] = color;
    }

    @Override
    public void setColor (float r, float g, float b, float a) {
        this.color.set(r, g, b, a);
        // Packs the bytes as alpha, blue, green, red from high to low. For r=1, g=0.5, b=0, a=1
        // this gives 0xFF007FFF, since 255*0.5 truncates to 127.
        float color = NumberUtils.intToFloatColor(((int)(255 * a) << 24) | ((int)(255 * b) << 16) | ((int)(255 * g) << 8) | ((int)(255 * r)));
        vertices[C1] = color;
        vertices[C2] = color;
        vertices[C3] = color;
        vertices[C4] = color;
    }

    @Override
    public void setColor (Color color) {
        this.color.set(color);
        float color1 = color.toFloatBits();
        vertices[C1] = color1;
        vertices[C2] = color1;
        vertices[C3] = color1;
        vertices[C4] = color1;
    }

    /**
     * Uses the same packing as setColor, but writes to the A slots and stores the values in
     * colorMix.
     */
    public void setColorMix(float r, float g, float b, float a) {
        colorMix.set(r, g, b, a);
        float color = NumberUtils.intToFloatColor(((int)(255 * a) << 24) | ((int)(255 * b) << 16) | ((int)(255 * g) << 8) | ((int)(255 * r)));
        vertices[A1] = color;
        vertices[A2] = color;
        vertices[A3] = color;
        vertices[A4] = color;
    }

    public void setColorMix (Color color) {
        // Keeps the caller's Color object itself. Later edits to it show through getColorMix but
        // reach the vertices only on the next setColorMix.
        this.colorMix = color;
        float color1 = color.toFloatBits();
        vertices[A1] = color1;
        vertices[A2] = color1;
        vertices[A3] = color1;
        vertices[A4] = color1;
    }

    @Override
    protected void transformVertices () {
        // The offset is subtracted before scaling and rotating and added back afterwards, so the
        // decal turns and scales about the offset point instead of its centre.
        float ox=0,oy=0;

        if (transformationOffset != null) {
            ox = -transformationOffset.x;
            oy = -transformationOffset.y;
        }
        // top left vertice
        float vx = (vertices[X1] + ox) * scale.x;
        // Scale applies to x and y only; z stays as built, which is zero after resetVertices.
        float vy = (vertices[Y1] + oy) * scale.y;
        float vz = vertices[Z1];

        // Rotates as q times v times the conjugate of q. These three lines give the vector part of
        // q*v, and rw holds its scalar part.
        vertices[X1] = rotation.w * vx + rotation.y * vz - rotation.z * vy;
        vertices[Y1] = rotation.w * vy + rotation.z * vx - rotation.x * vz;
        vertices[Z1] = rotation.w * vz + rotation.x * vy - rotation.y * vx;

        float rw = -rotation.x * vx - rotation.y * vy - rotation.z * vz;

        // Conjugating in place lets the second product reuse the field. The conjugate after it
        // restores the rotation, which every following corner and frame needs unchanged.
        rotation.conjugate();

        vx = vertices[X1];
        vy = vertices[Y1];
        vz = vertices[Z1];

        vertices[X1] = rotation.x * rw + rotation.w * vx + rotation.z * vy - rotation.y * vz;
        vertices[Y1] = rotation.y * rw + rotation.w * vy + rotation.x * vz - rotation.z * vx;
        vertices[Z1] = rotation.z * rw + rotation.w * vz + rotation.y * vx - rotation.x * vy;

        rotation.conjugate();
        // With identity rotation, scale 0.01, no offset and position (5,0,0), the top-left corner
        // (-32,16,0) ends at (4.68,0.16,0).
        vertices[X1] += position.x - ox;
        vertices[Y1] += position.y - oy;
        vertices[Z1] += position.z;

        // top right vertice
        vx = (vertices[X2] + ox) * scale.x;
        // The remaining corners repeat the same steps on their own slots.
        vy = (vertices[Y2] + oy) * scale.y;
        vz = vertices[Z2];

        vertices[X2] = rotation.w * vx + rotation.y * vz - rotation.z * vy;
        vertices[Y2] = rotation.w * vy + rotation.z * vx - rotation.x * vz;
        vertices[Z2] = rotation.w * vz + rotation.x * vy - rotation.y * vx;

        rw = -rotation.x * vx - rotation.y * vy - rotation.z * vz;

        rotation.conjugate();

        vx = vertices[X2];
        vy = vertices[Y2];
        vz = vertices[Z2];

        vertices[X2] = rotation.x * rw + rotation.w * vx + rotation.z * vy - rotation.y * vz;
        vertices[Y2] = rotation.y * rw + rotation.w * vy + rotation.x * vz - rotation.z * vx;
        vertices[Z2] = rotation.z * rw + rotation.w * vz + rotation.y * vx - rotation.x * vy;

        rotation.conjugate();

        vertices[X2] += position.x - ox;
        vertices[Y2] += position.y - oy;
        vertices[Z2] += position.z;

        // bottom left vertice
        vx = (vertices[X3] + ox) * scale.x;
        vy = (vertices[Y3] + oy) * scale.y;
        vz = vertices[Z3];

        vertices[X3] = rotation.w * vx + rotation.y * vz - rotation.z * vy;
        vertices[Y3] = rotation.w * vy + rotation.z * vx - rotation.x * vz;
        vertices[Z3] = rotation.w * vz + rotation.x * vy - rotation.y * vx;

        rw = -rotation.x * vx - rotation.y * vy - rotation.z * vz;

        rotation.conjugate();

        vx = vertices[X3];
        vy = vertices[Y3];
        vz = vertices[Z3];

        vertices[X3] = rotation.x * rw + rotation.w * vx + rotation.z * vy - rotation.y * vz;
        vertices[Y3] = rotation.y * rw + rotation.w * vy + rotation.x * vz - rotation.z * vx;
        vertices[Z3] = rotation.z * rw + rotation.w * vz + rotation.y * vx - rotation.x * vy;

        rotation.conjugate();

        vertices[X3] += position.x - ox;
        vertices[Y3] += position.y - oy;
        vertices[Z3] += position.z;

        // bottom right vertice
        vx = (vertices[X4] + ox) * scale.x;
        vy = (vertices[Y4] + oy) * scale.y;
        vz = vertices[Z4];

        vertices[X4] = rotation.w * vx + rotation.y * vz - rotation.z * vy;
        vertices[Y4] = rotation.w * vy + rotation.z * vx - rotation.x * vz;
        vertices[Z4] = rotation.w * vz + rotation.x * vy - rotation.y * vx;

        rw = -rotation.x * vx - rotation.y * vy - rotation.z * vz;

        rotation.conjugate();

        vx = vertices[X4];
        vy = vertices[Y4];
        vz = vertices[Z4];

        vertices[X4] = rotation.x * rw + rotation.w * vx + rotation.z * vy - rotation.y * vz;
        vertices[Y4] = rotation.y * rw + rotation.w * vy + rotation.x * vz - rotation.z * vx;
        vertices[Z4] = rotation.z * rw + rotation.w * vz + rotation.y * vx - rotation.x * vy;

        rotation.conjugate();

        vertices[X4] += position.x - ox;
        vertices[Y4] += position.y - oy;
        vertices[Z4] += position.z;

        // Marks the positions as world space until resetVertices clears the flag again.
        updated = true;
    }

    /**
     * Time comes from Gdx.graphics rather than the delta argument and is scaled by timeScale:
     * 0.016 seconds at timeScale 2 adds 0.032. In LOOP mode with four frames of 0.1 seconds, a
     * state time of 0.45 wraps back to frame 0.
     */
    public void updateAnimation(float delta) {
        if( this.animation != null) {
            stateTime += Gdx.graphics.getDeltaTime() * timeScale;
            this.setTextureRegion(animation.getKeyFrame(stateTime));
        }
    }

    @Override
    protected void updateUVs () {
        // Maps the region's corners to match resetVertices: V is the top edge, V2 the bottom, U
        // the left and U2 the right.
        TextureRegion tx = material.textureRegion;
        vertices[U1] = tx.getU();
        vertices[V1] = tx.getV();
        vertices[U2] = tx.getU2();
        vertices[V2] = tx.getV();
        vertices[U3] = tx.getU();
        vertices[V3] = tx.getV2();
        vertices[U4] = tx.getU2();
        vertices[V4] = tx.getV2();
    }

}
