/*
 * Drives a battle view that draws stage models, billboarded battler sprites, particle effects and
 * decals inside a window sub-rectangle, then 2D slot and overlay layers on top. Each frame
 * renderContent advances a phase number, but only once actionTimeline is empty or finished: phases
 * 1 to 8 play the opponent and own-side intros built by startPhase, phase 9 feeds battle events to
 * the message log, and phase 10 drains the rest and ends the battle. Most timelines run on the
 * shared screen-host tween manager. initBatch must run before refresh and render, since it creates
 * camera2, the batches and the view rectangles they use.
 */
package com.dortarix.client.ui.battle.scene;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.equations.Quint;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.VectorTargetHelper;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatchExt;
import com.badlogic.gdx.graphics.g3d.decals.DecalExt;
import com.badlogic.gdx.graphics.g3d.decals.DecalExtGroupStrategy;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.action.Effect;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.display.UiScale;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.u.l.y.battle.status.ParalyzeStatusAnim;
import com.dortarix.switch_.u.l.animation.SkillFactory;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.client.ui.scene3d.world.SceneStage;
import com.dortarix.client.ui.battle.model.BattleRenderableSorter;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.world.else_.synchronized_.ModelShaderProvider;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.client.ui.mode.ViewMode;
import com.dortarix.client.ui.screen.graphics.FlippedSpriteBatch;
import com.dortarix.switch_.ui.native_.native_.render.FieldRenderer;
import com.dortarix.switch_.u.final_.actions.CreateAnimationAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.shared.battle.BattleMode;
import com.dortarix.ax.battle.BattleType;
import com.dortarix.ax.battle.BoxType;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.shared.battle.Terrain;
import com.dortarix.ax.super_.codec.case_.TreeArchiveReader;
import com.dortarix.ax.super_.F.atlas.SpriteCache2;
import com.dortarix.ax.super_.F.default_.block.Block;
import com.dortarix.client.graphics.format.data.block.skeleton.SkeletalModel;
import com.dortarix.ax.super_.F.default_.model.BmdFile;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.ax.util.DelayTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete battle scene; battle, phase, messageLog, listener, overlay, batch, camera,
 * scissorBounds, clipArea, zoomLevel and extraInfo all come from the base class with the same
 * simple name.
 */
public final class BattleScene extends com.dortarix.switch_.ui.native_.native_.BattleScene {

    /**
     * Start points used by update before an entering sprite slides in: the opponent slot starts at
     * playerViewPos, any other slot at opponentViewPos.
     */
    public static final Vector3 playerViewPos = new Vector3(5, 3.02f, 1);
    public static final Vector3 opponentViewPos = new Vector3(3, 3.02f, 4);
    /**
     * Shared camera anchors: lookAtPos starts at (3.5, 3.25, 4) and cameraPos, 0.15 up and 1.5
     * back from it, at (3.5, 3.4, 2.5). Both are static and mutable; refresh and the Ctrl+0 key
     * overwrite them, and every camera tween built afterwards reads the new values.
     */
    public static final Vector3 lookAtPos = new Vector3(3.5f, 0 + 3 + 0.25f, 4);
    public static final Vector3 cameraPos = new Vector3(lookAtPos).add(0, 0.15f, -1.5f);

    /**
     * Static switch for desync timing in phase 9: when on, the time from a free slot first
     * appearing until the log can take it is measured and posted to chat.
     */
    public static boolean desyncLogging = false;

    /**
     * Particle stage drawn through modelBatch in renderLayers; the intro tweens add each battler's
     * spawn effect to it and remove it again through callbacks.
     */
    public SceneStage effects;

    /**
     * leftStage and rightStage are two instances of one default-group model and centerModel is the
     * field model; refresh builds all three and dispose releases them.
     */
    public AnimatedModelInstance leftStage, centerModel;

    /**
     * Scene-local tween manager, advanced once per renderContent call.
     */
    public TweenManager tweenManager;

    private DecalExtGroupStrategy decalStrategy;

    protected Rectangle scissorArea;

    // Decal Rendering
    private DecalBatchExt decalBatch;
    /**
     * Current size of the 3D view in pixels; on the first desktop updateCamera it grows from 1x1
     * through viewTween, afterwards it follows the scaled window size.
     */
    public Vector2 viewSize;

    /**
     * Source of atlases, background textures, decal animations and model blocks; its atlases are
     * disposed together with the scene.
     */
    public SpriteCache2 atlasCache;

    /**
     * 3D camera for stages, sprites, effects and decals; the tweens of types 4 and 9 that target
     * cameraPos and lookAtPos are the ones that move it.
     */
    public BattleActor camera2;
    /**
     * Clock for the field model animation, advanced only while renderLayers runs.
     */
    private float animTime;

    private Environment environment;
    /**
     * Clock for decal animation; each intro zeroes it so the new decals start from frame time 0.
     */
    private float effectTime;
    /**
     * Lower-left corner of the 3D view in window pixels, as passed to glViewport and the scissor
     * rectangles.
     */
    public Vector2 viewOffset;
    /**
     * When true, renderLayers skips the left and right stage models; setBackground sets it from
     * its black argument.
     */
    public boolean hideStages;
    /**
     * The background texture is drawn only while introActive and introReady are both true;
     * introReady also stops the field model from drawing when the battle background setting is on.
     */
    public boolean introActive;
    public boolean introReady;
    private ModelBatch modelBatch;
    /**
     * Size and offset grow animation; while it is non-null, render calls updateCamera every frame
     * so the viewport follows it.
     */
    public Timeline viewTween;
    public AnimatedModelInstance rightStage;
    private ColorAttribute ambientAttr;
    public Texture backgroundTexture;
    /**
     * Timeline the phase machine waits on: renderContent acts only when it is null or finished.
     */
    private Timeline actionTimeline;
    /**
     * Looping idle camera motion; it is non-null only while the loop exists, so the null checks
     * act as a running flag.
     */
    private Timeline idleTimeline;
    /**
     * Start of the current idle countdown in milliseconds; the idle camera may start 20000 ms
     * after it.
     */
    private long lastInputTime;
    /**
     * Paces how often render pushes the ambient attribute to the current screen.
     */
    private DelayTimer refreshTimer = new DelayTimer(500);
    /**
     * Decals drawn every frame in renderLayers; each intro clears the list and adds one decal per
     * battler.
     */
    public List<DecalExt> decals = new ArrayList<>();
    /**
     * Set by update; while true, a slot's effect sprites keep drawing even after the slot is
     * visible, and nothing in this class sets it back.
     */
    private boolean animatingUnits = false;

    public float timeScale = 1.0F;
    public ViewMode viewMode;
    /**
     * Target view size from UiScale or the window, recomputed by each updateCamera; viewSize
     * tweens or snaps to it.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Per-axis scroll multipliers for the background: the source offset grows by 100 times this
     * value per second of backgroundProgress.
     */
    public Vector2 backgroundScale = new Vector2();
    public Vector2 backgroundProgress = new Vector2();
    public float backgroundTarget = 0.0F;
    /**
     * Only the alpha is read, as the opacity of the background texture; resetState sets it to 0.
     */
    public Color tint = new Color(Color.BLACK);
    /**
     * Millisecond timestamp when desync timing started, or 0 while no timing runs.
     */
    private long desyncStart = 0;

    public BattleScene(BattleState state, GameScreen screen) {
        super(state, screen);
    }

    /**
     * Builds, without starting, a loop of seven 5-second camera legs (35 s per pass) that swing
     * camera and target away from cameraPos and lookAtPos and back, repeated 255 times. The
     * instant set tweens at the front snap camera2 to the anchors, so each pass begins from the
     * same pose. Any earlier idle timeline is killed first so two loops never drive the camera
     * together.
     */
    private void buildIdleTween() {
        if (idleTimeline != null) {
            idleTimeline.kill();
        }
        idleTimeline = (Timeline) Timeline.createSequence().push(Tween.set(camera2, 7).target(3))
                .push(Tween.set(camera2, 9).target(lookAtPos.x, lookAtPos.y, lookAtPos.z))
                .push(Tween.set(camera2, 4).target(cameraPos.x, cameraPos.y, cameraPos.z).ease(Sine.INOUT)).beginParallel()
                .push(Tween.to(camera2, 4, 5.0f).target(cameraPos.x - 0.5f, cameraPos.y, cameraPos.z + 0.5f))
                .push(Tween.to(camera2, 9, 5.0f).target(lookAtPos.x - 0.5f, lookAtPos.y, lookAtPos.z)).end().beginParallel()
                .push(Tween.to(camera2, 4, 5.0f).target(cameraPos.x, cameraPos.y, cameraPos.z))
                .push(Tween.to(camera2, 9, 5.0f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z)).end().beginParallel()
                .push(Tween.to(camera2, 4, 5.0f).target(cameraPos.x + 0.75f, cameraPos.y, cameraPos.z - 2.0f))
                .push(Tween.to(camera2, 9, 5.0f).target(lookAtPos.x + 0.75f, lookAtPos.y, lookAtPos.z - 2.0f)).end().beginParallel()
                .push(Tween.to(camera2, 4, 5.0f).target(cameraPos.x, cameraPos.y, cameraPos.z))
                .push(Tween.to(camera2, 9, 5.0f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z)).end().beginParallel()
                .push(Tween.to(camera2, 4, 5.0f).target(cameraPos.x - 1.0f, cameraPos.y + 0.1f, cameraPos.z))
                .push(Tween.to(camera2, 9, 5.0f).target(lookAtPos.x - 0.5f, lookAtPos.y, lookAtPos.z)).end().beginParallel()
                .push(Tween.to(camera2, 4, 5.0f).target(cameraPos.x - 1.0f, cameraPos.y + 0.25f, cameraPos.z))
                .push(Tween.to(camera2, 9, 5.0f).target(lookAtPos.x - 0.5f, lookAtPos.y + 0.25f, lookAtPos.z)).end().beginParallel()
                .push(Tween.to(camera2, 4, 5.0f).target(cameraPos.x, cameraPos.y, cameraPos.z))
                .push(Tween.to(camera2, 9, 5.0f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z)).end().repeat(255, 0.0F);
    }

