/*
 * Builds and draws a small 3D scene of up to two animated model parts, chosen by variant and read
 * from archive folders. The constructor loads the parts through ModelFactory. For variant 3 it
 * also swaps the first part's texture for a still sprite picked from the party or from an id, then
 * clears the parts' animation tracks. Callers then call update to advance one shared clock and
 * render to draw with a fixed camera. isFinished reports when no looping animation remains, and
 * dispose frees the models and batch and then runs the onDispose callback.
 */
package com.dortarix.switch_.u.native_.native_.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultRenderableSorter;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.ax.try_.pokemon.data.PokemonData;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.client.sound.SfxPlayer;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.FolderTriple;

import java.nio.ByteBuffer;

public final class ModelScene implements Disposable {
    /**
     * Parts built in createScene, part A before part B; update, render and isFinished all walk
     * this list, and dispose empties it.
     */
    protected Array<AnimatedModelInstance> renderables;
    /**
     * Holds the result of the last isFinished call, recomputed on every call.
     */
    private boolean finished;
    /**
     * Index of the descriptor section read in createScene; variant 3 also turns on the sprite
     * texture swap.
     */
    private int variant;
    /**
     * Optional callback run at the very end of dispose; null means none.
     */
    public Runnable onDispose;
    /**
     * Camera handed to the batch; render rewrites its settings every frame, so outside changes do
     * not last past the next render.
     */
    public BattleActor camera;
    private Environment environment;
    private ModelBatch modelBatch;
    /**
     * Seconds summed by update and passed whole to every instance.
     */
    private float time;
    /**
     * When positive, only party members that have this move are eligible in
     * getBestPokemonFromGroup.
     */
    private final short filterId;
    /**
     * A negative value carries a species id in its low 12 bits; any other value is matched against
     * party members' held items.
     */
    private final short pokemonId;

    public ModelScene(int variant, short filterId, short pokemonId) {
        this.time = 0.0f;
        this.renderables = new Array<AnimatedModelInstance>();
        this.finished = false;
        this.onDispose = null;
        this.variant = variant;
        this.filterId = filterId;
        this.pokemonId = pokemonId;
        // createScene must run before reset, because reset walks the list that createScene fills.
        this.createScene();
        this.reset();
    }

