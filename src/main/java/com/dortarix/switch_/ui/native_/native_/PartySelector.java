/*
 * Builds a 3D party-selection screen from a body model, three copies of a head model, per-slot 2D
 * frame sprites and a bobbing logo decal. Motion runs through tweens on the shared tween manager,
 * and input comes from a key handler installed in Globals.session.pendingTask. stage is 0 during
 * the intro and becomes 1 when the intro's callback selects the middle slot. A then moves stage to
 * 2 and then 3, B returns from 2 to 1, and stage 4 makes the handler report keys as unhandled.
 * selectSlot swaps which head model loops its animation and builds a tween timeline that moves the
 * frame sprites. Every model instance added to registeredSlots has its model released by dispose.
 */
package com.dortarix.switch_.ui.native_.native_;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatchExt;
import com.badlogic.gdx.graphics.g3d.decals.DecalExt;
import com.badlogic.gdx.graphics.g3d.decals.DecalExtGroupStrategy;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultRenderableSorter;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dortarix.switch_.gamepad.ToggleHandler;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.context.GameContext;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.SpriteAssets;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.client.ui.screen.graphics.FlippedSpriteBatch;
import com.dortarix.ax.super_.F.at.sprite.FloatTable;

/**
 * 3D party selector with three head models; left and right move the selection,
 * which is confirmed in two steps.
 */
public final class PartySelector implements Disposable {

    public BattleActor  worldView;
    public Viewport     viewport;

    public SpriteBatch spriteBatch;
    public ModelBatch  modelBatch;
    private DecalExtGroupStrategy decalStrategy;
    public DecalBatchExt          decalBatch;

    public Array<AnimatedModelInstance> registeredSlots
            = new Array<AnimatedModelInstance>();

    public SpriteAssets    assets;

    public OrthographicCamera camera;

    /**
     * Resting 2D positions of each slot's frames: (0,32), (80,24) and (160,32).
     */
    private Vector2[]                slotPositions;

    public Environment environment;

    public Timeline timeline;

    /**
     * Selection state read by the key handler: 0 intro, 1 browsing, 2 and 3 the two confirmation
     * steps, 4 input passed through.
     */
    public int stage = 0;
    public float idleTime = 0.0F;

    /**
     * Stays -1 until the intro callback selects slot 1.
     */
    public int selectedIndex = -1;
    public static final int[] SLOT_WIDTHS = { 40, 50, 60 };
    public static final int[] SLOT_OFFSETS = { 70, 130, 190 };
    /**
     * Maps a slot to an index into assets.sprites and altSprites: slot 0 to 2, 1 to 1, 2 to 3.
     * Those arrays therefore need at least four entries.
     */
    private static final int[] SLOT_ORDER = {2, 1, 3};
    public Vector3 scratchStart = new Vector3();
    public Vector3 scratchTarget = new Vector3();
    public byte partyIndex;

    public static final int[] TARGET_ORDER = { 1, 0, 2 };

    public FloatTable  focusModel;
    public AnimatedModelInstance[] slots;
    public DecalExt logo;

    // ---- Construction -----------------------------------------------

    public PartySelector(byte partyIndex) {
        this.partyIndex = partyIndex;
        // initialize also installs the key handler and starts the intro, so input is live as soon
        // as construction ends.
        this.initialize();
    }