    /**
     * Idle camera gate, called from renderContent only when no action timeline runs. In phase 9
     * with a ready log it starts the loop once 20 s have passed since lastInputTime. In any other
     * state it kills a running loop, eases the camera back over 0.5 s and restarts the countdown,
     * so the 20 s count from the last call that was not idle-eligible. Safari battles return
     * before either branch.
     */
    private void updateIdleTween() {

        if (this.battle.mode == BattleMode.SAFARI) {
            return;
        }

        if (this.phase == 9 && messageLog.isReady() && actionTimeline == null) {
            if (System.currentTimeMillis() - lastInputTime >= 20000 && idleTimeline == null) {
                buildIdleTween();
                idleTimeline.start(Globals.screenHost.tweenManager);
            }
        } else {
            if (idleTimeline != null) {
                idleTimeline.kill();
                idleTimeline = null;
                Timeline.createSequence().beginParallel()
                        .push(Tween.to(camera2, 4, 0.5f).target(cameraPos.x, cameraPos.y, cameraPos.z))
                        .push(Tween.to(camera2, 9, 0.5f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z)).end().start(Globals.screenHost.tweenManager);
            }
            lastInputTime = System.currentTimeMillis();
        }
    }

    /**
     * Snaps camera2 without tweening to one of two fixed poses: true gives the 15-degree tilt at
     * (4, 3, 1) looking at (3.5, 3, -0.5), false the level pose at (4, 3, -3) looking at (4, 3,
     * -2). The intro tweens then carry the camera from here to the anchors.
     */
    private void setCameraPreset(boolean playerRole) {
        this.camera2.near = 0.1f;
        this.camera2.yaw = -10.0f;
        this.camera2.fieldOfView = 50;
        if (playerRole) {
            this.camera2.distance = 3.0f;
            this.camera2.lookAt(3.5f, 3, -0.5f);
            this.camera2.tilt = 15.0f;
            this.camera2.moveTo(4, 3, 1);
        } else {
            this.camera2.distance = 3.0f;
            this.camera2.lookAt(4, 3, -2);
            this.camera2.tilt = 0.0f;
            this.camera2.moveTo(4, 3, -3);
        }
        this.camera2.update();
    }

    /**
     * Returns the smallest getLevelTier value in the own row (true) or the opponent row (false),
     * with 1400 as both the start value and the value for an empty entry. Example: tiers 900 and
     * 1200 plus an empty slot give 900; an all-empty row gives 1400. The result is the sound
     * played at the end of each battler's entry.
     */
    private short getSlotMinDelay(boolean role) {
        short bestDelay = 1400;
        for (PartyPokemon pp : this.battle.slotGrid[role ? this.battle.getOwnSide() : this.battle.getOpponentIndex()]) {
            short currentDelay = pp == null ? (short) 1400 : pp.getLevelTier();
            if (currentDelay < bestDelay) {
                bestDelay = currentDelay;
            }
        }
        return bestDelay;
    }