    private void createScene() {
        this.camera = new BattleActor();
        this.environment = new Environment();
        // The only light in the environment is this white ambient term.
        this.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1.0f, 1.0f, 1.0f, 1.0f));
        final DefaultShader.Config config = new DefaultShader.Config();
        // Lets the default shader skin meshes with up to 32 bones.
        config.numBones = 32;
        final DefaultShaderProvider shaderProvider = new DefaultShaderProvider(config);
        // Opaque before blended; opaque near to far, blended far to near
        this.modelBatch = new ModelBatch(shaderProvider, new DefaultRenderableSorter() {
            private Camera sortCamera;
            private final Vector3 vec1 = new Vector3();
            private final Vector3 vec2 = new Vector3();
            
            @Override
            public final int compare(final Renderable o1, final Renderable o2) {
                int blend1 = 0;
                int blend2 = 0;
                // A renderable counts as blended only if its material has a BlendingAttribute with
                // blended set; a missing attribute means opaque.
                if (o1.material.has(BlendingAttribute.Type) && ((BlendingAttribute)o1.material.get(BlendingAttribute.Type)).blended) {
                    blend1 = 1;
                }
                if (o2.material.has(BlendingAttribute.Type) && ((BlendingAttribute)o2.material.get(BlendingAttribute.Type)).blended) {
                    blend2 = 1;
                }
                if (blend1 != blend2) {
                    // Mixed pair: the blended one sorts after, e.g. blended o1 against opaque o2
                    // returns 1.
                    return blend1 != 0 ? 1 : -1;
                }
                getSortPosition(o1.worldTransform, o1.meshPart.center, this.vec1);
                getSortPosition(o2.worldTransform, o2.meshPart.center, this.vec2);
                // Squared distances are scaled by 1000 and truncated to int before subtracting, so
                // values within about a thousandth tie: 2.0003 and 2.0007 both become 2000 and
                // give 0.
                final float dst = (int)(1000.0f * this.sortCamera.position.dst2(this.vec1)) - (int)(1000.0f * this.sortCamera.position.dst2(this.vec2));
                int result;
                if (dst < 0.0f) {
                    result = -1;
                }
                else if (dst > 0.0f) {
                    result = 1;
                }
                else {
                    result = 0;
                }
                return (blend1 != 0) ? (-result) : result;
            }
            
            // Picks the point used for distance. With a zero mesh center it uses the translation
            // alone. With no rotation or scale it uses translation plus center, e.g. translation
            // (1,0,0) and center (0,2,0) give (1,2,0). Otherwise it uses the fully transformed
            // center. The result is written into vec and returned.
            private static Vector3 getSortPosition(final Matrix4 worldTransform, final Vector3 center, final Vector3 vec) {
                if (center.isZero()) {
                    worldTransform.getTranslation(vec);
                }
                else if (!worldTransform.hasRotationOrScaling()) {
                    worldTransform.getTranslation(vec).add(center);
                }
                else {
                    vec.set(center).mul(worldTransform);
                }
                return vec;
            }
            
            @Override
            public final void sort(final Camera camera, final Array<Renderable> renderables) {
                // compare reads sortCamera, so it has to be stored before sorting starts.
                this.sortCamera = camera;
                renderables.sort(this);
            }
        });
        final SoundArchive arch = Globals.errorHandler.extraSlot;
        // The first folder supplies model data for the parts; the second holds one descriptor
        // section per variant.
        final FolderTriple t = new FolderTriple(new TreeArchiveReader().parse(arch, arch.getTree().getFile("/a/1/1/5")), new TreeArchiveReader().parse(arch, arch.getTree().getFile("/a/1/1/7")), new TreeArchiveReader().parse(arch, arch.getTree().getFile("/a/1/2/9")));
        final int idx = this.variant;
        final AnimatedModelInstance[] renderList = new AnimatedModelInstance[2];
        // Descriptor read as shorts: four skipped, part A id, part B id, two skipped, four
        // parameters for A, then four for B, i.e. byte offsets 8, 10, 16 and 24.
        final ByteBuffer b = t.second.sections.get(idx).openBuffer(false);
        b.getShort();
        b.getShort();
        b.getShort();
        b.getShort();
        final short mA = b.getShort();
        final short mB = b.getShort();
        b.getShort();
        b.getShort();
        final int[] ints = new int[4];
        for (int i = 0; i < 4; ++i) {
            ints[i] = b.getShort();
        }
        // An id of -1 marks the part as absent and leaves its slot null.
        if (mA != -1) {
            // Every createPart in this code is preceded by its own ModelFactory.begin call.
            ModelFactory.begin();
            renderList[0] = ModelFactory.createPart(t.first, mA, ints);
        }
        // These shorts are read whether or not part A exists, so part B's parameters always come
        // from offset 24.
        for (int j = 0; j < 4; ++j) {
            ints[j] = b.getShort();
        }
        if (mB != -1) {
            ModelFactory.begin();
            renderList[1] = ModelFactory.createPart(t.first, mB, ints);
        }
        // Null slots are skipped, so the list ends with zero, one or two instances in A-then-B
        // order.
        for (int k = 0; k < 2; ++k) {
            if (renderList[k] != null) {
                // Only variant 3 replaces the diffuse texture of part A's first material.
                if (this.variant == 3 && k == 0) {
                    final TextureAttribute textureAttribute = renderList[k].materials.get(0).get(TextureAttribute.class, TextureAttribute.Diffuse);
                    final PartyPokemon similarPokemon;
                    // A negative id builds fresh data from the low 12 bits, e.g. -4071 widens to
                    // 0xFFFFF019 and gives species 25.
                    if (this.pokemonId < 0) {
                        final PokemonData data = new PokemonData(0);
                        data.setSpeciesId((short)(this.pokemonId & 0xFFF));
                        similarPokemon = new PartyPokemon(data);
                    }
                    else {
                        similarPokemon = this.getBestPokemonFromGroup();
                    }
                    TextureRegionHandle h = null;
                    // With no eligible party member the texture gets the empty region and no sound
                    // is queued.
                    if (similarPokemon == null) {
                        h = TextureRegionHandle.EMPTY_REGION;
                    }
                    else {
                        // The species sound is queued on the thread manager with a delay of 500
                        // instead of being played here.
                        ThreadManager.getInstance().scheduleDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                SfxPlayer.playSfx(similarPokemon.data.speciesId);
                            }
                        }, 500L);
                        // Uses the first of the static sprites for the species, gender and shiny
                        // flag.
                        h = SpriteCache2.getInstance().getStaticSprites(similarPokemon.data.speciesId, similarPokemon.getGender(), similarPokemon.data.shiny)[0];
                    }
                    textureAttribute.set(h.getTextureRegion());
                }
                this.renderables.add(renderList[k]);
            }
        }
    }

    // Eligible party member whose heldItem matches pokemonId, else the last eligible one
    private PartyPokemon getBestPokemonFromGroup() {
        final PartyPokemon[] toArray = Globals.session.getContainer(BoxType.PARTY).getAllMembers();
        PartyPokemon candidate = null;
        for (final PartyPokemon partyPokemon : toArray) {
            // Members with flag bit 0 set are skipped; a filterId of zero or below turns the move
            // check off.
            if (!partyPokemon.data.hasFlagBit0() && (this.filterId <= 0 || partyPokemon.data.hasMove(this.filterId))) {
                if (partyPokemon.data.heldItem == this.pokemonId) {
                    return partyPokemon;
                }
                // Without a held-item match the last eligible member wins, e.g. eligible members
                // in slots 1 and 3 give slot 3; an empty or fully ineligible party gives null.
                candidate = partyPokemon;
            }
        }
        return candidate;
    }
    
    /**
     * Sets the clock to 0 and clears every instance's tracks and active state, so the scene starts
     * from time 0 with nothing running.
     */
    private void reset() {
        this.time = 0.0f;
        for (final AnimatedModelInstance instance : this.renderables) {
            instance.clearTracks();
            instance.deactivateAll();
        }
    }

    /**
     * Finished when no instance has a current animation with nonzero loops. Instances
     * without a controller or animation count as finished, and an empty scene is finished.
     */
    public final boolean isFinished() {
        // The loop does not stop at the first unfinished instance; the field is rewritten on every
        // call.
        this.finished = true;
        for (final AnimatedModelInstance instance : this.renderables) {
            if (instance.animationController != null && instance.animationController.current != null && instance.animationController.current.loops != 0) {
                this.finished = false;
            }
        }
        return this.finished;
    }

    @Override
    public final void dispose() {
        // Each model is freed before the list is cleared and then the batch; onDispose runs last,
        // after everything is released.
        for (final AnimatedModelInstance e : this.renderables) {
            e.disposeModel();
        }
        this.renderables.clear();
        this.modelBatch.dispose();
        if (this.onDispose != null) {
            this.onDispose.run();
        }
    }
    
    public final void update() {
        this.time += Gdx.graphics.getDeltaTime();
        // Negative results clamp to 0 and reaching Float.MAX_VALUE restarts at 0, which keeps the
        // clock finite.
        if (this.time < 0.0f) {
            this.time = 0.0f;
        }
        if (this.time >= Float.MAX_VALUE) {
            this.time = 0.0f;
        }
        for (final AnimatedModelInstance m : this.renderables) {
            // Instances get the absolute scene time, not the frame delta.
            m.update(this.time, null);
        }
    }

    public final void render() {
        // Camera settings are applied again every frame: origin, looking down -Z, 40 degree field
        // of view, then setDistance(2) before update.
        this.camera.near = 0.001f;
        this.camera.far = 200.0f;
        this.camera.fieldOfView = 40.0f;
        this.camera.offsetX = 0.0f;
        this.camera.offsetY = 0.0f;
        this.camera.direction.set(0.0f, 0.0f, -1.0f);
        this.camera.position.set(0.0f, 0.0f, 0.0f);
        this.camera.setDistance(2.0f, false);
        this.camera.update();
        // 256 is the OpenGL depth-buffer bit, so only depth is cleared and the colour already in
        // the frame buffer stays under the models.
        Gdx.gl.glClear(256);
        this.modelBatch.begin(this.camera);
        this.modelBatch.render(this.renderables, this.environment);
        this.modelBatch.end();
    }
}
