/*
 * Plays a scripted 3D effect sequence chosen by variant. The constructor builds model parts from
 * one archive folder, loads a per-frame camera table and the variant's sound script, then resets.
 * Each update advances a clock and turns it into a frame index at fps. When that index changes,
 * update moves the parts' tracks, fires due sound events, and either loops or sets finished at the
 * table's end. render places the camera from the table row for the current frame and draws, and
 * dispose frees models, batches and sounds before running onDispose. Instances come only from
 * create, which returns null for some variants.
 */
package com.dortarix.switch_.u.native_.native_.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultRenderableSorter;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.dortarix.ax.super_.format.default_.Folder;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.ax.super_.F.at.sprite.AnimationSet;
import com.dortarix.ax.super_.F.at.sprite.EventScript;
import com.dortarix.ax.super_.F.at.sprite.FloatTable;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.scene.actor.BattleActor;

@SuppressWarnings({ "unchecked", "rawtypes" })
public final class ResizableLayer implements Disposable {
    // Field of view used by render; the variant branches overwrite it, and variants 17 and 18 keep
    // this default of 80.
    protected float defaultFov = 80.0f;
    // Frames per second used to turn time into frameIndex; only variant 6 sets 60.
    protected int fps = 30;
    // Current row of the camera table, derived from time in update and read by render.
    private int frameIndex = 0;
    private float time = 0.0f;
    // Delta time summed since the frame index last changed; passed to updateTracks and then
    // zeroed.
    private float frameTimer = 0.0f;
    protected Array<AnimatedModelInstance> effects = new Array();
    // update sets this only when a non-looping run passes the table's last row, so a layer without
    // a table is never marked here.
    public boolean finished = false;
    public Runnable onDispose = null;
    protected int variant;
    protected int slot;
    // When true, reaching the table's end calls reset instead of setting finished.
    private boolean loop;
    private BattleActor camera;
    private Environment environment;
    private ModelBatch modelBatch;
    private CameraGroupStrategy groupStrategy;
    // Decal batch grouped through a strategy bound to the layer camera; render flushes it before
    // drawing models.
    private DecalBatch decalBatch;
    // Per-frame camera table: rows 0 to 2 are rotation angles and rows 3 to 5 are position in 1/64
    // units; null for variants with no branch below.
    protected FloatTable animation;
    // Script entries not yet fired; update removes each one as it fires.
    private Array<EventScript.ScriptEntry> events;

    // Variants 0, 1, 5, 7 and 8 give null, so callers must check. Any other value builds a layer,
    // even one with no matching branch, which then has no parts and no camera table.
    public static ResizableLayer create(final int variant, final short move, final boolean loop) {
        switch (variant) {
            case 0:
            case 1:
            case 5:
            case 7:
            case 8: {
                return null;
            }
            default: {
                return new ResizableLayer(variant, move, loop);
            }
        }
    }