    /**
     * Builds and starts the intro animation for a phase and stores it in actionTimeline so
     * renderContent waits on it; phases without a case do nothing. beginSequence and beginParallel
     * return the same timeline, so pushes through local names such as seq, parallel or pathSeq
     * land in whichever group is open at that moment.
     */
    private void startPhase(int phase) {
        switch (phase) {
            case 1: {
                // Opponent intro start. With the opponent slot already visible, each battler
                // sprite gets its type-10 values set and a type-5 camera tween runs before the
                // row's entry animations are scheduled; with it hidden, the slot's effect sprites
                // are set up instead and the other camera preset is used.
                this.actionTimeline = Timeline.createSequence();
                List<Sprite2> sprites = new ArrayList<>();
                if (this.battle.getSlot(this.battle.getOpponentIndex()).visible) {
                    setCameraPreset(true);
                    for (PartyPokemon pokemon : this.battle.slotGrid[this.battle.getOpponentIndex()]) {
                        if (pokemon != null && pokemon.getSprite() != null) {
                            this.actionTimeline.push(Tween.set(pokemon.getSprite(), 10).target(0.0F, 0.0F, 0.0F, 0.75F));
                            sprites.add(pokemon.getSprite());
                        }
                    }
                    this.actionTimeline.beginParallel().push(Tween.to(this.camera2, 5, 1.0f).target(0.0F)).end()
                            .push(Tween.call(new TweenCallback() {
                                @Override
                                public final void onEvent(int type, BaseTween<?> source) {
                                    BattleScene.this.scheduleEntryAnimations(BattleScene.this.battle.slotGrid[BattleScene.this.battle.getOpponentIndex()]);
                                }
                            }));
                } else {
                    if (this.battle.getSlot(this.battle.getOpponentIndex()).getEffects() != null) {
                        this.actionTimeline.beginParallel();
                        for (Sprite2 sprite : this.battle.getSlot(this.battle.getOpponentIndex()).getEffects()) {
                            this.actionTimeline.push(Tween.set(sprite, 10).target(0.0F, 0.0F, 0.0F, 1.0F));
                            sprites.add(sprite);
                        }
                        this.actionTimeline.end();
                    }
                    setCameraPreset(false);
                }
                // In both branches the camera then eases to the anchors over 1 s while every
                // collected sprite tweens its type-10 values to zero over 1.5 s, all in one
                // parallel group.
                this.actionTimeline.beginParallel()
                        .push(Tween.to(this.camera2, 9, 1.0f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z))
                        .push(Tween.to(this.camera2, 4, 1.0f).target(cameraPos.x, cameraPos.y, cameraPos.z));
                for (Sprite2 sprite : sprites) {
                    this.actionTimeline.push(Tween.to(sprite, 10, 1.5f).target(0.0F, 0.0F, 0.0F, 0.0F));
                }
                this.actionTimeline.end();
                // start returns the timeline itself, so actionTimeline keeps pointing at the
                // running timeline.
                this.actionTimeline = this.actionTimeline.start(Globals.screenHost.tweenManager);
                return;
            }
            case 4: {
                // Only a hidden opponent gets this entry animation; with a visible one,
                // renderContent moves on without it.
                if (this.battle.getSlot(this.battle.getOpponentIndex()).visible) {
                    return;
                }
                // Old decals and the decal clock are reset so each new decal animation starts at
                // time 0.
                this.decals.clear();
                List<Sprite2> sprites2 = this.battle.getSlot(this.battle.getOpponentIndex()).getEffects();
                this.effectTime = 0.0F;
                this.actionTimeline = Timeline.createSequence();

                // Resulting order: the sound, then the slot's effect sprites slide together, then
                // the slot is marked visible, then all battler entries run in parallel, and last
                // the camera eases to the anchors.
                this.actionTimeline.push(BattleAnimation.pitchedSoundTween((short) 1382, false));
                Timeline seq = this.actionTimeline.beginSequence();
                if (sprites2 != null) {
                    Timeline parallel = seq.beginParallel();
                    for (Sprite2 move : sprites2) {
                        // Targets are read now from the current position, so an effect sprite at
                        // (5, 3, 1) heads for (5.5, 3, 0) with Quad.IN easing.
                        parallel.push(Tween.to(move, 4, 1.0f).target(move.position.x + 0.5f, move.position.y, move.position.z - 1.0f).ease(Quad.IN));
                    }
                    parallel.end();
                }
                seq.push(Tween.call(new TweenCallback() {
                    @Override
                    public final void onEvent(int type, BaseTween<?> source) {
                        BattleScene.this.battle.getSlot(BattleScene.this.battle.getOpponentIndex()).visible = true;
                    }
                }));
                seq.end();
                this.actionTimeline.beginParallel();
                boolean foundPokemon = false;

                // One sequence per non-null battler inside the parallel group; a null entry adds
                // nothing.
                for (PartyPokemon pokemon : this.battle.slotGrid[this.battle.getOpponentIndex()]) {

                    if (pokemon != null) {

                        // Each battler gets its own effect instance, which the callbacks below add
                        // to and later remove from the effects stage.
                        final ParticleEffect spawnEffect = this.effects.loadEffect("special/spawn");

                        this.actionTimeline.beginSequence();

                        final Sprite2 sprite = pokemon.getSprite();

                        // Copied before any tween runs, so every target below refers to the
                        // sprite's resting position rather than a mid-animation one.
                        final Vector3 casterPos = sprite.position.cpy();

                        final DecalExt decal = DecalExt.newDecal(this.atlasCache.buildAnimation(4, 3));

                        decal.setPosition(casterPos.x, casterPos.y + 0.5f, casterPos.z);

                        // First part of the entry: instant sets on sprite and decal, the decal
                        // placed 0.5 above the battler, then a 0.2 s decal tween of type 9 to 0
                        // and a near-instant move to the origin. The lift and spawn part built
                        // next starts only after this group ends.
                        this.actionTimeline.push(Tween.set(sprite, 7).target(0, 0))
                                .push(Tween.set(sprite, 8).target(1, 1, 1, 1))
                                .push(Tween.set(sprite, 10).target(1, 1, 1, 1))
                                .push(Tween.set(decal, 4).target(casterPos.x, casterPos.y + 0.5f, casterPos.z)).beginSequence()
                                .push(Tween.to(decal, 9, 0.2f).target(0))
                                .push(Tween.to(decal, 4, 0.01f).target(0, 0, 0)).end();

                        this.actionTimeline.beginSequence().push(BattleAnimation.soundTween((short) 1383));
                        // foundPokemon limits scheduleEntryAnimations to one call per intro, and
                        // that call receives the whole opponent row.
                        if (!foundPokemon) {
                            foundPokemon = true;

                            this.actionTimeline.push(Tween.call(new TweenCallback() {

                                @Override
                                public final void onEvent(int type, BaseTween<?> source) {
                                    BattleScene.this.scheduleEntryAnimations(BattleScene.this.battle.slotGrid[BattleScene.this.battle.getOpponentIndex()]);
                                }

                            }));
                        }

                        // Lift 0.65 over 0.1 s, start the spawn effect at the resting position,
                        // grow to 1.2 over 1 s, settle back to 1 while the type-11 value goes to 0
                        // over 0.25 s, drop back over 0.5 s, play the sound from getSlotMinDelay,
                        // then remove the effect.
                        this.actionTimeline.push(Tween.to(sprite, 4, 0.1f).target(casterPos.x, casterPos.y + 0.65f, casterPos.z))

                                .push(Tween.call(new TweenCallback() {

                                    @Override
                                    public final void onEvent(int type, BaseTween<?> source) {
                                        // VectorTargetHelper is static shared state; it is set
                                        // immediately before init and start so both points hold
                                        // this battler's position at that moment.
                                        VectorTargetHelper.caster.set(casterPos);
                                        VectorTargetHelper.target.set(casterPos);

                                        BattleScene.this.effects.addEffect(spawnEffect);

                                        spawnEffect.init();
                                        spawnEffect.start();
                                    }

                                }))
                                .push(Tween.to(sprite, 7, 1.0f).target(1.2f, 1.2f))
                                .beginParallel().push(Tween.to(sprite, 7, 0.25f).target(1f, 1f)).push(Tween.to(sprite, 11, 0.25f).target(0))
                                .end()
                                .push(Tween.to(sprite, 4, 0.5f).target(casterPos.x, casterPos.y, casterPos.z))

                                .push(BattleAnimation.soundTween(getSlotMinDelay(false)))

                                .push(Tween.call(new TweenCallback() {

                                    @Override
                                    public final void onEvent(int type, BaseTween<?> source) {
                                        BattleScene.this.effects.removeEffect(spawnEffect);
                                    }

                                })).end();

                        // Kept in decals so renderLayers draws it and drives its animation with
                        // effectTime.
                        this.decals.add(decal);

                        this.actionTimeline.end();
                    }
                }

                this.actionTimeline.end();
                // Pushed after the parallel group closes, so the camera eases back only after
                // every battler entry has finished.
                this.actionTimeline.beginParallel().push(Tween.to(this.camera2, 9, 1.0f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z))
                        .push(Tween.to(this.camera2, 4, 1.0f).target(cameraPos.x, cameraPos.y, cameraPos.z)).end().start(Globals.screenHost.tweenManager);
                break;
            }
            // Moves the camera over 1 s to a fixed side pose, from (3.75, 2.75, 4) looking at
            // (2.75, 3, 3); renderContent advances to phase 7 once this ends.
            case 6:
                this.actionTimeline = Timeline.createSequence();
                this.actionTimeline.beginParallel().push(Tween.to(this.camera2, 9, 1.0f).target(2.75f, 3.0f, 3.0f)).push(
                        Tween.to(this.camera2, 4, 1.0f).target(3.75f, 2.75f, 4.0f)).end().start(Globals.screenHost.tweenManager);
                return;
            // Own-side intro. Same shape as case 4, but each battler's decal first flies along a
            // spline to the battler, and the own slot is marked visible when each flight ends.
            case 7: {
                this.decals.clear();
                // The own slot's animation is started before any tween is built.
                this.battle.getSlot(this.battle.getOwnSide()).startAnimation(true, 0, 0);
                this.effectTime = 0.0F;
                this.actionTimeline = Timeline.createSequence();
                this.actionTimeline.beginParallel();
                int i = 0;
                for (final PartyPokemon pokemon : this.battle.slotGrid[this.battle.getOwnSide()]) {
                    final ParticleEffect spawnEffect;
                    if (pokemon != null) {
                        spawnEffect = this.effects.loadEffect("special/spawn");

                        this.actionTimeline.beginSequence();

                        DecalExt decal = DecalExt.newDecal(this.atlasCache.buildAnimation(4, pokemon.ivDef));

                        decal.setPosition(0.5f, 2.0f, 6.0f);

                        final Sprite2 sprite = pokemon.getSprite();

                        final Vector3 targetPos = sprite.position.cpy();

                        this.actionTimeline.push(Tween.set(sprite, 7).target(0, 0))
                                .push(Tween.set(sprite, 8).target(1, 1, 1, 1))
                                .push(Tween.set(sprite, 10).target(1, 1, 1, 1))
                                .push(Tween.set(decal, 4).target(0.5f, 2.0f, 6.0f))
                                .push(BattleAnimation.pitchedSoundTween((short) 1382, true));

                        // Catmull-Rom control points: the first is repeated and the last only
                        // shapes the end, so sampling from 0 toward 1 runs from (0.5, 2, 6) toward
                        // (3 + offsetX, 3.5, 4). Example: offsetX 0.5 ends the flight near (3.5,
                        // 3.5, 4).
                        final Vector3[] path = new Vector3[]{new Vector3(0.5f, 2.0f, 6.0f), new Vector3(0.5f, 2.0f, 6.0f),
                                new Vector3(1.5f + pokemon.getPositionOffsetX(Globals.battleState), 4.5f, 4.0f),
                                new Vector3(3.0f + pokemon.getPositionOffsetX(Globals.battleState), 3.5f, 4.0f), new Vector3(pokemon.getPositionOffsetX(Globals.battleState) + 3.0f, 3.5f, 3.5f)};

                        CatmullRomSpline<Vector3> spline = new CatmullRomSpline<>(path, false);

                        Timeline pathSeq = this.actionTimeline.beginSequence();
                        Vector3 temp = new Vector3();
                        // About 100 samples 0.01 apart, each a 0.01 s decal tween, give a flight
                        // of roughly one second; the loop stops before 1, so the last sample sits
                        // just short of the end point.
                        for (float step = 0.0F; step < 1; step = (float) ((double) step + 0.01F)) {
                            spline.valueAt(temp, step);
                            pathSeq.push(Tween.to(decal, 4, 0.01f).target(temp.x, temp.y, temp.z));
                        }
                        // After the flight the decal's type-9 value goes to 0 over 0.2 s and it is
                        // parked far away at (-100, -100, -100).
                        pathSeq.push(Tween.to(decal, 9, 0.2f).target(0));
                        pathSeq.push(Tween.to(decal, 4, 0.01f).target(-100, -100, -100));
                        pathSeq.end();
                        pathSeq.push(Tween.call(new TweenCallback() {
                            @Override
                            public final void onEvent(int type, BaseTween<?> source) {
                                BattleScene.this.battle.getSlot(BattleScene.this.battle.getOwnSide()).visible = true;
                            }
                        }));

                        this.actionTimeline.beginSequence()
                                .push(Tween.to(sprite, 4, 0.1f).target(targetPos.x, targetPos.y + 0.65f, targetPos.z))
                                .push(BattleAnimation.soundTween((short) 1383));
                        // i acts as a once flag: only the first non-null battler schedules the own
                        // row's entry animations.
                        if (i == 0) {
                            i = 1;
                            this.actionTimeline.push(Tween.call(new TweenCallback() {

                                @Override
                                public final void onEvent(int type, BaseTween<?> source) {
                                    BattleScene.this.scheduleEntryAnimations(BattleScene.this.battle.slotGrid[BattleScene.this.battle.getOwnSide()]);
                                }

                            }));
                        }

                        this.actionTimeline.push(Tween.call(new TweenCallback() {

                            @Override
                            public final void onEvent(int type, BaseTween<?> source) {
                                VectorTargetHelper.caster.set(targetPos);
                                VectorTargetHelper.target.set(targetPos);

                                BattleScene.this.effects.addEffect(spawnEffect);

                                spawnEffect.init();
                                spawnEffect.start();
                            }

                        }))
                                .push(Tween.to(sprite, 7, 1.0f).target(1.2f, 1.2f))
                                .beginParallel().push(Tween.to(sprite, 7, 0.25f).target(1f, 1f)).push(Tween.to(sprite, 11, 0.25f).target(0))
                                .end()
                                .push(Tween.to(sprite, 4, 0.5f).target(targetPos.x, targetPos.y, targetPos.z))

                                .push(BattleAnimation.soundTween(getSlotMinDelay(true)))

                                .push(Tween.call(new TweenCallback() {

                                    @Override
                                    public final void onEvent(int type, BaseTween<?> source) {
                                        BattleScene.this.effects.removeEffect(spawnEffect);
                                    }

                                })).end();

                        this.decals.add(decal);

                        this.actionTimeline.end();
                    }
                }
                this.actionTimeline.end();
                this.actionTimeline.beginParallel().push(Tween.to(this.camera2, 9, 1.0f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z))
                        .push(Tween.to(this.camera2, 4, 1.0f).target(cameraPos.x, cameraPos.y, cameraPos.z)).end().start(Globals.screenHost.tweenManager);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Slides one sprite of a slot's effect list into view: it is placed at the view anchor plus
     * offset with blend color cleared, snapped 1.5 right, then eased over 0.5 s to 0.5 right and 1
     * forward of the anchor point. Example: opponent slot, offset 0 starts at (5, 2.995, 1), jumps
     * to (6.5, 2.995, 1) and ends at (5.5, 2.995, 2). A slot without an effect list is ignored;
     * otherwise the new timeline replaces actionTimeline.
     */
    @Override
    public final void update(byte slot, float offset, byte spriteIndex) {
        if (this.battle.getSlot(slot).getEffects() != null) {

            this.animatingUnits = true;
            final List<Sprite2> sprites = this.battle.getSlot(slot).getEffects();

            this.actionTimeline = Timeline.createSequence().beginParallel();

            int spriteCount = 0;
            for (final Sprite2 sprite : sprites) {

                // Post-increment compares the count before adding, so spriteIndex 0 selects the
                // first sprite.
                if (spriteCount++ == spriteIndex) {

                    sprite.setPosition(slot == battle.getOpponentIndex() ? playerViewPos : opponentViewPos);

                    sprite.position.add(offset, -0.025f, 0);

                    sprite.setBlendColor(0.0f, 0.0f, 0.0f, 0.0f);

                    this.actionTimeline.push(Tween.set(sprite, 4)
                            .target(sprite.position.x + 1.5f, sprite.position.y, sprite.position.z)).beginParallel()
                            .push(Tween.to(sprite, 4, 0.5f)
                                    .target(sprite.position.x + 0.5f, sprite.position.y, sprite.position.z + 1.0f).ease(Quad.IN))
                            .end();
                }
            }

            this.actionTimeline.end().start(Globals.screenHost.tweenManager);
        }
    }

    /**
     * Puts the background layer back in its off state: the texture is disposed and dropped, its
     * alpha set to 0, and both intro flags and hideStages cleared.
     */
    public final void resetState() {

        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }

        tint.a = 0.0f;
        this.introActive = false;
        this.introReady = false;
        this.hideStages = false;
    }

    /**
     * Per-frame entry: clears and draws the scissored 3D view through renderContent and
     * renderLayers, drives the active status listener and overlay, handles the debug keys, then
     * draws the 2D slot layers with an orthographic camera.
     */
    @Override
    public final void render() {

        // The ambient attribute is pushed to the current screen only on frames where refreshTimer
        // fires.
        if (refreshTimer.tryFire()) {

            FieldRenderer renderer = Globals.screenHost.getCurrentScreen();

            if (renderer != null) {
                renderer.applyTint(ambientAttr);
            }
        }

        // updateCamera also runs on the frame the tween finishes; with viewTween now null it
        // applies the final size and the 256x200 projection.
        if (this.viewTween != null) {

            if (this.viewTween.isFinished()) {
                this.viewTween = null;
            }

            this.updateCamera();
        }

        ScissorStack.pushScissors(this.scissorArea);

        int mask = GL20.GL_DEPTH_BUFFER_BIT;

        // Colour is cleared to black only with the battle background setting on or in a dummy
        // battle; otherwise only depth is cleared and earlier colour content stays under the 3D
        // view.
        boolean ignoreMask = GameSettings.battleBackground;

        if (ignoreMask || this.battle.rules == BattleType.DUMMY_BATTLE) {

            Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            mask |= GL20.GL_COLOR_BUFFER_BIT;

            Gdx.gl.glClear(mask);
        } else {
            Gdx.gl.glClear(mask);
        }

        this.renderContent();

        // renderLayers is skipped while the screen host has an active layer, but renderContent
        // above still runs, so phases and tweens keep advancing.
        if (Globals.screenHost.getActiveLayer() == null) {
            this.renderLayers();
        }

        // Input is switched by listener readiness before and after onRender; the second round,
        // with true as second argument, runs only once the listener reports finished, after which
        // it is dropped.
        if (this.listener != null) {

            if (this.listener.isReady(false)) {
                this.getMessageLog().setInputEnabled(true, false);
            }

            if (this.listener.isReady(true)) {
                this.getMessageLog().setInputEnabled(false, false);
            }

            this.listener.onRender(this.decalBatch);

            if (this.listener.isFinished()) {

                if (this.listener.isReady(false)) {
                    this.getMessageLog().setInputEnabled(true, true);
                }

                if (this.listener.isReady(true)) {
                    this.getMessageLog().setInputEnabled(false, true);
                }

                this.listener = null;
            }
        }

        if (this.overlay != null) {
            this.overlay.render3D(this.decalBatch, this.camera2);
        }

        // Debug shortcuts
        if (Globals.isBaseVersion() && GameConfig.midiCv) {

            // Every debug key here needs left Control held. The isKeyJustPressed keys fire once
            // per press; the isKeyPressed ones (0, 1, 2, 3, 4, R) fire on every frame the keys are
            // held.
            if (Gdx.input.isKeyJustPressed(Input.Keys.PAGE_UP) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                SkillFactory.resetInstance();
            }

            if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_9) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {

                if (this.idleTimeline != null) {
                    this.idleTimeline.kill();
                    this.idleTimeline = null;
                    Timeline.createSequence().beginParallel()
                            .push(Tween.to(camera2, 4, 0.5f).target(cameraPos.x, cameraPos.y, cameraPos.z))
                            .push(Tween.to(camera2, 9, 0.5f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z)).end().start(Globals.screenHost.tweenManager);
                }

                // Left Control is already held to get here, so both inner checks are true: battler
                // (1, 0) is the source and battler (0, 0) the target.
                if (this.listener == null) {
                    this.listener = new ParalyzeStatusAnim(this.battle.getBattler(Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) ? (byte) 1 : (byte) 0, (byte) 0)).setTarget(this.battle.getBattler(Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) ? (byte) 0 : (byte) 1, (byte) 0)).self();
                }
            }

            // Snaps camera2 to the anchors and raises the static anchors to y 3.45 and 3.2; every
            // later tween and scene reads these changed values until refresh resets them.
            if (Gdx.input.isKeyPressed(Input.Keys.NUM_0) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                this.camera2.target.set(lookAtPos);
                this.camera2.fieldOfView = 50;
                this.camera2.yaw = -5.0f;
                this.camera2.distance = 3.0f;
                this.camera2.near = 0.1f;

                cameraPos.y = 3.0f + 0.45f;
                lookAtPos.y = 3.0f + 0.20f;
                this.camera2.moveTo(cameraPos.x, cameraPos.y, cameraPos.z);
                this.camera2.update();

                if (this.idleTimeline != null) {
                    this.idleTimeline.kill();
                }

                this.idleTimeline = null;
            }

            if (Gdx.input.isKeyJustPressed(Input.Keys.C) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                // Pushes the idle countdown 120 s into the future, so the idle camera needs 140 s
                // unless updateIdleTween restarts the countdown earlier.
                this.lastInputTime = System.currentTimeMillis() + 120000;

                if (this.idleTimeline != null) {
                    this.idleTimeline.kill();
                    this.idleTimeline = null;

                    Timeline.createSequence().beginParallel()
                            .push(Tween.to(camera2, 4, 0.5f).target(cameraPos.x, cameraPos.y, cameraPos.z))
                            .push(Tween.to(camera2, 9, 0.5f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z)).end().start(Globals.screenHost.tweenManager);
                }

                {
                    // b walks the sides and b1 counts entries in each row, giving getBattler the
                    // slot index for every battler whose sprite offset is recomputed.
                    byte b;
                    for (b = 0; b < (byte) this.battle.slotGrid.length; b = (byte) (b + 1)) {
                        byte b1 = 0;
                        for (PartyPokemon party : this.battle.slotGrid[b]) {
                            this.battle.getBattler(b, b1).updateSpriteOffset();
                            b1 = (byte) (b1 + 1);
                        }
                    }
                }
            }

            if (Gdx.input.isKeyPressed(Input.Keys.NUM_1) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                // Kills every tween on the shared manager, idle and status timelines included,
                // before replaying the opponent intro; holding the keys replays it every frame.
                Globals.screenHost.tweenManager.killAll();

                if (this.actionTimeline != null) {
                    this.actionTimeline.kill();
                }

                startPhase(1);
            }

            if (Gdx.input.isKeyPressed(Input.Keys.NUM_2) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                startPhase(6);
            }

            // The phase is set before startPhase, so renderContent waits on the own-side intro as
            // phase 7.
            if (Gdx.input.isKeyPressed(Input.Keys.NUM_3) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                setPhase(7);
                startPhase(7);
            }

            if (Gdx.input.isKeyPressed(Input.Keys.NUM_4) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                update(this.battle.getOpponentIndex(), 0.0f, (byte) 0);
            }

            if (Gdx.input.isKeyPressed(Input.Keys.R) && Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                // Builds and starts the idle loop directly, skipping both the 20 s wait and the
                // Safari check.
                buildIdleTween();

                this.idleTimeline.start(Globals.screenHost.tweenManager);
            }
        }

