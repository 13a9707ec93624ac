/*
 * Shows a party member's sprite animation as a camera-facing 3D decal inside a battle effect
 * group. The first drawAll call runs init once. If SpriteCache2 already holds the sprite, init
 * builds the decal from its cached handles and registers this group as a holder on each one.
 * Otherwise it asks the cache to load the parts and builds the decal from the returned previewer.
 * After that, render3D re-aims, places, advances and queues the decal every frame, and dispose
 * releases the previewer and the holder registrations taken in init.
 */
package com.dortarix.switch_.u.l.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatchExt;
import com.badlogic.gdx.graphics.g3d.decals.DecalExt;
import com.dortarix.ax.super_.F.atlas.AnimationPreviewer;
import com.dortarix.ax.super_.texture.ManagedResource;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.util.GlobalState;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.client.ui.scene.actor.BattleActor;

public class DecalAnimation extends EffectGroup {

    private DecalExt decal;
    /**
     * Guards init so drawAll runs it only once; it is set only at the very end of init.
     */
    private boolean initialized = false;

    /**
     * Set only when the sprite was not yet cached; while non-null it is posted to the application
     * thread on every render3D call.
     */
    private AnimationPreviewer runnable = null;
    /**
     * Handles this group holds; dispose removes its holder entry from each and then nulls the
     * array, so a second dispose removes nothing twice.
     */
    private ManagedResource[] animations = null;
    private PartyPokemon source;

    public DecalAnimation(PartyPokemon source) {
        // No layer entities are passed, so the first and second layer getters return null and the
        // layer-state getters fall back to Sprite2.EMPTY.
        super(null, null);
        this.source = source;
    }

    @Override
    public void render3D(DecalBatchExt decalBatch, BattleActor actor) {
        // Nothing is drawn until init has built the decal.
        if (decal != null) {
            if (runnable != null)
                Gdx.app.postRunnable(runnable);

            // The decal is first turned toward the actor's position with the actor's up vector and
            // then moved to a fixed point, so the setPosition(0, 1, 0) from init is replaced on
            // every frame.
            decal.lookAt(actor.position, actor.up);
            decal.setPosition(0, 0.5f, 1.25f);

            // Advances by libGDX's frame delta in seconds, independent of the tick stamp
            // EffectGroup uses for its own timing.
            decal.updateAnimation(Gdx.graphics.getDeltaTime());

            decalBatch.add(decal);
        }
    }

    @Override
    public void dispose() {
        if (runnable != null) {
            runnable.dispose();
        }

        if (animations != null) {
            for (ManagedResource h : animations) {
                h.removeHolder(this);
            }
            animations = null;
        }

        super.dispose();
    }

    @Override
    public void drawAll(SpriteBatch batch) {
        // Initialization is deferred to the first 2D draw; the base drawAll then handles timing
        // and drawing as usual.
        if (!initialized)
            init(true);

        super.drawAll(batch);
    }

    @Override
    public EffectGroup init(boolean first) {
        // The same key (ability id, false, gender, shiny) is used for every cache query here;
        // getSprites takes one extra false flag.
        if (SpriteCache2.getInstance().isCached(source.data.getAbilityId(), false, source.getGender(),
                source.data.shiny)) {
            TextureRegionHandle[] handles = SpriteCache2.getInstance().getSprites(source.data.getAbilityId(), false, false,
                    source.getGender(), source.data.shiny);
            animations = handles;
            TextureRegion[] parts = new TextureRegion[handles.length];

            for (int i = 0; i < parts.length; i++) {
                parts[i] = handles[i].getTextureRegion();
                // Each handle records this group as a holder so it stays in use until dispose
                // removes the entry.
                handles[i].addHolder(this);
            }

            decal = DecalExt.newDecal(parts);

            // Frame timing and looping are applied only when the cache reports the sprite ready;
            // otherwise the decal keeps DecalExt's own defaults.
            if (SpriteCache2.getInstance().isReady(source.data.getAbilityId(), false,
                    source.getGender(), source.data.shiny)) {
                int[] frames = SpriteCache2.getInstance().getFrameOffsets(source.data.getAbilityId(), false,
                        source.getGender(), source.data.shiny);

                // Frame offsets are summed and averaged with integer division before conversion to
                // seconds, e.g. {100, 101} gives 201 / 2 = 100 and then 0.1 s per frame; a null
                // array or a first entry of zero or less uses the fixed 0.05 s.
                if (frames != null && frames[0] > 0) {
                    int sum = 0;

                    for (int frame : frames)
                        sum += frame;

                    // average frame delay, converted from milliseconds
                    decal.setAnimationTime(sum / frames.length / 1000f);
                } else {
                    decal.setAnimationTime(0.05f);
                }

                decal.setAnimationLoop();
            }
        } else {
            runnable = SpriteCache2.getInstance().loadSpriteParts(source.data.getAbilityId(), false,
                    source.getGender(),
                    source.data.shiny);

            // GlobalState.active picks the previewer's single frame region; otherwise all regions
            // of atlas 0 become the decal's frames.
            if (GlobalState.active) {
                decal = DecalExt.newDecal(runnable.getFrameRegion());
            } else {
                decal = DecalExt.newDecal(runnable.buildAtlas(0).getRegions());
            }
        }

        decal.setPosition(0, 1, 0);
        // The decal starts fully opaque and untinted.
        decal.setColor(Color.WHITE);

        // Because updateEffects only finishes a group once elapsed exceeds its timeout, this keeps
        // the group unfinished for a billion ticks.
        setTimeout(1000000000);

        initialized = true;
        return super.init(first);
    }
}