    /** Moves the selection to the given slot (clamped to 0..2) and animates the change. */
    private void selectSlot(int index) {
        // Clamping turns a step left from slot 0 into index 0, which the equality check below then
        // ignores.
        if (index < 0) {
            index = 0;
        } else if (index > 2) {
            index = 2;
        }
        // Reselecting the current slot does nothing, and the running timeline is left in place.
        if (this.selectedIndex != index) {
            int previous = this.selectedIndex;
            this.selectedIndex = index;
            if (previous >= 0) {
                this.slots[previous].clearTracks();
            }
            this.slots[this.selectedIndex].playAnimation("psel_mb", true, null);
            this.timeline = Timeline.createSequence();
            Timeline sequence = this.timeline.beginSequence();
            int current = this.selectedIndex;
            // With no previous slot, slot 0's frames and SLOT_ORDER[0] stand in. The frame tweens
            // below are guarded, but sprites[2] is still driven toward 0.
            Sprite[] previousFrames = this.assets.frames[previous < 0 ? 0 : previous];
            Sprite[] currentFrames = this.assets.frames[current];
            int previousOrder = SLOT_ORDER[previous < 0 ? 0 : previous];
            int currentOrder = SLOT_ORDER[current];
            // One parallel group runs two parts together. The first is a sequence: the new slot's
            // sprite rises to 1 over 0.75 s, then its alt sprite over 0.1 s. The second is a
            // nested parallel group holding the old sprite's tweens and every frame tween pushed
            // below.
            Timeline transition = Timeline.createSequence().beginParallel().beginSequence()
                    .push(Tween.to(this.assets.sprites[currentOrder], 8, 0.75F).target(1.0F))
                    .push(Tween.to(this.assets.altSprites[currentOrder], 8, 0.1F).target(1.0F)).end().beginParallel()
                    .push(Tween.to(this.assets.sprites[previousOrder], 8, 0.75F).target(0.0F))
                    .push(Tween.set(this.assets.altSprites[previousOrder], 8).target(0.0F));
            if (previous >= 0) {
                // The old slot's frames go back to half values and to their own resting position.
                transition.push(Tween.to(previousFrames[0], 8, 0.75F).target(0.0F))
                        .push(Tween.to(previousFrames[0], 6, 0.75F).target(0.5F, 0.5F))
                        .push(Tween.to(previousFrames[1], 6, 0.75F).target(0.5F, 0.5F))
                        .push(Tween.to(previousFrames[0], 3, 0.75F)
                        .target(this.slotPositions[previous].x, this.slotPositions[previous].y))
                        .push(Tween.to(previousFrames[1], 3, 0.75F)
                        .target(this.slotPositions[previous].x, this.slotPositions[previous].y));
            }
            // The new slot's frames are driven to 1 and move to the middle position raised by 24,
            // (80, 48), whichever slot was chosen.
            transition.push(Tween.to(currentFrames[0], 8, 0.75F).target(1.0F))
                    .push(Tween.to(currentFrames[0], 6, 0.75F).target(1.0F, 1.0F))
                    .push(Tween.to(currentFrames[1], 6, 0.75F).target(1.0F, 1.0F))
                    .push(Tween.to(currentFrames[0], 3, 0.75F)
                    .target(this.slotPositions[1].x, this.slotPositions[1].y + 24.0F))
                    .push(Tween.to(currentFrames[1], 3, 0.75F)
                    .target(this.slotPositions[1].x, this.slotPositions[1].y + 24.0F)).end().end();
            sequence.push(transition).end();
            // Left and right act only while timeline is null, and both this method and the intro
            // assign a new timeline here.
            this.timeline.start(Globals.screenHost.tweenManager);
        }
    }