        ScissorStack.popScissors();

        if (this.overlay != null) {

            // Integer division snaps the overlay zoom to whole steps of a 266x133 layout. Example:
            // an 800x600 view gives min(3, 4) = 3, so pixelRatio is 1/3 and one layout unit covers
            // three screen pixels.
            this.zoomLevel = Math.min(this.viewWidth / 266, this.viewHeight / 133);
            final float pixelRatio = 1 / zoomLevel;

            this.camera.zoom = pixelRatio;
            // A y-down orthographic camera over the window, shifted by the view offset and view
            // height scaled by pixelRatio.
            this.camera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            this.camera.translate(this.viewOffset.x * -1 * pixelRatio, 222 - (pixelRatio * this.viewSize.y));
            this.camera.update();

            this.batch.setProjectionMatrix(this.camera.combined);

            {
                this.batch.begin();

                for (byte indX = 0; indX < (byte) this.battle.slotGrid.length; indX++) {
                    this.battle.getSlot(indX).draw(this.batch);
                }
                this.batch.end();
            }

            ScissorStack.pushScissors(this.scissorBounds);

            this.batch.begin();

            // The overlay is drawn in two passes, 0 then 1, both clipped to scissorBounds.
            if (this.overlay != null) {
                this.overlay.draw(this.batch, 0);
            }

            if (this.overlay != null) {
                this.overlay.draw(this.batch, 1);
            }

            this.batch.end();

            ScissorStack.popScissors();
        }

