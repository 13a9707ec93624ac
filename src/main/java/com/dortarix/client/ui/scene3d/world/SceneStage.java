/*
 * Keeps two collections: batches, one for every effect copy handed out, all drawn each frame; and
 * effects, the copies that were added and get updated. loadEffect loads each file once through the
 * AssetManager with a template batch. It then returns a copy wired to a new batch that takes the
 * template's settings. Callers must addEffect the copy for it to move and draw. dispose releases
 * batches, templates and the manager.
 */
package com.dortarix.client.ui.scene3d.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectExt;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatchExt;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.dortarix.ax.super_.F.texture.BaseArchive;
import com.dortarix.ax.super_.format.default_.Folder;

/**
 * The particle stage of a 3D scene: loads particle effects by name ("special/spinme" is the file
 * data/effects/special/spinme.pfx), gives each loaded effect its own billboard batch facing the
 * scene camera, updates and draws the added effects, and hands their renderables to a ModelBatch.
 * A frame is prepare(), update(), applyEffects(), finish(), then modelBatch.render(stage).
 */
public class SceneStage implements RenderableProvider, Disposable {
    public static final String EFFECT_DIR = "data/effects/";
    public static final String EFFECT_SUFFIX = ".pfx";

    public final AssetManager assetManager = new AssetManager(new InternalFileHandleResolver());
    /** The scene's archive folder, for scenes that read their models from it. */
    public Folder sceneRoot;
    /** Batches of the loaded effects, drawn each frame; finished scenes may dispose and clear them. */
    public final Array<ParticleBatch<?>> batches = new Array<>();

    private final Camera camera;
    /**
     * Effects advanced and drawn each frame; removal compares by identity, and an effect added
     * twice is updated twice per frame.
     */
    private final Array<ParticleEffect> effects = new Array<>();
    /** Per effect file, the batch that received the file's texture and settings when it was loaded. */
    private final ObjectMap<String, BillboardParticleBatchExt> templates = new ObjectMap<>();
    private Environment environment;

    public SceneStage(Camera camera) {
        this.camera = camera;
        assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()));
    }

    /**
     * Called by a scene once its data archive is open: finishes loading whatever the stage has
     * queued, so the first loadEffect of the scene does not wait for it. Effects themselves are
     * files beside the game (EFFECT_DIR), not archive entries.
     */
    public void initialize(BaseArchive archive) {
        assetManager.finishLoading();
    }

    /** Light the effect renderables are drawn with; null draws them unlit. */
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    /**
     * Loads the named effect (once per file) and returns a fresh copy of it with its own batch,
     * ready to start. A missing file gives an empty effect, which completes at once and draws
     * nothing; a broken file throws.
     */
    public ParticleEffectExt loadEffect(String name) {
        String path = EFFECT_DIR + name + EFFECT_SUFFIX;
        BillboardParticleBatchExt template = templates.get(path);
        // The file check runs only before the first load; once a template exists, the cached asset
        // is used.
        if (template == null && !Gdx.files.internal(path).exists()) {
            return new ParticleEffectExt();
        }
        if (template == null) {
            template = newBatch();
            Array<ParticleBatch<?>> loadBatches = new Array<>();
            loadBatches.add(template);
            assetManager.load(path, ParticleEffect.class, new ParticleEffectLoader.ParticleEffectLoadParameter(loadBatches));
            // Blocks until this one file is loaded, so the get() below finds the asset.
            assetManager.finishLoadingAsset(path);
            templates.put(path, template);
        }
        ParticleEffectExt effect = new ParticleEffectExt(assetManager.get(path, ParticleEffect.class));
        BillboardParticleBatchExt batch = newBatch();
        // The new batch copies texture, align mode and GPU use from the template, so it draws like
        // the loaded effect without loading the file again.
        batch.setTexture(template.getTexture());
        batch.setAlignMode(template.getAlignMode());
        batch.setUseGpu(template.isUseGPU());
        // The batch joins batches at once, so it begins and ends every frame even before its
        // effect is added, and stays there until dispose or a caller clears the list.
        batches.add(batch);
        Array<ParticleBatch<?>> own = new Array<>();
        own.add(batch);
        effect.setBatch(own);
        effect.init();
        // The copy is not in effects yet; the caller adds it with addEffect for it to update and
        // draw.
        return effect;
    }

    private BillboardParticleBatchExt newBatch() {
        BillboardParticleBatchExt batch = new BillboardParticleBatchExt();
        batch.setCamera(camera);
        return batch;
    }

    public void addEffect(ParticleEffect effect) {
        effects.add(effect);
    }

    public void removeEffect(ParticleEffect effect) {
        effects.removeValue(effect, true);
    }

    /** Removes every effect from the stage; the effects themselves are left as they are. */
    public void clear() {
        effects.clear();
    }

    /** Starts a frame: every batch begins collecting particles. */
    public void prepare() {
        // Covers every batch, including those whose effects were never added or were removed; they
        // begin and end empty.
        for (ParticleBatch<?> batch : batches) {
            batch.begin();
        }
    }

    /** Advances every effect by the frame's delta time. */
    public void update() {
        float delta = Gdx.graphics.getDeltaTime();
        for (ParticleEffect effect : effects) {
            effect.update(delta);
        }
    }

    /** Hands the particles of every effect to their batches. */
    public void applyEffects() {
        for (ParticleEffect effect : effects) {
            effect.draw();
        }
    }

    /** Ends the frame: the batches build their meshes for getRenderables. */
    public void finish() {
        for (ParticleBatch<?> batch : batches) {
            batch.end();
        }
    }

    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        // Remembers where this stage's renderables start so only they get the environment; entries
        // other providers already put in the array keep theirs.
        int first = renderables.size;
        for (ParticleBatch<?> batch : batches) {
            batch.getRenderables(renderables, pool);
        }
        for (int i = first; i < renderables.size; i++) {
            renderables.get(i).environment = environment;
        }
    }

    @Override
    public void dispose() {
        effects.clear();
        for (ParticleBatch<?> batch : batches) {
            // Only batches that implement Disposable are disposed; the rest are just dropped from
            // the list.
            if (batch instanceof Disposable) {
                ((Disposable) batch).dispose();
            }
        }
        batches.clear();
        // Templates are never in batches, so they are disposed in their own loop.
        for (BillboardParticleBatchExt template : templates.values()) {
            template.dispose();
        }
        templates.clear();
        // Disposing the manager unloads every effect file it loaded, the same effects the
        // handed-out copies were built from.
        assetManager.dispose();
    }
}