    private void initialize() {
        // The sprite batch must exist before resize below, which sets its projection.
        this.spriteBatch = new FlippedSpriteBatch(GameContext.get().batchShader);

        this.worldView = new BattleActor();

        // ---- Camera --------------------------------------------------------
        this.camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.camera.zoom = 1.0F;
        // A stretch viewport with a virtual size of 512x256.
        this.viewport = new ScalingViewport(Scaling.stretch, 512.0F, 256.0F, this.camera);
        // resize uses the batch, worldView, camera and viewport, so it must come after all four
        // are created.
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // ---- Environment (lighting) -----------------------------------------
        this.environment = new Environment();
        this.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1.0F, 1.0F, 1.0F, 1.0F));

        // ---- ModelBatch & DecalBatch ----------------------------------------
        DefaultShader.Config config = new DefaultShader.Config();
        // Lets the default shader skin models with up to 32 bones.
        config.numBones = 32;
        DefaultShaderProvider provider = new DefaultShaderProvider(config);
        this.modelBatch   = new ModelBatch(provider, new DefaultRenderableSorter());
        // Decals are grouped and sorted against worldView.
        this.decalStrategy = new DecalExtGroupStrategy(this.worldView);
        this.decalBatch    = new DecalBatchExt(this.decalStrategy);

        // ---- Sprite assets -------------------------------------------------------
        this.assets = new SpriteAssets(Globals.errorHandler.extraSlot);

        // ---- Body model (animation "psel_s02") ----------------------------------------
        this.registerSlot(this.assets.bodyModel);
        this.assets.bodyModel.playAnimation("psel_s02", false, null);

        this.focusModel = this.assets.bottomSheet;

        // ---- Head models (3 slots) -------------------------------------------
        this.slots = new AnimatedModelInstance[3];
        this.slots[0] = this.assets.headModel;
        // Slot 0 uses the original head model and the other two use copies; all three are
        // registered below for disposal.
        this.slots[1] = this.assets.headModel.duplicate();
        this.slots[2] = this.assets.headModel.duplicate();

        // Place each head model
        this.slots[0].transform.translate(-0.2f, 0.425f,  0.0225f);
        this.slots[1].transform.translate( 0.0F, 0.425F, -0.125F);
        this.slots[2].transform.translate( 0.2f, 0.425f,  0.0225f);

        // ---- Slot 2D positions ---------------------
        this.slotPositions = new Vector2[3];
        for (int i = 0; i < 3; ++i) {
            // Example: slot 2 gets x = 160 and y = 32; only the middle slot uses 24.
            int x = i * 80;
            int y = i == 1 ? 24 : 32;
            for (Sprite frame : this.assets.frames[i]) {
                frame.setPosition((float)x, (float)y);
                frame.setAlpha(0.0F);
                // Frames start invisible at half scale; selectSlot drives the chosen slot's frames
                // to 1.
                frame.setScale(0.5F);
            }
            this.slotPositions[i] = new Vector2((float)x, (float)y);
        }

        for (Sprite lines : this.assets.sprites) {
            lines.setAlpha(0.0F);
        }
        for (Sprite lines : this.assets.altSprites) {
            lines.setAlpha(0.0F);
        }

        // ---- Floating logo decal ---------------------------------------------------
        this.logo = DecalExt.newDecal(new TextureRegion(this.assets.texture));
        this.logo.setScale(0.00325F);
        this.logo.setY(0.605F);
        // The Y targets are fixed when the tweens are built (0.655, then 0.605), giving a 0.8 s
        // bob repeated 9999999 times.
        Timeline.createSequence().beginSequence()
                .push(Tween.to(this.logo, 2, 0.4F).target(this.logo.getY() + 0.05F))
                .push(Tween.to(this.logo, 2, 0.4F).target(this.logo.getY()))
                .end().repeat(9999999, 0.0F).start(Globals.screenHost.tweenManager);

        // ---- Intro fade-in, then select the middle slot -----------------------------------------
        this.timeline = Timeline.createSequence();
        this.timeline.beginSequence()
                .push(Tween.to(this.assets.sprites[0], 8, 1.0F).target(1.0F))
                .beginParallel()
                .push(Tween.to(this.assets.frames[0][1], 8, 0.6F).target(1.0F))
                .push(Tween.to(this.assets.frames[1][1], 8, 0.6F).target(1.0F))
                .push(Tween.to(this.assets.frames[2][1], 8, 0.6F).target(1.0F))
                .end()
                .pushPause(1.0F)
                .end()
                .setCallback(new TweenCallback() {
                    @Override
                    public final void onEvent(int type, BaseTween<?> source) {
                        stage = 1;
                        selectSlot(1);
                    }
                });
        this.timeline.start(Globals.screenHost.tweenManager);
        // Head models are registered after the body model, so dispose releases all four.
        for (AnimatedModelInstance registeredSlot : this.slots) { this.registerSlot(registeredSlot); }

        // ---- Input handler ------------------------------------------------
        Globals.session.pendingTask = new ToggleHandler(){

            @Override
            public final boolean onToggle(boolean down, int key) {
                boolean handled = true;
                // In stage 4 every key returns false; in any other stage every key, even one with
                // no effect, returns true.
                if (stage == 4) {
                    handled = false;
                } else if (down) {
                    if (key == GameSettings.keyLeft) {
                        if (stage == 1 && timeline == null) {
                            selectSlot(selectedIndex - 1);
                        }
                    } else if (key == GameSettings.keyRight) {
                        if (stage == 1 && timeline == null) {
                            selectSlot(selectedIndex + 1);
                        }
                    } else if (key == GameSettings.keyA) {
                        // A confirms in two steps, 1 to 2 and then 2 to 3, resetting idleTime each
                        // time; stage 3 ignores further presses.
                        if (stage == 1 && selectedIndex >= 0) {
                            idleTime = 0.0F;
                            stage = 2;
                        } else if (stage == 2 && selectedIndex >= 0) {
                            idleTime = 0.0F;
                            stage = 3;
                        }
                    } else if (key == GameSettings.keyB && stage == 2) {
                        // B only backs out of stage 2, setting idleTime to 99999 as it returns to
                        // 1.
                        idleTime = 99999.0F;
                        stage = 1;
                    }
                }

                return handled;
            }
        };
    }

    // ---- Resource registration ---------------------------------------

    private void registerSlot(AnimatedModelInstance resource) {
        this.registeredSlots.add(resource);
    }

    // ---- Disposable --------------------------------------------------

    @Override
    public final void dispose() {
        for (AnimatedModelInstance resource : this.registeredSlots) {
            resource.disposeModel();
        }
        // Clearing the list keeps a second dispose from releasing the same models again.
        this.registeredSlots.clear();
        this.modelBatch.dispose();
        this.decalStrategy.dispose();
        this.decalBatch.dispose();
    }

    // ---- Resize -------------------------------------------------------

    public final void resize(int width, int height) {
        // The viewport is recentered and then moved to start at half the width, and worldView gets
        // half the width and the full height.
        this.viewport.update(width, height, true);
        this.viewport.setScreenX(width / 2);
        this.worldView.viewportWidth  = width / 2;
        this.worldView.viewportHeight = height;
        this.worldView.update();
        // setToOrtho then resets this camera to a y-down projection the size of the window, taken
        // from Gdx.graphics rather than the parameters, and the sprite batch uses that projection.
        this.camera.setToOrtho(true, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
        this.camera.update();
        this.spriteBatch.setProjectionMatrix(this.camera.combined);
    }

}