        // During the own-side entry phases and in Safari the slot layers are drawn again with a
        // zoom that fits 133 layout units to the view height. Example: viewSize.y 399 gives zoom 3
        // and pixelRatio 1/3; the camera is shifted by the window height minus viewOffset.y, both
        // scaled, less 80.
        if (this.phase == 7 || this.phase == 8 || this.battle.mode == BattleMode.SAFARI) {

            // Clipping to scissorBounds applies only with Globals.forceTouch set.
            if (Globals.forceTouch) {
                ScissorStack.pushScissors(this.scissorBounds);
            }

            this.zoomLevel = this.viewSize.y / 133.0F;

            final float pixelRatio = 1 / zoomLevel;

            this.camera.zoom = pixelRatio;
            this.camera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            final float offset = (Gdx.graphics.getHeight() * pixelRatio) - (this.viewOffset.y * pixelRatio);

            this.camera.translate(pixelRatio * -this.viewOffset.x, -offset + 80);
            this.camera.update();

            this.batch.setProjectionMatrix(this.camera.combined);

            this.batch.begin();

            for (byte indX = 0; indX < (byte) this.battle.slotGrid.length; indX++) {
                this.battle.getSlot(indX).draw(this.batch);
            }

            this.batch.end();

            if (Globals.forceTouch) {
                ScissorStack.popScissors();
            }
        }
    }

    /**
     * Hands the scene a timeline for the phase machine to wait on. A running idle loop is killed
     * first, without the 0.5 s ease back used elsewhere, so it stops moving the camera under the
     * new timeline.
     */
    public final void setActionTimeline(Timeline timeline) {

        if (this.idleTimeline != null) {
            this.idleTimeline.kill();
            this.idleTimeline = null;
        }

        this.actionTimeline = timeline;
    }

    /**
     * Computes the 3D view rectangle and keeps camera2, the scissor rectangles and the 2D camera
     * in step with it. On the first desktop call the view grows from 1x1 at the window centre to
     * full size over 0.5 s; later calls set it directly. Touch input uses the whole window with
     * zero offset.
     */
    @Override
    public final void updateCamera() {

        int appW = Gdx.graphics.getWidth();
        int appH = Gdx.graphics.getHeight();

        if (Globals.isTouchInput()) {
            this.viewWidth = appW;
            this.viewHeight = appH;
        } else {
            // applyScale sets UiScale.scaledWidth and scaledHeight from the battle size setting;
            // both are read right after.
            UiScale.applyScale(GameSettings.battleSize, false);
            this.viewWidth = UiScale.scaledWidth;
            this.viewHeight = UiScale.scaledHeight;

        }

        // First call only: viewSize is zero from initBatch, so this branch fires once and starts
        // viewTween. The target centres the view horizontally and leaves 50 px above it. Example:
        // a 1280x720 window with a 768x432 view targets offset (256, 238).
        if (this.viewSize.x == 0.0F && this.viewSize.y == 0.0F && this.viewTween == null && !Globals.isTouchInput()) {

            this.viewSize.x = 1.0F;
            this.viewSize.y = 1f;

            this.viewOffset.x = appW / 2.0F;
            this.viewOffset.y = appH / 2.0F;

            this.viewTween = Timeline.createSequence().beginParallel()
                    .push(Tween.to(this.viewSize, 3, 0.5f).target(this.viewWidth, this.viewHeight).ease(Quint.IN))
                    .push(Tween.to(this.viewOffset, 3, 0.5f).target((appW - this.viewWidth) / 2, (appH - this.viewHeight) - 50)
                            .ease(Quint.IN)).end().start(Globals.screenHost.tweenManager);
        } else if (this.viewTween == null) {
            this.viewSize.x = this.viewWidth;
            this.viewSize.y = this.viewHeight;

            // Same placement as the tween target; the int casts and integer division drop half
            // pixels, so a 1281-wide window with a 768-wide view still gives x 256.
            this.viewOffset.x = (appW - ((int) this.viewSize.x)) / 2;
            this.viewOffset.y = (appH - (int) this.viewSize.y) - 50;

            if (Globals.isTouchInput()) {
                this.viewOffset.setZero();
            }
        }

        // camera2's viewport follows viewSize on every call, mid-tween included, so the 3D
        // projection matches the growing view.
        this.camera2.viewportWidth = this.viewSize.x;
        this.camera2.viewportHeight = this.viewSize.y;
        this.camera2.update(false);

        this.scissorArea.set(this.viewOffset.x, this.viewOffset.y, this.viewSize.x, this.viewSize.y);
        this.scissorBounds.set(this.viewOffset.x, this.viewOffset.y, this.viewSize.x, this.viewSize.y);

        this.clipArea.set(0.0F, 0.0F, this.viewSize.x, this.viewSize.y);

        // Whole-step zoom for a 256x200 layout; render may overwrite zoomLevel later in the frame.
        this.zoomLevel = Math.min(this.viewWidth / 256, this.viewHeight / 200);

        // Construct camera if null
        if (this.camera == null) {
            this.camera = new OrthographicCamera(appW, appH);
        }

        // Map camera to viewspace
        if (this.viewTween == null) {
            // Skipped while viewTween runs; render calls updateCamera once more on the frame the
            // tween finishes, which sets the projection then.
            this.camera.zoom = 1.0F;
            this.camera.setToOrtho(false, 256.0F, 200.0F);
            this.camera.update();
            this.batch.setProjectionMatrix(this.camera.combined);
        }
    }

    /**
     * Draws the 3D content of the battle view in a fixed order: scrolling background, field model,
     * stage models, particle effects, effect sprites of slots not yet shown, battlers with their
     * extra copies, then decals.
     */
    @Override
    protected final void renderLayers() {

        if (Globals.battleState == null) {
            return;
        }

        // 3D drawing is confined to the battle view, and the viewport is restored to the full
        // window at the end. A null battle state returns before the viewport is changed.
        Gdx.gl.glViewport((int) this.viewOffset.x, (int) this.viewOffset.y, (int) this.viewSize.x, (int) this.viewSize.y);

        // Each axis of backgroundProgress gains the frame delta while it is below
        // backgroundTarget, so it can pass the target by up to one frame's delta.
        if (backgroundTexture != null && this.introActive && this.introReady) {

            if (this.backgroundTarget > this.backgroundProgress.x) {
                this.backgroundProgress.x += Gdx.graphics.getDeltaTime();
            }

            if (this.backgroundTarget > this.backgroundProgress.y) {
                this.backgroundProgress.y += Gdx.graphics.getDeltaTime();
            }

            ScissorStack.pushScissors(this.scissorBounds);

            this.camera.zoom = 1.0F;
            this.camera.setToOrtho(false, 256.0F, 200.0F);
            this.camera.update();
            batch.setProjectionMatrix(this.camera.combined);
            this.batch.begin();

            batch.enableBlending();

            // White with the tint's alpha, so only opacity changes and tint.a of 0 hides the
            // background.
            Color tintCopy = new Color().set(Color.WHITE);
            tintCopy.a = this.tint.a;

            this.batch.setColor(tintCopy);

            // The 256x200 source region is offset per axis by progress times 100 times scale;
            // progress 0.5 with scale 2 shifts it by 100 texels.
            this.batch.draw(backgroundTexture, 0, 0, (int) (backgroundProgress.x * 100 * backgroundScale.x), (int) (backgroundProgress.y * 100 * backgroundScale.y),
                    256, 200);
            this.batch.end();

            ScissorStack.popScissors();
        }

        this.modelBatch.begin(this.camera2);

        // Both clocks advance only while renderLayers runs, so they pause while the screen host
        // shows a layer.
        this.animTime += Gdx.graphics.getDeltaTime();
        this.effectTime += Gdx.graphics.getDeltaTime();

        this.centerModel.update(this.animTime, null);

        // The field model is updated every frame but drawn only with the battle background setting
        // on before introReady is set, or in a dummy battle.
        if ((GameSettings.battleBackground && !this.introReady) || this.battle.rules == BattleType.DUMMY_BATTLE) {
            this.modelBatch.render(this.centerModel, environment);
        }

        if (!this.hideStages) {
            this.modelBatch.render(this.leftStage, environment);
            this.modelBatch.render(this.rightStage, environment);
        }

        // The effect stage is stepped in this order every frame before modelBatch draws it.
        this.effects.prepare();
        this.effects.update();
        this.effects.applyEffects();
        this.effects.finish();

        // Render Particle Effects
        this.modelBatch.render(this.effects);

        for (byte sideId = 0; sideId < (byte) this.battle.slotGrid.length; sideId++) {

            // Effect sprites are drawn for slots not yet visible; once a slot is visible they are
            // skipped unless animatingUnits is set.
            if (this.battle.getSlot(sideId).getEffects() == null || (this.battle.getSlot(sideId).visible && !this.animatingUnits)) {
                continue;
            }

            for (final Sprite2 sprite : this.battle.getSlot(sideId).getEffects()) {
                sprite.orientTowards(this.camera2.position, this.camera2.up);
                sprite.advanceAnimation(Gdx.graphics.getDeltaTime());
                // Scale 0.01 is reapplied every frame before the transform is rebuilt.
                sprite.setScale(0.01F);
                sprite.updateTransform();
                modelBatch.render(sprite);
            }
        }

        // Pairs registered through registerPair in phase 9; a battler whose (side, slot) pair is
        // listed gets a slightly larger yellow copy drawn before it.
        List<Pair> capturedCrits = this.messageLog.getPairs();

        // Render Battlers
        for (byte sideId = 0; sideId < (byte) this.battle.slotGrid.length; sideId++) {

            byte slotId = 0;

            for (PartyPokemon partyPokemon : this.battle.slotGrid[sideId]) {

                final PartyPokemon pp = this.battle.getBattler(sideId, slotId);

                // slotId must advance before every continue, so that it keeps matching the entry's
                // position in slotGrid for getBattler and the Pair lookup.
                if (pp == null || !this.battle.getSlot(sideId).visible || pp.getSprite() == null) {

                    slotId = (byte) (slotId + 1);

                    continue;
                }

                // postAction is posted again on every frame while it stays non-null; Gdx runs it
                // on the render thread before the next frame.
                if (pp.postAction != null) {
                    Gdx.app.postRunnable(pp.postAction);
                }

                Sprite2 sprite = pp.getSprite();

                sprite.advanceAnimation(Gdx.graphics.getDeltaTime());

                sprite.orientTowards(this.camera2.position, this.camera2.up);

                Vector3 position = sprite.position.cpy();

                // spriteHeightScale adds (y - 3.1) / 2 to scale.x / 0.01. Example: y 3.5 and
                // scale.x 0.01 give 0.2 + 1 = 1.2, so the copy below is scaled to 0.018.
                float spriteHeightScale = (position.y - 3.1f) / 2.0f;

                float baseScale = 0.01f;

                float spriteScaleX = sprite.scale.x / baseScale;

                spriteHeightScale += spriteScaleX;

                // Scale 0.01035 against the usual 0.01, and moved 0.001 in x, 0.0075 up and 0.01
                // toward negative z, since sub is given negated values.
                if (capturedCrits.contains(Pair.of(sideId, slotId))) {

                    Sprite2 critSprite = sprite.copy();

                    critSprite.setBlendColor(1.0f, 1.0f, 0.0f, 1.0f);
                    critSprite.setScaleXY(0.01035f, 0.01035f);
                    critSprite.setPosition(position);

                    critSprite.position.sub(-0.001f, -0.0075f, 0.01f);

                    critSprite.orientTowards(this.camera2.position, this.camera2.up);

                    critSprite.updateTransform();

                    modelBatch.render(critSprite);
                }

                // Extra copy at y 2.60 with white colour at alpha 0.25 and black blend: own side z
                // reduced by 0.65, other side x raised by 0.075 and z reduced by 0.80. Skipped for
                // highlighted battlers, rows of length 5 and sprites with zero alpha.
                if (!pp.highlighted && !pp.highlightState && this.battle.slotGrid[sideId].length != 5 && sprite.getColor().a > 0.0f) {
                    Sprite2 nameNode = sprite.copy();
                    Vector3 pos = position.cpy().sub(sideId == this.battle.getOwnSide() ? 0.0f : -0.075f, 0.0f, sideId == this.battle.getOwnSide() ? 0.65f : 0.80f);

                    pos.y = 2.60f;

                    nameNode.setColorRgba(1.0f, 1.0f, 1.0f, 0.25f);
                    nameNode.setScaleXY(0.015f * spriteHeightScale, spriteHeightScale * 0.015f);
                    nameNode.setPosition(pos);
                    nameNode.setUpright();
                    nameNode.setBlendColor(0.0f, 0.0f, 0.0f, 1.0f);
                    nameNode.updateTransform();
                    modelBatch.render(nameNode);
                }

                modelBatch.render(sprite);

                slotId = (byte) (slotId + 1);
            }
        }

        // Decals are billboarded toward camera2 and flushed before modelBatch.end.
        if (this.decals != null && this.decals.size() > 0) {
            for (DecalExt decal : this.decals) {
                decal.updateAnimation(this.effectTime);
                decal.lookAt(this.camera2.position, this.camera2.up);
                this.decalBatch.add(decal);
            }
        }

        this.decalBatch.flush();

        this.modelBatch.end();

        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Phase machine run every frame from render; each step runs only when actionTimeline is empty
     * or finished, so every startPhase animation completes before the next phase acts. Phase 3 has
     * no case and waits for the intro message callback, and phase 11 is the Safari route back into
     * the turn loop.
     */
    @Override
    public final void renderContent() {

        // timeScale only affects this manager. The timelines built in this class are started on
        // Globals.screenHost.tweenManager and are not scaled.
        this.tweenManager.update(Gdx.graphics.getRawDeltaTime() * this.timeScale);

        // Advance actions
        if (this.actionTimeline == null || this.actionTimeline.isFinished()) {
            this.actionTimeline = null;

            updateIdleTween();

            switch (this.phase) {
                // Phase 1 starts its animation and moves to 2 at once; case 2 then waits for that
                // timeline to end.
                case 1:
                    startPhase(this.phase);
                    setPhase(2);
                    return;
                case 2:
                    // Shiny opponents that are already visible have their animation queued before
                    // the intro message is shown.
                    setPhase(3);

                    if (this.battle.getSlot(battle.getOpponentIndex()).visible) {

                        for (PartyPokemon pp : this.battle.slotGrid[this.battle.getOpponentIndex()]) {

                            if (pp != null && !pp.isFainted() && pp.isShiny()) {
                                this.messageLog.enqueueAction(new CreateAnimationAction(pp));
                            }
                        }
                    }

                    String intro1 = this.battle.getSlot(this.battle.getOpponentIndex()).describeStatus();

                    this.messageLog.showMessageThen(intro1, new Runnable() {
                        @Override
                        public final void run() {
                            BattleScene.this.setPhase(4);
                        }
                    });
                    return;
                // A visible opponent goes straight to phase 6, or 11 in Safari, with setPhase
                // before startPhase so startPhase receives 6 or 11 (which does nothing). A hidden
                // one runs startPhase(4) for its entry and moves to 5. Either way each opponent
                // row entry's settings panel is refreshed.
                case 4:
                    if (this.battle.getSlot(battle.getOpponentIndex()).visible) {
                        setPhase(this.battle.mode != BattleMode.SAFARI ? 6 : 11);
                        startPhase(this.phase);
                        this.messageLog.setInputEnabled(false, true);
                    } else {
                        startPhase(this.phase);
                        setPhase(5);
                        this.battle.getSlot(this.battle.getOpponentIndex()).startAnimation(false, 0, 0);
                        this.messageLog.showMessage(this.battle.getSlot(battle.getOpponentIndex()).describeTargets(this.battle));
                    }
                    for (byte i = 0; i < this.battle.getRowLength(battle.getOpponentIndex()); i = (byte) (i + 1)) {
                        PartyPokemon pp = this.battle.slotGrid[this.battle.getOpponentIndex()][i];
                        getMessageLog().getSettingsAt(battle.getOpponentIndex(), i).update(pp, false);
                    }
                    return;
                // Runs once the phase 4 entry animation has finished: shiny opponents are queued,
                // then the same route as a visible opponent.
                case 5:
                    for (PartyPokemon pokemon : this.battle.slotGrid[battle.getOpponentIndex()]) {

                        if (pokemon != null && !pokemon.isFainted()) {
                            if (pokemon.isShiny()) {
                                this.messageLog.enqueueAction(new CreateAnimationAction(pokemon));
                            }
                        }
                    }
                    setPhase(this.battle.mode != BattleMode.SAFARI ? 6 : 11);
                    this.startPhase(this.phase);
                    this.messageLog.setInputEnabled(false, true);
                    return;
                case 6:
                    setPhase(7);
                    return;
                case 7:
                    // Waits for the message log to be idle and ready before the own-side step.
                    if (this.messageLog.isBusy() || !this.messageLog.isReady()) {
                        return;
                    }
                    // An own side that is already visible skips the entry and opens input for the
                    // turn loop; otherwise the own-side intro plays under phase 8.
                    if (this.battle.getSlot(this.battle.getOwnSide()).visible) {
                        this.messageLog.setInputEnabled(true, true);
                        showBattleMessages();
                        setPhase(9);
                    } else {
                        startPhase(this.phase);
                        setPhase(8);
                        this.messageLog.showMessage(this.battle.getSlot(this.battle.getOwnSide()).describeTargets(this.battle));
                    }
                    for (byte i = 0; i < this.battle.getRowLength(this.battle.getOwnSide()); i = (byte) (i + 1)) {
                        PartyPokemon pp = this.battle.slotGrid[this.battle.getOwnSide()][i];
                        getMessageLog().getSettingsAt(this.battle.getOwnSide(), i).update(pp, false);
                    }
                    return;
                case 8:
                    for (PartyPokemon pokemon : this.battle.slotGrid[this.battle.getOwnSide()]) {

                        if (pokemon != null && !pokemon.isFainted()) {
                            if (pokemon.isShiny()) {
                                this.messageLog.enqueueAction(new CreateAnimationAction(pokemon));
                            }
                        }
                    }
                    this.messageLog.setInputEnabled(true, true);
                    showBattleMessages();
                    setPhase(9);
                    return;
                // Turn loop: turns one free slot into a registered pair, applies one pending event
                // when the log is ready, and moves to phase 10 once the battle is dirty and the
                // log ready.
                case 9:
                    if (this.extraInfo == null && this.messageLog.isReady() && !this.messageLog.isBusy()) {

                        // The else-if starts the desync clock when a free slot exists but the
                        // first branch could not take it; the next time the first branch takes
                        // one, the elapsed milliseconds are posted if logging is on, and the clock
                        // is cleared.
                        if (desyncStart > 0 && desyncLogging) {
                            Globals.session.addChat("Server Desync Length " + (System.currentTimeMillis() - desyncStart) + " ms", ChatType.GAME_NOTIFICATIONS);
                        }

                        desyncStart = 0;

                        this.extraInfo = this.battle.findFreeSlot();
                    } else if (desyncLogging && !this.messageLog.isBusy() && desyncStart < 1 && this.battle.findFreeSlot() != null) {
                        desyncStart = System.currentTimeMillis();
                    }
                    // extraInfo stays set while getBattler returns null for it, which keeps the
                    // first branch from taking a new free slot.
                    if (this.extraInfo != null) {

                        PartyPokemon party = this.battle.getBattler(this.extraInfo.kind, this.extraInfo.index);

                        if (party != null) {
                            // The container checked depends on isDoubles; a battler whose
                            // personality has no slot there is printed instead of registered, and
                            // extraInfo is still cleared.
                            if (Globals.session.getContainer(
                                    this.battle.isDoubles ? BoxType.RENTAL_PARTY : BoxType.PARTY).getSlot(party.personality) == null) {
                                System.out.println("Null slot: " + (int) this.extraInfo.kind + " " + (int) this.extraInfo.index);
                            } else {
                                this.messageLog.registerPair(this.extraInfo);
                            }

                            this.extraInfo = null;
                        }
                    }
                    if (this.messageLog.isReady()) {
                        // At most one pending event is applied per frame in this phase.
                        Effect turn = this.battle.pollPendingEvent();
                        if (turn != null) {
                            turn.apply(this.messageLog);
                        }
                    }
                    if (this.battle.dirty && this.messageLog.isReady()) {
                        setPhase(10);
                        return;
                    }
                    return;
                case 10:

                    // Drains events while the log stays ready, pending ones before queued ones. It
                    // stops when both are empty or the log turns busy. finishBattle only runs if
                    // the log is still ready afterwards.
                    while (this.messageLog.isReady()) {
                        Effect turn = this.battle.pollPendingEvent();
                        if (turn != null) {
                            turn.apply(this.messageLog);
                        } else {
                            turn = this.battle.pollQueuedEvent();

                            if (turn != null) {
                                turn.apply(this.messageLog);
                            }
                        }

                        if (turn == null) {
                            break;
                        }
                    }

                    if (this.messageLog.isReady()) {
                        Globals.session.finishBattle();
                    }
                    return;
                // Safari route: the own slot is reset instead of getting an entry animation, then
                // the turn loop starts.
                case 11:
                    this.battle.getSlot(this.battle.getOwnSide()).reset();
                    setPhase(9);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Releases render resources after the base class: cached atlases, whose map is then cleared,
     * the three stage models, both batches, the decal strategy and the effect stage. The decal
     * batch is disposed before the strategy it was built with.
     */
    @Override
    public final void dispose() {

        super.dispose();

        // Disposing Textures
        for (TextureAtlas atlas : this.atlasCache.atlasCache.values()) {
            atlas.dispose();
        }
        this.atlasCache.atlasCache.clear();

        this.leftStage.disposeModel();
        this.rightStage.disposeModel();

        this.centerModel.disposeModel();

        // Clean up model batch
        this.modelBatch.dispose();

        // Clean up decal batch
        this.decalBatch.dispose();

        // Dispose strategy
        this.decalStrategy.dispose();

        this.effects.dispose();
    }

    /**
     * Restarts the idle countdown and, if the idle loop exists, kills it and eases the camera back
     * to the anchors over 0.5 s.
     */
    @Override
    public final void onEnter() {
        this.lastInputTime = System.currentTimeMillis();

        if (this.idleTimeline != null) {
            this.idleTimeline.kill();
            this.idleTimeline = null;

            Timeline.createSequence().beginParallel()
                    .push(Tween.to(camera2, 4, 0.5f).target(cameraPos.x, cameraPos.y, cameraPos.z))
                    .push(Tween.to(camera2, 9, 0.5f).target(lookAtPos.x, lookAtPos.y, lookAtPos.z)).end().start(Globals.screenHost.tweenManager);
        }
    }

    /**
     * Loads the texture for mode from atlasCache and restarts its scroll at zero; scale and
     * duration become the x and y scroll multipliers, and black hides the stage models. Nothing is
     * drawn until introActive and introReady are both true.
     */
    public final void setBackground(int mode, float scale, float duration, boolean black) {

        this.backgroundProgress.setZero();
        this.backgroundTexture = this.atlasCache.buildTexture(mode);
        this.backgroundScale.set(scale, duration);

        this.hideStages = black;
    }

    /**
     * Rebuilds the battle set-up from the battle state: sprites, background type, stage and field
     * models and the static camera anchors, then either jumps straight to the turn loop at phase 9
     * or starts the intro at phase 1.
     */
    @Override
    public final void refresh() {

        // Override battler y offset
        for (byte side = 0; side < (byte) this.battle.slotGrid.length; side = (byte) (side + 1)) {
            // Sprites are re-created and laid out with zero offsets, then each existing battler
            // refreshes its sprite, with true for the own side.
            this.battle.getSlot(side).initSprites(0, 0);
            this.battle.getSlot(side).layoutSprites(0, 0);
            byte slotId = 0;
            for (PartyPokemon pokemon : this.battle.slotGrid[side]) {

                if (this.battle.getBattler(side, slotId) != null) {
                    this.battle.getBattler(side, slotId).refreshSprite((side == this.battle.getOwnSide()));
                }
                slotId = (byte) (slotId + 1);
            }
        }

        this.viewMode = ViewMode.BATTLE;
        SpriteCache2.BackgroundType environ = SpriteCache2.BackgroundType.BG01;

        if (this.battle.format != null) {
            environ = this.battle.format.backgroundType;
        }

        // When the world's primary object is a GameContext, bits 5 to 9 of its block flags plus 1
        // choose the background type, replacing the format's. Example: flags 0x60 give 3 + 1 = 4.
        if (Globals.world.getPrimaryObject() instanceof GameContext) {
            int id = ((GameContext) Globals.world.getPrimaryObject()).block.flags;
            environ = SpriteCache2.BackgroundType.fromId(((id >> 5) & 0x1F) + 1);
        }

        // Grab combat texture
        Terrain terrain = this.battle.format;
        int groupIndex;

        // Stage group: the background type's own group when positive, else a group chosen by
        // terrain, else 0, which also covers a null terrain.
        if (environ.group > 0) {
            groupIndex = environ.group;
        } else if (terrain != null) {
            switch (terrain) {
                case INSIDE:
                    groupIndex = 6;
                    break;
                case WATER:
                case WATER_CALM:
                    groupIndex = 14;
                    break;
                case UNDERWATER:
                    groupIndex = 15;
                    break;
                default:
                    groupIndex = 0;
                    break;
            }
        } else {
            groupIndex = 0;
        }

        // The field block index is tileStart, plus the current season when the type swaps
        // palettes; season 2 with tileStart 40 reads block 42. The same offset applies to tileEnd
        // for the skeletal model section.
        final BmdFile defaultGroup = this.atlasCache.parseBlock(groupIndex);
        // Parse combat texture and match tileset for field
        final BmdFile fieldGroup = this.atlasCache.parseBlock((environ.paletteSwap ? DayNightClock.getInstance().getSeason() : (byte) 0) + environ.tileStart);

        // Load in combat model.
        Array<Block> models = new Array<>(1);
        models.add(SkeletalModel.parseModel(this.atlasCache.primaryRom.sections.get(
                (environ.paletteSwap ? DayNightClock.getInstance().getSeason() : (byte) 0) + environ.tileEnd).openBuffer(false)));

        // Two separate instances of the default group's first model, so each stage keeps its own
        // transform.
        this.leftStage = ModelFactory.getInstance().createInstance(defaultGroup.models[0], defaultGroup.importBlock, null, true);
        this.rightStage = ModelFactory.getInstance().createInstance(defaultGroup.models[0], defaultGroup.importBlock, null, true);

        // Non-dummy battles: the field model loops key 0 at speed 2, scaled by 8 and placed at (3,
        // 2.5, 3), and the static anchors are set back to their initial values, which also undoes
        // a Ctrl+0 change.
        if (this.battle.rules != BattleType.DUMMY_BATTLE) {
            this.centerModel = ModelFactory.getInstance().createInstance(fieldGroup.models[0], fieldGroup.importBlock, models, true);
            this.centerModel.speed = 2.0F;
            this.centerModel.playKey(0, true, null);
            this.centerModel.transform.scl(8.0F);
            this.centerModel.transform.setTranslation(3, 2.5f, 3);
            lookAtPos.set(3.5f, 3.25f, 4.0f);
            cameraPos.set(3.5f, 3.4f, 2.5f);
        } else {
            // Dummy battles load the centre model from the archive and aim the anchors at the
            // origin from 2 units along z.
            ModelFactory.getInstance();
            this.centerModel = ModelFactory.createPart(new TreeArchiveReader().parse(Globals.errorHandler.extraSlot,
                    Globals.errorHandler.extraSlot.getTree().getFile("/a/1/8/9")), 8, 6, 7, 9);
            this.centerModel.activateVisibilityTrack(this.centerModel.keyNames.get(0), true);
            this.centerModel.transform.scl(4);
            cameraPos.set(0, 0, 2);
            lookAtPos.set(0, 0, 0);
            this.centerModel.transform.setTranslation(0F, 0F, 0F);
            this.leftStage.transform.setTranslation(999, 999, 999);
            this.rightStage.transform.setTranslation(999, 999, 999);
        }

        this.leftStage.transform.scl(16.0f);
        this.rightStage.transform.scl(16.0f);
        this.leftStage.transform.setTranslation(3, 2.5f, 4);
        this.rightStage.transform.setTranslation(5.25f, 2.5f, 1);

        // && binds before ||, so the intro is skipped for slot mode with more than one slot, when
        // switching is allowed, or in a dummy battle.
        if (this.battle.isSlotMode() && !this.battle.isSingleSlot() || this.battle.allowSwitch || this.battle.rules == BattleType.DUMMY_BATTLE) {
            this.camera2.target.set(lookAtPos);
            this.camera2.fieldOfView = 50;
            this.camera2.distance = 3.0F;
            this.camera2.yaw = -10.0F;
            this.camera2.near = 0.1F;
            this.camera2.moveTo(cameraPos.x, cameraPos.y, cameraPos.z);
            this.camera2.update();
            // Input is first set with false, then set again with true unless the battle is Safari.
            this.messageLog.setInputEnabled(false, true);

            if (this.battle.mode != BattleMode.SAFARI) {
                this.messageLog.setInputEnabled(true, true);
            }

            for (byte side = 0; side < (byte) this.battle.slotGrid.length; side++) {

                byte slotId = 0;

                for (PartyPokemon partyPokemon : this.battle.slotGrid[side]) {

                    final PartyPokemon pp = this.battle.getBattler(side, slotId);

                    getMessageLog().getSettingsAt(side, slotId).update(pp, false);

                    slotId = (byte) (slotId + 1);

                    // In Safari own-side slots are reset instead of made visible; this runs once
                    // per row entry rather than once per side.
                    if (side == this.battle.getOwnSide()) {
                        if (this.battle.mode == BattleMode.SAFARI) {
                            this.battle.getSlot(this.battle.getOwnSide()).reset();
                        } else {
                            this.battle.getSlot(side).visible = true;
                        }
                    } else {
                        this.battle.getSlot(side).visible = true;
                    }
                }
            }

            // The intro is skipped entirely: the turn loop starts and the battle messages are
            // shown at once.
            setPhase(9);
            showBattleMessages();
        } else {
            setPhase(1);
        }
    }

    /**
     * Creates the render objects in dependency order: camera2 before the decal strategy and effect
     * stage that take it, and the zero view vectors before the rectangles and updateCamera, whose
     * first call sees the zero size and starts the grow tween. The camera preset is then chosen by
     * whether the opponent slot is already visible.
     */
    @Override
    protected final void initBatch() {

        // Create 2D View
        this.atlasCache = Globals.errorHandler.extraSlot.trackTable;

        this.batch = new FlippedSpriteBatch((byte) 0);

        // Create 3D Stage View
        this.modelBatch = new ModelBatch(new ModelShaderProvider((byte) 0), new BattleRenderableSorter());

        // Setting up lighting information
        this.environment = new Environment();

        // Ambient light with alpha 0.8; this same instance goes into the environment and to
        // applyTint in render, so a change applyTint makes to it reaches the 3D lighting.
        this.ambientAttr = new ColorAttribute(ColorAttribute.AmbientLight, 1, 1, 1, 0.80f);

        this.environment.set(this.ambientAttr);

        this.camera2 = new BattleActor();

        this.decalStrategy = new DecalExtGroupStrategy(this.camera2);
        this.decalBatch = new DecalBatchExt(100, this.decalStrategy);

        this.effects = new SceneStage(this.camera2);
        this.effects.initialize(Globals.errorHandler.extraSlot);

        this.tweenManager = new TweenManager();

        this.viewSize = new Vector2();
        this.viewOffset = new Vector2();
        this.scissorArea = new Rectangle(this.viewOffset.x, this.viewOffset.y, this.viewSize.x, this.viewSize.y);
        this.scissorBounds = new Rectangle(this.viewOffset.x, this.viewOffset.y, this.viewSize.x, this.viewSize.y);
        this.clipArea = new Rectangle(0, 0, this.viewSize.x, this.viewSize.y);
        updateCamera();
        setCameraPreset(this.battle.getSlot(this.battle.getOpponentIndex()).visible);
    }
}