    private ResizableLayer(final int variant, final short slot, final boolean loop) {
        this.variant = variant;
        this.slot = slot;
        this.loop = loop;
        this.camera = new BattleActor();
        this.environment = new Environment();
        this.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1.0f, 1.0f, 1.0f, 1.0f));
        final DefaultShader.Config config = new DefaultShader.Config();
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
                // Only a material whose BlendingAttribute has blended set counts as blended; no
                // attribute means opaque.
                if (o1.material.has(BlendingAttribute.Type) && ((BlendingAttribute)o1.material.get(BlendingAttribute.Type)).blended) {
                    blend1 = 1;
                }
                if (o2.material.has(BlendingAttribute.Type) && ((BlendingAttribute)o2.material.get(BlendingAttribute.Type)).blended) {
                    blend2 = 1;
                }
                if (blend1 != blend2) {
                    // Mixed pair: the opaque renderable sorts first, e.g. opaque o1 against
                    // blended o2 returns -1.
                    return blend1 != 0 ? 1 : -1;
                }
                getSortPosition(o1.worldTransform, o1.meshPart.center, this.vec1);
                getSortPosition(o2.worldTransform, o2.meshPart.center, this.vec2);
                // Squared distances times 1000 are truncated to int before subtracting, so 1.0004
                // and 1.0009 both become 1000 and tie.
                final float dst = (int)(1000.0f * this.sortCamera.position.dst2(this.vec1)) - (int)(1000.0f * this.sortCamera.position.dst2(this.vec2));
                o2.material.id.contains("bolt2");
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
            
            // Sort point: the translation for a zero center, translation plus center for a
            // transform without rotation or scale, otherwise the center fully transformed; written
            // into vec.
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
                // compare reads sortCamera, so it is stored before the sort runs.
                this.sortCamera = camera;
                renderables.sort(this);
            }
        });
        // The strategy uses the layer's own camera, so decals share the models' view.
        this.groupStrategy = new CameraGroupStrategy(this.camera);
        this.decalBatch = new DecalBatch(this.groupStrategy);
        final SoundArchive arch = Globals.errorHandler.extraSlot;
        // Every variant's parts and camera table come from sections of this one folder, picked by
        // the literal indices below.
        final Folder f = new TreeArchiveReader().parse(arch, arch.getTree().getFile("/a/1/6/0"));
        if (this.variant == 2) {
            // Each createPart gets its own begin call, and the order of addEffect calls sets the
            // order in effects.
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 0, -1, 1, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 3, 2, 4, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 6, 5, 7, -1, -1));
            this.animation = new FloatTable(f.sections.get(10));
            this.fps = 30;
            this.defaultFov = 40.0f;
        }
        if (this.variant == 3) {
            // Season picks the first part's sections: season 0 gives 65, 1 gives 67, 3 gives 69,
            // and any other keeps 63; the part uses group and group + 1.
            int group = 63;
            switch (DayNightClock.getInstance().getSeason()) {
                case 0: {
                    group = 65;
                    break;
                }
                case 1: {
                    group = 67;
                    break;
                }
                case 3: {
                    group = 69;
                    break;
                }
                default: {
                    break;
                }
            }
            // Period offsets the second part's section: evening adds 1, both night periods add 2
            // and others add 0, so evening selects section 73.
            int idx = 0;
            switch (DayNightClock.getInstance().period) {
                case EVENING: {
                    idx = 1;
                    break;
                }
                case NIGHT:
                case NIGHT_AFTER_MIDNIGHT: {
                    idx = 2;
                    break;
                }
                default: {
                    break;
                }
            }
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, group, -1, group + 1, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 71, new int[] { -1, -1, 72 + idx, -1 }));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 76, 75, -1, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 78, 77, -1, -1, -1));
            this.animation = new FloatTable(f.sections.get(79));
            this.fps = 30;
            this.defaultFov = 40.0f;
        }
        if (this.variant == 4) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 97, -1, 98, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 100, 99, 101, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 103, -1, -1, -1, -1));
            this.animation = new FloatTable(f.sections.get(104));
            this.defaultFov = 40.0f;
            this.fps = 30;
        }
        if (this.variant == 6) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 135, 133, -1, -1, 134));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 138, 136, -1, -1, 137));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 142, 140, -1, -1, 141));
            // Variant 6 runs its table at 60 fps, so frameIndex moves two rows for each 30 fps
            // script frame.
            this.animation = new FloatTable(f.sections.get(132));
            this.fps = 60;
            this.defaultFov = 80.0f;
        }
        if (this.variant == 7) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createBlendedPart(f, 38, true, true, 36, 39, -1, 37));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 42, 40, 43, -1, 41));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 48, 46, 49, -1, 47));
            this.animation = new FloatTable(f.sections.get(45));
            this.defaultFov = 20.0f;
            this.fps = 30;
        }
        if (this.variant == 8) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createBlendedPart(f, 52, true, true, 50, 53, -1, 51));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 55, 53, 56, -1, 54));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 61, 59, 62, -1, 60));
            this.animation = new FloatTable(f.sections.get(58));
            this.defaultFov = 20.0f;
            this.fps = 30;
        }
        if (this.variant == 9) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 146, 145, 147));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createBlendedPart(f, 150, true, true, 148, -1, 151, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 154, 152, 155, 156, 153));
            this.animation = new FloatTable(f.sections.get(157));
            this.fps = 30;
            this.defaultFov = 80.0f;
        }
        if (this.variant == 10) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 159, 158, 160));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createBlendedPart(f, 163, true, true, 161, -1, 164, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 167, 165, 168, 169, 166));
            this.animation = new FloatTable(f.sections.get(170));
            this.fps = 30;
            this.defaultFov = 80.0f;
        }
        if (this.variant == 11) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 172, 171, 173, 174));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createBlendedPart(f, 177, true, true, 175, -1, -1, 176));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 180, 178, 181, -1, 179));
            this.animation = new FloatTable(f.sections.get(182));
            this.fps = 30;
            this.defaultFov = 80.0f;
        }
        if (this.variant == 12) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 184, 183, 185, 186));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createBlendedPart(f, 189, true, true, 187, -1, -1, 188));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 192, 190, 193, -1, 191));
            this.animation = new FloatTable(f.sections.get(195));
            this.fps = 30;
            this.defaultFov = 80.0f;
        }
        if (this.variant == 13 || this.variant == 14) {
            // Variant 14 reuses variant 13's layout shifted by 8: its first part reads 206, 204,
            // 207, 208, 205 and its table is section 211.
            final int o = (this.variant == 14) ? 8 : 0;
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 198 + o, 196 + o, 199 + o, 200 + o, 197 + o));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createBlendedPart(f, 202 + o, true, true, 201 + o, -1, -1, -1));
            this.animation = new FloatTable(f.sections.get(203 + o));
            this.fps = 30;
            this.defaultFov = 40.0f;
        }
        if (this.variant == 15) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 213, 212, 214, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 222, 221, 223, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 215, 217, 216, -1, -1));
            this.animation = new FloatTable(f.sections.get(224));
            this.fps = 30;
            this.defaultFov = 80.0f;
        }
        if (this.variant == 16) {
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 242, -1, 243, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 245, 244, 246, -1, -1));
            ModelFactory.begin();
            this.addEffect(ModelFactory.createPart(f, 247, -1, -1, -1, -1));
            this.animation = new FloatTable(f.sections.get(248));
            this.defaultFov = 40.0f;
            this.fps = 30;
        }
        // These two variants set no field of view, keeping 80.
        switch (this.variant) {
            case 17: {
                ModelFactory.begin();
                this.addEffect(ModelFactory.createBlendedPart(f, 227, true, true, 226, -1, 228, -1));
                ModelFactory.begin();
                this.addEffect(ModelFactory.createBlendedPart(f, 230, true, true, 229));
                ModelFactory.begin();
                this.addEffect(ModelFactory.createPart(f, 232, 231, -1, -1, -1));
                this.animation = new FloatTable(f.sections.get(233));
                this.fps = 30;
                break;
            }
            case 18: {
                ModelFactory.begin();
                this.addEffect(ModelFactory.createBlendedPart(f, 235, true, true, 234, -1, 236, -1));
                ModelFactory.begin();
                this.addEffect(ModelFactory.createBlendedPart(f, 238, true, true, 237));
                ModelFactory.begin();
                this.addEffect(ModelFactory.createPart(f, 240, 239, -1, -1, -1));
                this.animation = new FloatTable(f.sections.get(241));
                this.fps = 30;
                break;
            }
        }
        // The script comes from the shared animation set keyed by variant; reset runs after all
        // parts exist so each one starts cleared.
        this.events = AnimationSet.getInstance().createScript(this.variant).scriptEntries;
        this.reset();
    }
    
    private void addEffect(final AnimatedModelInstance instance) {
        this.effects.add(instance);
    }
    
    // Zeroes time and frameIndex and clears every part's tracks; frameTimer and the remaining
    // events are left unchanged.
    private void reset() {
        this.time = 0.0f;
        this.frameIndex = 0;
        for (final AnimatedModelInstance instance : this.effects) {
            instance.clearTracks();
            instance.deactivateAll();
        }
    }
    
    public final void render() {
        this.camera.near = 0.001f;
        this.camera.far = 200.0f;
        this.camera.fieldOfView = this.defaultFov;
        this.camera.offsetX = 0.0f;
        this.camera.offsetY = 0.0f;
        // Without a table the camera keeps whatever position and orientation it already had.
        if (this.animation != null) {
            // Position rows are divided by 64, e.g. a stored 128 puts x at 2.0; rotation rows are
            // used as given.
            final float x = this.animation.getValue(3, this.frameIndex) / 64.0f;
            final float y = this.animation.getValue(4, this.frameIndex) / 64.0f;
            final float z = this.animation.getValue(5, this.frameIndex) / 64.0f;
            final float rx = this.animation.getValue(0, this.frameIndex);
            final float ry = this.animation.getValue(1, this.frameIndex);
            final float rz = this.animation.getValue(2, this.frameIndex);
            this.animation.getValue(1, this.frameIndex);
            // Direction and up are reset first, so the X, then Y, then Z rotations (in degrees, as
            // libGDX rotate takes them) start from the same base each frame instead of piling up.
            this.camera.direction.set(0.0f, 0.0f, -1.0f);
            this.camera.position.set(x, y, z);
            this.camera.up.set(Vector3.Y);
            this.camera.rotate(Vector3.X, rx);
            this.camera.rotate(Vector3.Y, ry);
            this.camera.rotate(Vector3.Z, rz);
            this.camera.update();
        }
        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        // 16640 combines the OpenGL colour and depth bits, so the frame is cleared to the white
        // set just above.
        Gdx.gl.glClear(16640);
        this.decalBatch.flush();
        this.modelBatch.begin(this.camera);
        this.modelBatch.render(this.effects, this.environment);
        this.modelBatch.end();
    }
    
    // Only stores the size; the projection picks it up at the next camera.update in render.
    public final void setViewport(final int w, final int h) {
        this.camera.viewportWidth = w;
        this.camera.viewportHeight = h;
    }

    @Override
    public final void dispose() {
        // Besides freeing models and both batches, dispose stops all sounds the script may have
        // started; onDispose runs last.
        for (final AnimatedModelInstance e : this.effects) {
            e.disposeModel();
        }
        this.effects.clear();
        this.modelBatch.dispose();
        this.groupStrategy.dispose();
        this.decalBatch.dispose();
        Globals.soundManager.stopAll();
        if (this.onDispose != null) {
            this.onDispose.run();
        }
    }
    
    public final void update() {
        this.time += Gdx.graphics.getDeltaTime();
        // Negative results clamp to 0 and reaching Float.MAX_VALUE restarts at 0.
        if (this.time < 0.0f) {
            this.time = 0.0f;
        }
        if (this.time >= Float.MAX_VALUE) {
            this.time = 0.0f;
        }
        final int lastFrame = this.frameIndex;
        // Frame index is floor(time * fps), e.g. 0.51 s gives 15 at 30 fps and 30 at 60 fps.
        this.frameIndex = (int)Math.floor(this.time * this.fps);
        this.frameTimer += Gdx.graphics.getDeltaTime();
        // Tracks and events are handled only when the frame index changes, so extra updates within
        // one frame only advance the clocks.
        if (lastFrame != this.frameIndex) {
            // An index equal to count is past the last row; looping resets time and frameIndex to
            // 0, otherwise finished is set and the clock keeps running.
            if (this.animation != null && this.frameIndex >= this.animation.count) {
                if (this.loop) {
                    this.reset();
                }
                else {
                    this.finished = true;
                }
            }
            for (final AnimatedModelInstance instance : this.effects) {
                // Tracks get the absolute time plus the delta summed since the previous frame
                // change.
                instance.updateTracks(this.time, this.frameTimer);
            }
            this.frameTimer = 0.0f;
            // Run script events whose 30 fps frame has been reached, then drop them
            final int frame = (int)(this.time * 30.0f);
            final Array<EventScript.ScriptEntry> done = new Array<EventScript.ScriptEntry>();
            for (int i = 0; i < this.events.size; ++i) {
                final EventScript.ScriptEntry e = this.events.get(i);
                // Event frames are counted at 30 per second whatever fps is, e.g. at 1.0 s a 60
                // fps layer is at frameIndex 60 but fires operands up to 30.
                if (frame >= e.operand) {
                    // Opcode 1 plays a muted sound effect and 6 a background track, both with the
                    // entry's flags; 8 stops all sounds; any other opcode is dropped without
                    // effect.
                    switch (e.opcode) {
                        case 1: {
                            Globals.soundManager.playSoundEffectMuted((byte)2, e.flags, true);
                            break;
                        }
                        case 6: {
                            Globals.soundManager.playBackground((byte)2, e.flags, true, true);
                            break;
                        }
                        case 8: {
                            Globals.soundManager.stopAll();
                            break;
                        }
                    }
                    done.add(e);
                }
            }
            // Removal happens by identity after the loop so indices stay valid inside it; reset
            // does not restore removed entries, so each fires at most once per layer.
            this.events.removeAll(done, true);
        }
    }
}
