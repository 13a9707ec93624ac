/*
 * Builds Universal Tween Engine tweens and timelines that drive one battle action in the battle
 * scene: the camera actor, stage and model materials, battler sprites, particle effects,
 * background state and sounds. The constructor takes the scene from Globals.screenHost; setUser,
 * setTarget, setTargets and setSide record who acts and who is hit, and copy positions into the
 * static VectorTargetHelper fields that effect placement reads. Most builders return a timeline or
 * tween for the caller to start, and Tween.call callbacks defer work until playback reaches them.
 * Sprite-based builders first pick sprites by target id, 14 for the user and 16 for the target
 * plus any multi-targets, into the shared moveSprites list. Effects started through startEffect
 * are tracked in activeEffects. onRender polls checkCompletion, which calls finishEffects once
 * every tracked effect is complete and mainTimeline has been dropped.
 */
package com.dortarix.switch_.battle.animation;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.VectorTargetHelper;
import com.badlogic.gdx.graphics.g3d.VectorTargetHelper.TargetType;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatchExt;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerExt;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectExt;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatchExt;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ControllerSpawnInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.Influencer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.super_.F.default_.model.RenderUtil;
import com.dortarix.client.sound.BattleEventAction;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.battle.scene.BattleScene;
import com.dortarix.client.ui.scene.actor.BattleActor;

import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.map.hash.TIntShortHashMap;

import java.util.Iterator;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BattleAnimation {
    public static final int SIDE_TARGET = 1;
    public static final int SIDE_USER = 0;
    private static final Logger LOG = LoggerFactory.getLogger(BattleAnimation.class);
    /**
     * Static scratch objects shared by every instance. Each builder reads their fields into tween
     * targets at build time, so a later overwrite does not change tweens that are already built.
     */
    protected static final Vector3 TEMP_VECTOR = new Vector3();
    protected static final Color TEMP_COLOR = new Color();
    /**
     * The actor is the scene's camera2; slide, return, flash and finish timelines tween it.
     */
    protected BattleScene battleScene;
    protected BattleActor actor;

    /**
     * Side bytes are compared with Globals.battleState.getOpponentIndex() to decide mirroring and
     * framing.
     */
    protected byte userSide;
    protected byte targetSide;
    protected Sprite2 userSprite;
    protected Sprite2 targetSprite;
    /**
     * Filled only by setTargets. When it is non-null, the hit, shake and bounce builders given a
     * null sprite animate every sprite in it.
     */
    protected Array<Sprite2> targetSprites;
    protected PartyPokemon user;
    protected PartyPokemon target;
    /**
     * Filled by setTargets and read by createSetBattlerFlagTween when no single target is set.
     */
    protected Array<PartyPokemon> participants;
    /**
     * When true, unknown-id errors are not logged, and startEffect does not register effects with
     * the scene's effect system.
     */
    private boolean quiet = false;
    /**
     * Effects that checkCompletion waits on. finishEffects removes them from the scene and clears
     * the list.
     */
    private final Array<ParticleEffect> activeEffects = new Array<>();
    /**
     * Filled by playAutoEffect under the numeric id and read by buildEffectTimeline, so
     * playAutoEffect must run first for the same id.
     */
    private final TIntObjectHashMap<ParticleEffectExt> effectCache = new TIntObjectHashMap<>();
    /**
     * Maps a sound key to the last sound id queued under it. createHitRecoilAnimation writes it
     * and createDelayedCallback reads it.
     */
    private final TIntShortHashMap queuedValues =
            new TIntShortHashMap();
    /**
     * Scratch list reused by the id-based builders. Each clears it first; the built tweens hold
     * the sprite objects themselves, so clearing it later does not affect them.
     */
    private final Array<Sprite2> moveSprites = new Array<>();
    /**
     * Dropped by checkCompletion once finished or never started. finishEffects replaces it with
     * the reset timeline.
     */
    protected Timeline mainTimeline;
    /**
     * Never cleared in this class, so checkCompletion calls finishEffects at most once per
     * instance.
     */
    private boolean finished = false;

    /**
     * setUser reads the user's sprite, so user must be non-null. The side fields must be set
     * before isEnemySide is used.
     */
    public BattleAnimation(PartyPokemon user) {
        this.battleScene = (BattleScene) Globals.screenHost.getBattleScene();
        this.actor = battleScene.camera2;
        setUser(user);
        // Sets the engine-wide waypoint cap that createWaypointTween depends on; the engine
        // rejects waypoints beyond this limit.
        Tween.setWaypointsLimit(5);
    }

    /**
     * Uses effect type 2 with the given sound id.
     */
    public static Tween soundTween(short soundEffectId) {
        return soundCallback((byte) 2, soundEffectId);
    }

    /**
     * Polled every frame through onRender. With an empty activeEffects list the count is 0 and
     * equals size 0, so only the timeline check decides.
     */
    private void checkCompletion() {
        int finishedCount = 0;
        for (ParticleEffect effect : activeEffects) {
            if (effect.isComplete()) {
                finishedCount++;
            }
        }
        // A finished timeline, or one that was built but never started, no longer blocks
        // completion and is released.
        if (mainTimeline != null && (mainTimeline.isFinished() || !mainTimeline.isStarted())) {
            mainTimeline = null;
        }
        // Example: three effects of which two are complete gives count 2 against size 3, so
        // nothing happens until the third completes.
        if (!finished && finishedCount == activeEffects.size && mainTimeline == null) {
            finished = true;
            finishEffects();
        }
    }


    /**
     * Static and stateless. The sound plays through playSoundEffectMuted only when playback
     * reaches this zero-length call.
     */
    public static Tween soundCallback(final byte effectType, final short effectData) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int arg0, BaseTween<?> arg1) {
                Globals.soundManager.playSoundEffectMuted(effectType, effectData, false);
            }
        });
    }

    /**
     * The fourth argument is the battle panning setting signed by reverse. Example:
     * battleSfxPanning 0.6 with reverse true passes -0.6.
     */
    public static Tween pitchedSoundCallback(final byte effectType, final short effectData, final boolean reverse) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int some, BaseTween<?> thing) {
                Globals.soundManager.playSoundEffect(effectType, effectData, false,
                        (reverse ? -1.0F : 1.0f) * GameSettings.battleSfxPanning);
            }
        });
    }

    public static Tween pitchedSoundTween(short effectData, boolean reverse) {
        return pitchedSoundCallback((byte) 2, effectData, reverse);
    }

    /**
     * Copies one controller of a cached effect, aims it from side codes, and returns a sequence
     * that starts it and then waits out its full emission. The parameters userSide and targetSide
     * shadow the fields of the same names.
     */
    public Timeline buildEffectTimeline(int id, int emitterNum, int userSide,
                                        int targetSide, float offsetY, final float offsetX) {
        // The effect comes from the cache, which only playAutoEffect fills.
        final ParticleEffectExt effect = effectCache.get(id);
        Timeline timeline;
        if (effect.getControllers().size != 0
                && effect.getControllers().size > emitterNum) {
            // The copy is appended to the same effect's controller list, so the list grows by one
            // on each successful call and the template at emitterNum stays unchanged.
            final ParticleControllerExt controller =
                    (ParticleControllerExt) effect.getControllers().get(emitterNum).copy();
            effect.getControllers().add(controller);
            timeline = Timeline.createSequence();

            // Codes 0, 9 and 13 mean a player caster; 1, 2 and 11 mean an enemy caster. Any other
            // code logs and keeps the casterType left by setUser.
            switch (userSide) {
                case 0:
                case 9:
                case 13:
                    VectorTargetHelper.casterType = VectorTargetHelper.TargetType.PLAYER;
                    break;
                case 1:
                case 2:
                case 11:
                    VectorTargetHelper.casterType = VectorTargetHelper.TargetType.ENEMY;
                    break;
                default:
                    if (!quiet) {
                        LOG.error("UNK TARGET TYPE = " + userSide);
                    }
            }
            // Codes 1 and 11 aim at the enemy, 8 at nothing and 9 at the player. Other codes keep
            // the previous targetType.
            switch (targetSide) {
                case 1:
                case 11:
                    VectorTargetHelper.targetType = VectorTargetHelper.TargetType.ENEMY;
                    break;
                case 8:
                    VectorTargetHelper.targetType = VectorTargetHelper.TargetType.NONE;
                    break;
                case 9:
                    VectorTargetHelper.targetType = VectorTargetHelper.TargetType.PLAYER;
                    break;
            }
            boolean inverted = VectorTargetHelper.targetType == TargetType.PLAYER
                    && VectorTargetHelper.casterType == TargetType.ENEMY;
            for (Influencer influencer : controller.influencers) {
                if (influencer instanceof ControllerSpawnInfluencer) {
                    ControllerSpawnInfluencer spawnInfluencer = (ControllerSpawnInfluencer) influencer;
                    // The spawn type is 1 for an enemy caster and 0 otherwise. The adjustment adds
                    // offsetY - 0.5 to y; for example, offsetY 0.75 adds 0.25.
                    spawnInfluencer.spawnType.setValue(VectorTargetHelper.casterType == TargetType.ENEMY ? 1.0f
                            : 0.0f);
                    spawnInfluencer.spawnAdjustment.add(0, offsetY - 0.5F, 0);
                }
            }
            // The copy is initialised before any trail link and before the deferred start.
            controller.init();
            final ParticleControllerExt trail;
            // A trail index of -1 means there is no trail. Otherwise the controller at that index
            // in the same effect is initialised and linked, and it starts with the copy.
            if (controller.trailController > -1) {
                trail = (ParticleControllerExt)
                        effect.getControllers().get(controller.trailController);
                trail.init();
                controller.updateTrailController(trail);
            } else {
                trail = null;
            }
            RegularEmitter emt = (RegularEmitter) controller.emitter;
            // The pause covers delay plus emission time plus the longest particle life. Example:
            // 200 + 500 + 300 = 1000, which becomes a 1.0 s pause after the division by 1000.
            float durationTimeline =
                    emt.delayValue.getLowMax() + emt.durationValue.getLowMax();
            float lifetimeTimeline = emt.lifeValue.getHighMax();
            float duration = durationTimeline + lifetimeTimeline;
            // The copy and its trail start only when playback reaches this call, not when the
            // timeline is built.
            timeline.push(Tween.call(new TweenCallback() {
                @Override
                public final void onEvent(int outerInt, BaseTween<?> outerObj) {
                    controller.start();
                    if (trail != null) {
                        trail.start();
                    }
                }
            }));
            timeline = timeline.pushPause(duration / 1000.0F);
        } else {
            timeline = Timeline.createParallel();
        }

        return timeline;
    }

    /**
     * True when the user stands on the opponent index. Mirroring and fallback positions depend on
     * this.
     */
    public boolean isEnemySide() {
        return userSide == Globals.battleState.getOpponentIndex();
    }

    /**
     * Always true; the argument is ignored.
     */
    public boolean isReady(boolean shouldPlay) {
        return true;
    }

    /**
     * A null sprite yields a mark, a zero-length tween, so the caller can still push something.
     * The waypoint is the sprite's position plus the offsets, read at build time.
     */
    public Tween createWaypointTween(Sprite2 sprite, float duration,
                                     float offsetX, float offsetY, float offsetZ) {
        Tween tween;
        if (sprite == null) {
            LOG.info(this.toString() + " called waypoint animation with null target.");
            tween = (Tween) Tween.mark();
        } else {
            tween = Tween.to(sprite, 4, duration)
                    .waypoint(sprite.position.x + offsetX, sprite.position.y + offsetY,
                            sprite.position.z + offsetZ);
        }
        return tween;
    }

    /**
     * Defers battleScene.resetState until playback reaches this point.
     */
    public Tween createResetTween() {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> source) {
                battleScene.resetState();
            }
        });
    }

    /**
     * On reach, the old background texture is disposed before the field is replaced so its native
     * resources are released. Then progress and scale are zeroed and the tint alpha is set to 1.
     */
    public Tween createBackgroundTween(final int backgroundId) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> call) {
                BattleScene scene = battleScene;
                int id = backgroundId;
                scene.backgroundProgress.setZero();
                if (scene.backgroundTexture != null) {
                    scene.backgroundTexture.dispose();
                }
                scene.backgroundTexture = scene.atlasCache.buildTexture(id);
                scene.backgroundScale.setZero();
                scene.tint.a = 1.0F;
            }
        });
    }

    /**
     * Builds one parallel block of type-10 tweens, one per material of centerModel, leftStage and
     * rightStage, all with the same duration and target. The result lasts duration whenever any
     * material exists.
     */
    public Timeline tweenAllMaterials(float duration,
                                      float r, float g, float b, float a) {
        Timeline timeline = (Timeline) ((Timeline) Timeline.createSequence().beginParallel());
        Iterator<Material> iterator = this.battleScene.centerModel.materials.iterator();
        while (iterator.hasNext()) {
            Material m = (Material) iterator.next();
            timeline = timeline.push(Tween.to(m, 10, duration).target(r, g, b, a));
        }

        iterator = this.battleScene.leftStage.materials.iterator();
        while (iterator.hasNext()) {
            Material m = (Material) iterator.next();
            timeline = timeline.push(Tween.to(m, 10, duration).target(r, g, b, a));
        }

        iterator = this.battleScene.rightStage.materials.iterator();
        while (iterator.hasNext()) {
            Material m = (Material) iterator.next();
            timeline = timeline.push(Tween.to(m, 10, duration).target(r, g, b, a));
        }

        // end closes the parallel block opened on creation, and the outer sequence is returned.
        timeline = (Timeline) timeline.end();
        return timeline;
    }



    /**
     * type chooses what fades: 0 both stages, 1 the center model, 2 all three, 3 only the scene
     * tint, 4 all three plus the tint. Any other type returns an empty parallel. Every tween lasts
     * updateInterval * 10; for example, 0.05 gives 0.5 s. Materials fade towards targetOpacity,
     * while the tint's fourth value is totalDuration.
     */
    public Timeline tweenMaterialsForType(int type, float totalDuration,
                                          float targetOpacity, float updateInterval, int savedValue) {
        Timeline t = Timeline.createParallel();
        // The colour comes from RenderUtil.toColor(savedValue). Its rgb is copied into each
        // tween's targets here.
        TEMP_COLOR.set(RenderUtil.toColor(savedValue));

        switch (type) {
            case 0:
                for (Material m : battleScene.leftStage.materials) {
                    t.push(Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b,
                            targetOpacity));
                }

                for (Material m : battleScene.rightStage.materials) {
                    t.push(Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b,
                            targetOpacity));
                }
                break;
            case 1:
                for (Material m : battleScene.centerModel.materials) {
                    t.push((Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b,
                            targetOpacity)));
                }
                break;
            case 2:
                for (Material m : battleScene.centerModel.materials) {
                    t.push(Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b, targetOpacity));
                }
                for (Material m : battleScene.leftStage.materials) {
                    t.push(Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b,
                            targetOpacity));
                }
                for (Material m : battleScene.rightStage.materials) {
                    t.push(Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b,
                            targetOpacity));
                }
                break;
            case 3:
                t.push(Tween.to(battleScene.tint, 0, updateInterval
                        * 10.0f).target(TEMP_COLOR.r, TEMP_COLOR.g, TEMP_COLOR.b,
                        totalDuration));
                break;
            case 4:
                for (Material m : battleScene.centerModel.materials) {
                    t.push(Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b,
                            targetOpacity));
                }
                t.push(Tween.to(battleScene.tint, 0, updateInterval
                        * 10.0f).target(TEMP_COLOR.r, TEMP_COLOR.g, TEMP_COLOR.b,
                        totalDuration));
                for (Material m : battleScene.leftStage.materials) {
                    t.push(Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b,
                            targetOpacity));
                }
                for (Material m : battleScene.rightStage.materials) {
                    t.push(Tween.to(m, 10, updateInterval * 10.0f).target(TEMP_COLOR.r,
                            TEMP_COLOR.g, TEMP_COLOR.b,
                            targetOpacity));
                }
                break;
        }

        return t;
    }

    /**
     * An unknown target id logs and returns an empty sequence. Case 16 can add both the single
     * target and every multi-target.
     */
    public Timeline createVisibilityAnimation(int targetId, int savedValue) {
        this.moveSprites.clear();
        Timeline moveTimeline = Timeline.createSequence();
        switch (targetId) {
            case 14:
                moveSprites.add(userSprite);
                break;
            case 16:

                if (targetSprite != null) {
                    moveSprites.add(targetSprite);
                }
                if (targetSprites != null && targetSprites.size > 0) {
                    moveSprites.addAll(targetSprites);
                }
                break;
            default:
                if (!quiet) {
                    LOG.error("Unknown target_id for getMoveAnimation = " + targetId);
                }
                return moveTimeline;
        }

        // savedValue 3 instantly sets tween type 9 to 0, and 4 instantly sets type 8 to 1,1,1,1.
        // Any other value yields an empty sequence.
        switch (savedValue) {
            case 3:
                for (Sprite2 sprite : this.moveSprites) {
                    moveTimeline.push(Tween.set(sprite, 9).target(0.0F));
                }
                break;
            case 4:
                for (Sprite2 sprite : this.moveSprites) {
                    moveTimeline.push(Tween.set(sprite, 8).target(1.0F, 1.0F, 1.0F, 1.0F));
                }
                break;
        }

        return moveTimeline;
    }

    /**
     * Ignores the value and returns this.
     */
    public BattleAnimation withTarget(int value) {

        return this;
    }

    /**
     * A slide with no delay and no offsets.
     */
    public Timeline createSlideInAnimation(int type, float duration) {
        return createSlideAnimation(type, duration, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Affects later builds and later startEffect calls only.
     */
    public void setQuiet(boolean val) {
        this.quiet = val;
    }

    /**
     * A camera return with no delay.
     */
    public Timeline createReturnAnimation(float duration) {
        return createReturnToPosition(duration, 0.0F);
    }

    /**
     * Returns this unchanged.
     */
    public BattleAnimation withDefaults() {
        return this;
    }

    /**
     * Scales the chosen sprites. durationMs + adjustMs is each step's length, and iterations is
     * reduced by one before use as the repeat count. An unknown scale type logs and returns the
     * sequence with nothing pushed.
     */
    public Timeline createScaleAnimation(int targetId, int scaleType,
                                         float durationMs, float adjustMs,
                                         float targetA, float targetB,
                                         int iterations) {
        moveSprites.clear();
        Timeline moveTimeline = Timeline.createSequence();

        switch (targetId) {
            case 14:
                if (userSprite != null) {
                    moveSprites.add(userSprite);
                }
                break;
            case 16:
                if (targetSprite != null) {
                    moveSprites.add(targetSprite);
                }
                if (targetSprites != null && targetSprites.size > 0) {
                    moveSprites.addAll(targetSprites);
                }
                break;
            default:
                if (!quiet) {
                    LOG.error("Unknown target_id for getScaleAnimation = " + targetId);
                }
                return moveTimeline;
        }
        // Example: iterations 3 becomes 2, which passes the later > 1 check and gives repeat(2,
        // 0). An input of 2 becomes 1, so no repeat is set.
        iterations = iterations - 1;
        durationMs = durationMs + adjustMs;
        switch (scaleType) {
            default:
                if (!quiet) {
                    LOG.error("Unknown type_id for getScaleAnimation = " + scaleType);
                }
                break;
            case 0:
                moveTimeline.beginParallel();
                for (Sprite2 sprite : moveSprites) {
                    // Type 0 treats targetA and targetB as factors on scale times 100. Example:
                    // scale.x 0.01 and targetA 1.5 gives 1.5. The y target drops by the new y
                    // value.
                    float newScaleX = sprite.scale.x * 100.0F * targetA;
                    float newScaleY = sprite.scale.y * 100.0F * targetB;

                    // Each sprite gets its own sequence inside the shared parallel, so all sprites
                    // move together. The inner parallel pairs the type-7 tween with the type-2
                    // tween.
                    moveTimeline.beginSequence().beginParallel()
                            .push(Tween.to(sprite, 7, durationMs).target(newScaleX, newScaleY))
                            .push(Tween.to(sprite, 2, durationMs).target(sprite.position.y - newScaleY))
                            .end().end();
                }
                moveTimeline.end();
                break;
            case 1:
                moveTimeline.beginParallel();
                for (Sprite2 sprite : moveSprites) {
                    // Type 1 tweens to absolute values and shifts y by half the missing height.
                    // Example: targetB 0.6 moves y down by 0.2.
                    moveTimeline.beginSequence().beginParallel()
                            .push((Tween.to(sprite, 7, durationMs)
                                    .target(targetA, targetB)))
                            .push(Tween
                                    .to(sprite, 2, durationMs)
                                    .target(sprite.position.y
                                            - (1.0F - targetB) / 2.0F)).end()
                            .end();
                }

                moveTimeline.end();
                if (iterations > 1) {
                    moveTimeline.repeat(iterations, 0.0F);
                }
                break;
            case 2:
                moveTimeline.beginParallel();
                for (Sprite2 sprite : moveSprites) {
                    // Type 2 grows by the given amounts and then returns to 1,1 and the build-time
                    // y. Example: targetB 0.2 raises y by 0.1 first.
                    moveTimeline.beginSequence().beginParallel()
                            .push(Tween.to(sprite, 7, durationMs)
                                    .target(1.0F + targetA, 1.0F + targetB))
                            .push(Tween
                                    .to(sprite, 2, durationMs)
                                    .target(sprite.position.y
                                            - (1.0F - (1.0F + targetB)) / 2.0F))
                            .end()
                            .beginParallel()
                            .push(Tween.to(sprite, 7, durationMs)
                                    .target(1.0F, 1.0F))
                            .push(Tween.to(sprite, 2, durationMs)
                                    .target(sprite.position.y)).end().end();
                }

                moveTimeline.end();
                if (iterations > 1) {
                    moveTimeline.repeat(iterations, 0.0F);
                }
                break;
            case 3:
                moveTimeline.beginParallel();
                for (Sprite2 sprite : moveSprites) {

                    // Type 3 grows, shrinks to 1 minus the amounts, then restores. Example:
                    // targetB 0.2 moves y up 0.1, then down 0.1 from the start, then back. This
                    // type never repeats.
                    moveTimeline
                            .beginSequence()
                            .beginParallel()
                            .push(Tween
                                    .to(sprite, 7, durationMs)
                                    .target(1.0F + targetA, 1.0F + targetB))
                            .push(Tween
                                    .to(sprite, 2, durationMs)
                                    .target(sprite.position.y
                                            - (1.0F - (1.0F + targetB)) / 2.0F))
                            .end()
                            .beginParallel()
                            .push(Tween.to(sprite, 7, durationMs)
                                    .target(1.0F - targetA, 1.0F - targetB))
                            .push(Tween
                                    .to(sprite, 2, durationMs)
                                    .target(sprite.position.y - (1.0F - (1.0F - targetB)) / 2.0F))
                            .end()
                            .beginParallel()
                            .push(Tween.to(sprite, 7, durationMs)
                                    .target(1.0F, 1.0F))
                            .push(Tween.to(sprite, 2, durationMs)
                                    .target(sprite.position.y)).end().end();
                }
                moveTimeline.end();
                break;
        }

        return moveTimeline;
    }

    /**
     * Kills the current timeline, if any, but leaves the reference for checkCompletion to handle.
     */
    public void stopTimeline() {
        if (mainTimeline != null) {
            mainTimeline.kill();
        }
    }

    /**
     * The parameter shadows the field of the same name; only the parameter decides between all
     * multi-targets and one sprite. Each sprite squashes to (x, y) after delay and then returns to
     * 1,1 and its build-time y.
     */
    public Timeline createHitAnimation(Sprite2 targetSprite, float delay,
                                       float duration, float x, float y) {
        Timeline hitTimeline = null;
        if ((targetSprite == null) && (targetSprites != null)) {
            // Half the lost height keeps the sprite's base in place. Example: y 0.8 lowers the
            // position by 0.1.
            float offset = (1.0F - y) / 2.0F;
            hitTimeline = Timeline.createSequence();
            hitTimeline.beginSequence().pushPause(delay).beginParallel();
            for (Sprite2 sprite : targetSprites) {
                hitTimeline.beginSequence().beginParallel()
                        .push(Tween.to(sprite, 7, duration).target(x, y))
                        .push(Tween.to(sprite, 2, duration).target(sprite.position.y - offset)).end()
                        .beginParallel()
                        .push(Tween.to(sprite, 7, duration).target(1.0f, 1.0f))
                        .push(Tween.to(sprite, 2, duration).target(sprite.position.y)).end().end();
            }
            // The two end calls close the parallel and the inner sequence opened above.
            hitTimeline = hitTimeline.end().end();
        } else if (targetSprite != null) {
            hitTimeline = Timeline.createSequence();
            hitTimeline.beginSequence().pushPause(delay).beginParallel()
                    .push(Tween.to(targetSprite, 7, duration).target(x, y))
                    .push(Tween.to(targetSprite, 2, duration).target(targetSprite.position.y - (1.0f - y) / 2.0f)).end()
                    .beginParallel()
                    .push(Tween.to(targetSprite, 7, duration).target(1.0f, 1.0f))
                    .push(Tween.to(targetSprite, 2, duration).target(targetSprite.position.y)).end().end();
        } else {
            LOG.info(this.toString() + " called getHitAnimation animation with null targetDecal.");
            hitTimeline = Timeline.createSequence();
        }
        return hitTimeline;
    }

    /**
     * Tweens type 10 towards four values. createColorTweenFromInt passes r, g, b and a as these
     * four. A mark is returned only when both spritec and targetSprites are null.
     */
    public Tween createColorTween(Sprite2 spritec, float duration,
                                  float opacity, float time, float mT, float sT) {
        Tween tween;
        if (targetSprites == null && spritec == null) {
            LOG.info(this.toString() + " called getColorTween animation with null target.");
            tween = Tween.mark();
        } else {
            tween = Tween.to(spritec, 10, duration).target(opacity,
                    time, mT, sT);
        }
        return tween;
    }

    /**
     * The effect is loaded under "special/" when the tween is built and started only when playback
     * reaches the call.
     */
    public Tween createSpecialEffectTween(String effectId) {
        ParticleEffectExt effect = loadEffect("special/" + effectId);
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int typei, BaseTween<?> base) {
                startEffect(effect);
            }
        });
    }

    /**
     * Two steps on the actor, each lasting delay: first to (2 * opacity, 2 * r, 0), then back to
     * zeros. Example: opacity 0.3 and r 0.5 peak at 0.6 and 1.0, over 2 * delay in total.
     */
    public Timeline createFlashAnimation(float delay, float opacity, float r) {

        return (Timeline) ((Timeline) ((Timeline) ((Timeline) Timeline
                .createSequence().beginSequence().beginParallel())
                .push(Tween.to(actor, 10, delay).target(opacity * 2.0f, r * 2.0f, 0.0f))
                .end()).beginParallel()
                .push(Tween.to(actor, 10, delay).target(0.0f, 0.0f, 0.0f)).end()).end();
    }

    /**
     * Returns this unchanged.
     */
    public BattleAnimation chain() {
        return this;
    }

    /**
     * Moves the camera towards a battler. attacker 0 means the user and 1 the target. Any other
     * value leaves TEMP_VECTOR as the previous caller set it.
     */
    public Timeline createSlideAnimation(int attacker, float duration,
                                         float delay, float offsetY, float offsetZ) {
        PartyPokemon b = null;
        switch (attacker) {
            case 0:
                b = user;
                break;
            case 1:
                b = target;
                break;
            default:
                break;
        }

        // A null battler or sprite falls back to the fixed view position of that side.
        if (b != null && b.getSprite() != null) {
            TEMP_VECTOR.set(b.getSprite().position.x, b.getSprite().position.y, b.getSprite().position.z);
        } else {
            switch (attacker) {
                case 0:
                    TEMP_VECTOR.set(isEnemySide() ? BattleScene.opponentViewPos
                            : BattleScene.playerViewPos);
                    break;
                case 1:
                    TEMP_VECTOR.set(isEnemySide() ? BattleScene.playerViewPos
                            : BattleScene.opponentViewPos);
                    break;
                default:
                    break;
            }

        }
        // Framing offsets. The close branch below applies when the user attacks a non-opponent
        // side or the target is on the opponent side.
        float lookAtOffsetY = 0.0F - offsetY;
        float positionOffsetY = -0.25F - offsetZ;
        float positionOffsetZ = 1.0F;
        float lookAtOffsetZ;
        // Example with zero offsets: the default framing aims type 9 at (x, y, z - 0.25) and type
        // 4 at (x, y + 0.25, z - 1). The close framing uses (x, y - 0.25, z - 0.5) and (x, y +
        // 0.075, z - 0.5).
        if ((attacker == 0 && targetSide != Globals.battleState.getOpponentIndex())
                || (attacker == 1 && targetSide == Globals.battleState.getOpponentIndex())) {
            lookAtOffsetY = 0.25F - offsetY;
            lookAtOffsetZ = 0.5F;
            positionOffsetZ = 0.5F;
            positionOffsetY = -0.075F - offsetZ;
        } else {
            lookAtOffsetZ = 0.25F;
        }
        // Both camera tweens run in parallel after the pause. TEMP_VECTOR is read here, so later
        // reuse of it does not move them.
        Timeline slideTimeline = Timeline.createSequence().pushPause(delay).beginParallel()
                .push(Tween.to(this.actor, 9, duration).target(TEMP_VECTOR.x, TEMP_VECTOR.y - lookAtOffsetY,
                        TEMP_VECTOR.z - lookAtOffsetZ))
                .push(Tween.to(this.actor, 4, duration).target(TEMP_VECTOR.x, TEMP_VECTOR.y - positionOffsetY,
                        TEMP_VECTOR.z - positionOffsetZ))
                .end();

        return slideTimeline;
    }

    /**
     * Becomes true when checkCompletion calls finishEffects.
     */
    public boolean isFinished() {
        return this.finished;
    }

    /**
     * The path is the type name lowercased with Locale.ENGLISH, so it stays stable under locales
     * with other casing rules, then the effect number and an optional "_enemy" suffix. Example:
     * effect 3 with enemy gives "<type>/3_enemy".
     */
    public Tween createEffectTween(PokemonType type, int effect, boolean enemy) {
        final ParticleEffect effectReal = loadEffect(type.name().toLowerCase(Locale.ENGLISH)
                + "/" + effect + (enemy ? "_enemy" : ""));
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int typei, BaseTween<?> base) {
                startEffect(effectReal);
            }
        });
    }

    /**
     * Loads "status/<type>" at build time and starts it when playback reaches the call.
     */
    public Tween createStatusEffectTween(String type) {
        final ParticleEffect effectReal = loadEffect("status/" + type);
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int typei, BaseTween<?> base) {
                startEffect(effectReal);
            }
        });
    }

    /**
     * Same path as createEffectTween without a suffix, "<type>/<moveId>".
     */
    public Tween createAnimationEffectTween(PokemonType type, int moveId) {
        final ParticleEffect battleAnimEffect = this.loadEffect(type.name().toLowerCase(Locale.ENGLISH)
                + "/" + moveId);

        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> base) {
                startEffect(battleAnimEffect);
            }
        });
    }

    /**
     * Sets the side before isEnemySide is consulted, because casterType depends on it. A null
     * sprite keeps whatever caster position VectorTargetHelper already held.
     */
    public void setUser(PartyPokemon value) {
        this.user = value;
        this.userSprite = value.getSprite();
        this.userSide = value.side;
        if (this.userSprite != null) {
            // VectorTargetHelper fields are static, so this position is shared by every animation
            // that builds after it.
            VectorTargetHelper.caster.set(value.getSprite().position);
        }
        VectorTargetHelper.casterType = isEnemySide() ? TargetType.ENEMY
                : TargetType.PLAYER;
    }

    /**
     * On reach, flag 0 sets hideStages to the inverse of value, 1 sets introReady to the inverse,
     * and 2 sets introActive to value itself. Other ids do nothing.
     */
    public Tween createSetFlagTween(final int flagId, final boolean value) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> call) {
                BattleScene scene = battleScene;
                int id = flagId;
                boolean val = value;
                switch (id) {
                    case 0:
                        scene.hideStages = !val;
                        break;
                    case 1:
                        scene.introReady = !val;
                        break;
                    case 2:
                        scene.introActive = val;
                        break;
                }
            }
        });
    }

    /**
     * Each controller steps at timeScale / 60 per update. Example: timeScale 1 gives about 0.0167
     * and its square about 0.00028.
     */
    public void startEffect(ParticleEffect effect) {
        for (ParticleController controller : effect.getControllers()) {
            controller.deltaTime = this.battleScene.timeScale
                    / 60.0F;
            controller.deltaTimeSqr = controller.deltaTime * controller.deltaTime;
        }

        // The effect is tracked even when quiet, so completion still waits for it. Only
        // registration with the scene depends on quiet.
        this.activeEffects.add(effect);
        if (!quiet) {
            this.battleScene.effects.addEffect(effect);
        }
        // init runs before start, after the step size is set.
        effect.init();
        effect.start();
    }

    /**
     * Copies the target's sprite position into the shared VectorTargetHelper target; with a null
     * sprite the old position stays.
     */
    public BattleAnimation setTarget(PartyPokemon target) {
        this.target = target;
        this.targetSide = target.side;
        this.targetSprite = target.getSprite();
        if (this.targetSprite != null) {
            VectorTargetHelper.target.set(target.getSprite().position);
        }

        return this;
    }

    /**
     * Jitters the chosen sprites. Each step lasts half of durationMs + adjustMs, and each bump is
     * a quarter of targetX or targetY.
     */
    public Timeline createMoveAnimation(int targetId, int movementType,
                                        float durationMs, float adjustMs,
                                        float targetX, float targetY,
                                        int iterations) {
        this.moveSprites.clear();
        Timeline moveTimeline = Timeline.createSequence();
        switch (targetId) {
            case 14:
                if (userSprite != null) {
                    moveSprites.add(userSprite);
                }
                break;
            case 16:

                if (targetSprite != null) {
                    moveSprites.add(targetSprite);
                }
                if (targetSprites != null && targetSprites.size > 0) {
                    moveSprites.addAll(targetSprites);
                }
                break;
            default:
                if (!quiet) {
                    LOG.error("Unknown target_id for getMoveAnimation = " + targetId);
                }
                return moveTimeline;
        }

        // Example: targetX 0.4, durationMs 0.2 and adjustMs 0.1 give a 0.1 bump and 0.15 s per
        // step, so one out-and-back takes 0.3 s.
        float jitterBump = targetX / 4.0F;
        float jitterBumpY = targetY / 4.0F;
        float duration = (adjustMs + durationMs) / 2.0F;

        switch (movementType) {
            default:
                if (!quiet) {
                    LOG.error("Unknown type_id for getMoveAnimation = " + movementType);
                }
                break;
            case 1:
                // Type 1 bumps x and y once in parallel, each returning to its build-time value.
                moveTimeline.beginParallel();
                for (Sprite2 sprite : moveSprites) {
                    moveTimeline.beginSequence()
                            .push(Tween.to(sprite, 1, duration).target(sprite.position.x + jitterBump))
                            .push(Tween.to(sprite, 1, duration).target(sprite.position.x)).end();

                    moveTimeline.beginSequence()
                            .push(Tween.to(sprite, 2, duration).target(sprite.position.y + jitterBumpY))
                            .push(Tween.to(sprite, 2, duration).target(sprite.position.y)).end();
                }
                moveTimeline.end();
                break;
            case 2:
                moveTimeline.beginParallel();
                for (Sprite2 sprite : moveSprites) {

                    moveTimeline.beginSequence()
                            .push(Tween.to(sprite, 1, duration).target(sprite.position.x + jitterBump))
                            .push(Tween.to(sprite, 1, duration).target(sprite.position.x)).end();

                    moveTimeline.beginSequence()
                            .push(Tween.to(sprite, 2, duration).target(sprite.position.y + jitterBumpY))
                            .push(Tween.to(sprite, 2, duration).target(sprite.position.y)).end();
                }
                // Type 2 is type 1 with repeat(iterations, 0) set on the timeline end returns.
                moveTimeline.end().repeat(iterations, 0.0F);
                break;
            case 3:
                // Type 3 swings x and z to plus and minus the bump, so each cycle ends off-centre.
                moveTimeline.beginParallel();
                for (Sprite2 sprite : moveSprites) {
                    moveTimeline.beginSequence()
                            .push(Tween.to(sprite, 1, duration).target(sprite.position.x + jitterBump))
                            .push(Tween.to(sprite, 1, duration).target(sprite.position.x - jitterBump)).end();

                    moveTimeline.beginSequence()
                            .push(Tween.to(sprite, 3, duration).target(sprite.position.z + jitterBumpY))
                            .push(Tween.to(sprite, 3, duration).target(sprite.position.z - jitterBumpY)).end();

                }
                moveTimeline.end().repeat(iterations, 0.0F);
                // These return tweens go into the outer sequence after the parallel block, so for
                // several sprites they play one after another.
                for (Sprite2 sprite1 : moveSprites) {
                    moveTimeline.push(Tween.to(sprite1, 1, duration).target(sprite1.position.x));
                    moveTimeline.push(Tween.to(sprite1, 3, duration).target(sprite1.position.z));
                }
                break;
            case 0:
            case 4:
                // Types 0 and 4 bump only x, once. Type 5 adds nothing, and unknown types log.
                moveTimeline.beginParallel();
                for (Sprite2 sprite : moveSprites) {
                    moveTimeline.beginSequence()
                            .push(Tween.to(sprite, 1, duration).target(sprite.position.x + jitterBump))
                            .push(Tween.to(sprite, 1, duration).target(sprite.position.x)).end();
                }
                moveTimeline.end();
                break;
            case 5:
                break;
        }

        return moveTimeline;
    }

    /**
     * The reverse of createSlideAnimation: after delay, the camera's type 4 and type 9 values go
     * back to the scene's fixed cameraPos and lookAtPos.
     */
    public Timeline createReturnToPosition(float duration, float delay) {
        return (Timeline) ((Timeline) Timeline.createSequence().pushPause(delay))
                .beginParallel().push(Tween
                        .to(this.actor, 4, duration)
                        .target(BattleScene.cameraPos.x, BattleScene.cameraPos.y,
                                BattleScene.cameraPos.z))
                .push(Tween.to(this.actor, 9, duration)
                        .target(BattleScene.lookAtPos.x, BattleScene.lookAtPos.y,
                                BattleScene.lookAtPos.z))
                .end();
    }

    /**
     * Rebuilds both lists on every call, skipping null and fainted entries. targetSide ends as the
     * side of the last kept target; with none kept it is unchanged.
     */
    public BattleAnimation setTargets(PartyPokemon[] targets) {
        this.participants = new Array<>();
        this.targetSprites = new Array<>();
        for (PartyPokemon target : targets) {
            if (target != null && !target.isFainted()) {
                this.participants.add(target);
                this.targetSprites.add(target.getSprite());
                this.targetSide = target.side;
            }
        }

        // The aim point is the fixed view position opposite the user, not any sprite's position.
        VectorTargetHelper.target.set(isEnemySide() ? BattleScene.playerViewPos
                : BattleScene.opponentViewPos);

        return this;
    }

    /**
     * Called by checkCompletion once everything is done. It tears down the effects and plays a
     * short reset.
     */
    public void finishEffects() {
        for (ParticleEffect effect : activeEffects) {
            this.battleScene.effects.removeEffect(effect);
        }
        // Billboard batches are disposed before the list is cleared, since nothing in this method
        // references them afterwards.
        for (ParticleBatch batch : battleScene.effects.batches) {

            if (batch instanceof BillboardParticleBatchExt) {
                ((BillboardParticleBatchExt) batch).dispose();
            }
        }
        this.battleScene.effects.batches.clear();
        activeEffects.clear();
        // A 0.25 s reset of camera, materials and sprite colours. It starts on
        // Globals.screenHost.tweenManager rather than getTweenManager(). finished is already true, so
        // checkCompletion only clears it once it ends.
        this.mainTimeline = Timeline.createSequence().beginParallel()
                .push(Tween.to(this.actor, 4, 0.25F)
                        .target(BattleScene.cameraPos.x, BattleScene.cameraPos.y,
                                BattleScene.cameraPos.z))
                .push(Tween.to(this.actor, 9, 0.25F)
                        .target(BattleScene.lookAtPos.x, BattleScene.lookAtPos.y,
                                BattleScene.lookAtPos.z))
                .push(tweenAllMaterials(0.25F, 0.0F, 0.0F, 0.0F, 0.0F))
                .push(createColorAnimation(16, 0.0F, 0.0F, 0.0F, 0))
                .push(createColorAnimation(14, 0.0F, 0.0F, 0.0F, 0))
                .push(createResetTween()).end();

        this.mainTimeline.start(Globals.screenHost.tweenManager);

        // The scene receives the reset timeline as its action timeline.
        this.battleScene.setActionTimeline(this.mainTimeline);
        // The camera offset and scene state are reset at once, and the reset tween inside the
        // timeline resets the state again when it ends.
        this.actor.offset.setZero();
        this.battleScene.resetState();
    }

    /**
     * On reach, switches the background with target subtype 0 and without the immediate flag.
     */
    public Tween createDelayedEffect(final int type, final float subtype) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type2, BaseTween<?> base) {
                battleScene.setBackground(type, subtype, 0.0F, false);
            }
        });
    }

    /**
     * Ignores both arguments and returns this.
     */
    public BattleAnimation withBattler(Stat user, boolean highlighted) {

        return this;
    }

    /**
     * Only type 1 adds anything; other types return an empty sequence. When reached, a separate
     * tween on the scene's manager waits (r + s) / 1000 s, so the wait is not part of the returned
     * timeline's duration. Example: r 200 and s 100 wait 0.3 s.
     */
    public Timeline createDelayedCallback(final int key, final int type,
                                          int delay, int duration, final float r, final float s) {

        Timeline diggingTimeline = Timeline.createSequence();
        switch (type) {
            case 1:
                diggingTimeline.push(Tween.call(new TweenCallback() {
                    @Override
                    public final void onEvent(int arg0, BaseTween<?> arg1) {
                        // Plays the sound queued under the key once the delay has passed.
                        ((Tween) Tween.call(new TweenCallback() {
                            @Override
                            public final void onEvent(int type2, BaseTween<?> base) {
                                // Nothing is scheduled unless createHitRecoilAnimation has already
                                // stored a sound under this key.
                                if (queuedValues.containsKey(key)) {
                                    short soundEffect =
                                            queuedValues.get(key);

                                    ThreadManager.getInstance().scheduleSound(
                                            new BattleEventAction(Globals.soundManager, soundEffect));
                                }
                            }
                        }).delay((r + s) / 1000.0F)).start(getTweenManager());
                    }
                }));

                break;
        }
        return diggingTimeline;
    }

    /**
     * Loads "auto/<id>", caches it for buildEffectTimeline and registers it even when quiet. It
     * then ends the effect at once, so only controller copies that buildEffectTimeline starts will
     * emit. Returns a mark as a zero-length placeholder.
     */
    public Tween playAutoEffect(int id) {
        ParticleEffectExt effect = loadEffect("auto/" + id);
        effectCache.put(id, effect);

        activeEffects.add(effect);
        this.battleScene.effects.addEffect(effect);
        effect.end();

        return Tween.mark();
    }

    /**
     * Sets the side and points the shared target at the fixed view position opposite the user.
     */
    public BattleAnimation setSide(byte targetSida) {
        this.targetSide = targetSida;
        VectorTargetHelper.target.set(isEnemySide() ? BattleScene.playerViewPos
                : BattleScene.opponentViewPos);

        return this;
    }

    /**
     * Instantly sets each chosen sprite to the colour from savedValue with fourth value increase,
     * then tweens to the same colour with fourth value variance over delayMs. finishEffects uses
     * it with zeros for ids 14 and 16.
     */
    public Timeline createColorAnimation(int targetId, float delayMs,
                                         float increase, float variance, int savedValue) {
        this.moveSprites.clear();
        Timeline moveTimeline = (Timeline) Timeline.createSequence();

        switch (targetId) {
            case 14:
                moveSprites.add(userSprite);
                break;
            case 16:
                if (targetSprite != null) {
                    moveSprites.add(targetSprite);
                }
                if (targetSprites != null && targetSprites.size > 0) {
                    moveSprites.addAll(targetSprites);
                }
                break;
            default:
                if (!quiet) {
                    LOG.error("Unknown target_id for getMoveAnimation = " + targetId);
                }
                return moveTimeline;
        }

        // Overwrites the shared TEMP_COLOR, which createColorFade later reads.
        TEMP_COLOR.set(RenderUtil.toColor(savedValue));

        for (Sprite2 sprite : moveSprites) {
            moveTimeline.push(Tween.set(sprite, 10).target(TEMP_COLOR.r, TEMP_COLOR.g, TEMP_COLOR.b, increase));
        }

        // The instant sets come first in the sequence, and the parallel fade runs after them.
        moveTimeline.beginParallel();

        for (Sprite2 sprite : moveSprites) {
            moveTimeline.push(Tween.to(sprite, 10, delayMs)
                    .target(TEMP_COLOR.r, TEMP_COLOR.g, TEMP_COLOR.b, variance));
        }

        moveTimeline.end();

        return moveTimeline;
    }

    /**
     * On reach, type 0 highlights the user and type 1 the target. With type 1, no single target
     * and participants set, every participant gets the flag instead.
     */
    public Tween createSetBattlerFlagTween(final int type, final boolean value) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int innerInt, BaseTween<?> innerObj) {
                PartyPokemon battler = null;
                switch (type) {
                    case 0:
                        battler = user;
                        break;
                    case 1:
                        battler = target;
                        break;
                    default:
                        break;
                }

                if (type == 1 && battler == null && participants != null) {

                    for (PartyPokemon target : participants) {
                        target.highlighted = value;
                    }
                } else {
                    battler.highlighted = value;
                }
            }
        });
    }

    /**
     * A fixed 0.5 s slide with no delay.
     */
    public Timeline createQuickSlideAnimation(int slide) {
        return createSlideAnimation(slide, 0.5F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Tweens type 12 to position x and z plus the offsets, both negated when the user is on the
     * enemy side. Example: offsetX 0.3 becomes -0.3 for an enemy user.
     */
    public Tween createMoveTween(Sprite2 sprite, float duration,
                                 float offsetX, float offsetZ) {
        Tween tween;
        if (sprite == null) {
            LOG.info(this.toString() + " called move animation with null target.");
            tween = (Tween) Tween.mark();
        } else {
            if (isEnemySide()) {
                offsetX = -offsetX;
                offsetZ = -offsetZ;
            }

            tween = Tween.to(sprite, 12, duration).target(
                    sprite.position.x + offsetX, sprite.position.z + offsetZ);
        }
        return tween;
    }

    /**
     * On reach, sets the background scale to (time, 0).
     */
    public Tween createSetTimeTween(final float time) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> call) {
                battleScene.backgroundScale.set(time, 0.0F);
            }
        });
    }

    /**
     * On reach, forwards all four arguments to setBackground.
     */
    public Tween createSetTargetTween(final int type, final float subtype,
                                      final float targetSubtype, final boolean immediate) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type2, BaseTween<?> base) {
                battleScene.setBackground(type, subtype, targetSubtype, immediate);
            }
        });
    }

    /**
     * Tweens type 4 to the sprite's build-time position plus the three offsets.
     */
    public Tween createOffsetTween(Sprite2 sprite, float duration,
                                   float offsetX, float offsetY, float offsetZ) {
        Tween tween;
        if (sprite == null) {
            LOG.info(this.toString() + " called move animation with null target.");
            tween = (Tween) Tween.mark();
        } else {

            tween = Tween
                    .to(sprite, 4, duration)
                    .target(sprite.position.x + offsetX, sprite.position.y + offsetY, sprite.position.z + offsetZ);
        }
        return tween;
    }

    /**
     * The second argument becomes the slide duration, with no offsets.
     */
    public Timeline createDelayedSlideAnimation(int type, float offset, float delay) {
        return createSlideAnimation(type, offset, delay, 0.0F, 0.0F);
    }

    /**
     * Tweens type 7 to the two given values as absolute values, not relative to the sprite.
     */
    public Tween createPositionTween(Sprite2 sprite, float duration,
                                     float offsetX, float offsetY) {
        Tween tween;
        if (targetSprites == null && sprite == null) {
            LOG.info(this.toString() + " called move animation with null target.");
            tween = (Tween) Tween.mark();
        } else {

            tween = Tween.to(sprite, 7, duration).target(offsetX, offsetY);
        }
        return tween;
    }

    /**
     * Returns 0 with no timeline; otherwise returns the engine's full duration, which counts
     * delays and repeats.
     */
    public float getDuration() {
        float duration = 0.0f;
        if (mainTimeline != null) {
            duration = mainTimeline.getFullDuration();
        }
        return duration;
    }

    /**
     * Per-frame hook that drives completion checking; the batch argument is not used.
     */
    public void onRender(DecalBatchExt batch) {
        checkCompletion();
    }

    /**
     * The scene's own manager, which runs the delayed sounds. The reset timeline in finishEffects
     * runs on Globals.screenHost.tweenManager instead.
     */
    public TweenManager getTweenManager() {
        return battleScene.tweenManager;
    }

    /**
     * Shakes x to plus and then minus jitterBump, repeated iterations times with delay between
     * cycles, then returns to the build-time x. Example: x 1.0 and bump 0.05 go 1.05, 0.95, then
     * back to 1.0.
     */
    public Timeline createShakeAnimation(Sprite2 sprite, float delay,
                                         float duration, float jitterBump,
                                         int iterations) {
        Timeline shakeTimeline;
        if (sprite == null && targetSprites != null) {
            shakeTimeline = Timeline.createSequence().beginParallel();
            for (Sprite2 targetSprite : targetSprites) {
                shakeTimeline
                        .beginSequence()
                        .push(Tween
                                .to(targetSprite, 1, duration)
                                .target(targetSprite.position.x + jitterBump))
                        .push(Tween
                                .to(targetSprite, 1, duration)
                                .target(targetSprite.position.x - jitterBump))
                        .end();
            }
            // For multi-targets the return tweens are pushed after the repeated block, so they
            // play one sprite after another.
            shakeTimeline.end().repeat(iterations, delay);
            for (Sprite2 targetSprite : targetSprites) {
                shakeTimeline.push(Tween.to(targetSprite, 1,
                        duration).target(targetSprite.position.x));
            }
        } else if (sprite != null) {

            shakeTimeline = Timeline
                    .createSequence()
                    .beginSequence()
                    .push(Tween.to(sprite, 1, duration).target(sprite.position.x + jitterBump))
                    .push(Tween.to(sprite, 1, duration).target(sprite.position.x - jitterBump))
                    .end().repeat(iterations, delay)
                    .push(Tween.to(sprite, 1, duration).target(sprite.position.x));
        } else {

            LOG.info(this.toString() + " called shake animation with null targets.");
            shakeTimeline = Timeline.createSequence();
        }
        return shakeTimeline;

    }

    /**
     * Any exception while loading is logged and replaced by an empty ParticleEffectExt, so callers
     * get an effect object rather than the exception.
     */
    public ParticleEffectExt loadEffect(String effectId) {
        ParticleEffectExt result = null;
        try {
            result = this.battleScene.effects.loadEffect(effectId);
        } catch (Exception e) {
            LOG.info("Couldn't load move effect " + effectId, e);
            result = new ParticleEffectExt();
        }

        return result;
    }

    /**
     * Longest delay plus emission time over all tracked controllers. Unlike buildEffectTimeline,
     * particle life is not added. Example: controllers with 200 + 500 and 0 + 900 give 900.
     */
    public float getMaxEffectDuration() {
        float result = 0.0F;
        for (ParticleEffect effect : this.activeEffects) {
            for (ParticleController controller : effect.getControllers()) {
                float durationTimeline =
                        ((RegularEmitter) controller.emitter).delayValue
                                .getLowMax()
                                + ((RegularEmitter) controller.emitter).durationValue
                                .getLowMax();
                if (durationTimeline > result) {
                    result = durationTimeline;
                }
            }
        }

        return result;
    }

    /**
     * alpha 0 instantly sets tween type 13 to 1.0, and 1 sets it to 0.5. Other values or an
     * unknown id give an empty sequence.
     */
    public Timeline createAlphaAnimation(int targetId, int alpha) {
        this.moveSprites.clear();
        Timeline moveTimeline = Timeline.createSequence();

        switch (targetId) {
            case 14:
                moveSprites.add(userSprite);
                break;
            case 16:
                if (targetSprite != null) {
                    moveSprites.add(targetSprite);
                }
                if (targetSprites != null && targetSprites.size > 0) {
                    moveSprites.addAll(targetSprites);
                }
                break;
            default:
                if (!quiet) {
                    LOG.error("Unknown target_id for getMoveAnimation = " + targetId);
                }
                return moveTimeline;
        }

        switch (alpha) {
            case 0:
                for (Sprite2 sprite : this.moveSprites) {
                    moveTimeline.push(Tween.set(sprite, 13).target(1.0F));
                }
                break;
            case 1:
                for (Sprite2 sprite : this.moveSprites) {
                    moveTimeline.push(Tween.set(sprite, 13).target(0.5F));
                }
                break;
        }

        return moveTimeline;
    }

    /**
     * Returns this unchanged.
     */
    public BattleAnimation self() {

        return this;
    }

    /**
     * Like createShakeAnimation, but each cycle ends at the start x, so no return tweens are
     * needed.
     */
    public Timeline createBounceAnimation(Sprite2 sprite, float delay,
                                          float duration, float jitterBump,
                                          int iterations) {
        Timeline shakeTimeline;
        if (sprite == null && targetSprites != null) {
            shakeTimeline = Timeline.createSequence().beginParallel();
            for (Sprite2 targetSprite : targetSprites) {
                shakeTimeline
                        .beginSequence()
                        .push(Tween
                                .to(targetSprite, 1, duration)
                                .target(targetSprite.position.x + jitterBump))
                        .push(Tween
                                .to(targetSprite, 1, duration)
                                .target(targetSprite.position.x))
                        .end();
            }
            shakeTimeline.end().repeat(iterations, delay);
        } else if (sprite != null) {

            shakeTimeline = (Timeline) Timeline
                    .createSequence()
                    .beginSequence()
                    .push(Tween.to(sprite, 1, duration).target(sprite.position.x + jitterBump))
                    .push(Tween.to(sprite, 1, duration).target(sprite.position.x))
                    .end().repeat(iterations, delay);
        } else {

            LOG.info(this.toString() + " called shake animation with null targets.");
            shakeTimeline = (Timeline) Timeline.createSequence();
        }
        return shakeTimeline;

    }

    /**
     * On reach, calls setBackground with both subtypes and without the immediate flag.
     */
    public Tween createEffectCallbackTween(final int type, final float subtypeOne, final float subtypeTwo) {
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type2, BaseTween<?> base) {
                battleScene.setBackground(type, subtypeOne, subtypeTwo, false);
            }
        });
    }

    /**
     * Reads TEMP_COLOR as the last call to touch it left it, in any instance, so call it after
     * something sets the colour. delayMs is the tween length and duration the fourth value.
     */
    public Timeline createColorFade(float delayMs, float duration) {
        return tweenAllMaterials(delayMs, TEMP_COLOR.r, TEMP_COLOR.g,
                TEMP_COLOR.b, duration);
    }

    /**
     * Color.set(int) reads the value as RGBA8888. Example: 0xFF0000FF gives r 1, g 0 and b 0. Its
     * alpha is ignored, and duration becomes the fourth value.
     */
    public Timeline createColorFadeTo(float delay, int color, float duration) {
        TEMP_COLOR.set(color);

        return tweenAllMaterials(delay, TEMP_COLOR.r, TEMP_COLOR.g,
                TEMP_COLOR.b, duration);
    }

    /**
     * Returns this unchanged.
     */
    public BattleAnimation asSelf() {
        return this;
    }

    /**
     * panType 14 pans left (-1), 16 pans right (+1), and any other value stays centred at 0. On
     * reach, a separate delayed tween on the scene's manager stops the sound last queued under
     * key, records the new one and plays it.
     */
    public Timeline createHitRecoilAnimation(final short effectData,
                                             final int key, int panType, float delay, final float pitch, PartyPokemon target) {
        float direction = 0.0F;
        switch (panType) {
            case 14:
                direction = -1.0f;
                break;
            case 16:
                direction = 1.0f;
                break;
            default:
                break;
        }

        // Mirrored for a target not on the player side. Example: panType 16, opponent target,
        // panning 0.8 gives -0.8. A null target or battle state keeps the unmirrored value.
        if (target != null && Globals.battleState != null
                && target.side != Globals.battleState.getOwnSide()) {
            direction *= -1.0f;
        }

        Timeline soundTimeline = (Timeline) Timeline.createSequence();

        // Anonymous callbacks can only capture effectively final locals, so the mirrored value is
        // copied here.
        final float finalDirection = direction;
        soundTimeline.push(Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type2, BaseTween<?> base) {
                // Stops the sound still queued under the key before playing the new one.
                ((Tween) Tween.call(new TweenCallback() {
                    @Override
                    public final void onEvent(int type2, BaseTween<?> base) {
                        if (queuedValues.containsKey(key)) {
                            short oldValue =
                                    queuedValues.get(key);

                            Globals.soundManager.stopSoundEffects(oldValue);
                        }
                        // Recording before playing lets the next call with this key, or
                        // createDelayedCallback, find this sound.
                        queuedValues.put(key, effectData);

                        Globals.soundManager.playSoundWithPitch(effectData, true, finalDirection
                                * GameSettings.battleSfxPanning, pitch);
                    }
                }).delay(delay / 1000.0F)).start(getTweenManager());
            }
        }));
        return soundTimeline;
    }

    /**
     * Same as createEffectTween with a "_charged" suffix instead of "_enemy".
     */
    public Tween createChargedEffectTween(PokemonType type, int effect) {
        final ParticleEffect effectReal = loadEffect(type.name().toLowerCase(Locale.ENGLISH)
                + "/" + effect + "_charged");
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> base) {
                startEffect(effectReal);
            }
        });
    }

    /**
     * Loads "items/<effect>" at build time and starts it when playback reaches the call.
     */
    public Tween createItemEffectTween(String effect) {
        final ParticleEffect itemEffect = loadEffect("items/" + effect);
        return Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type, BaseTween<?> base) {
                startEffect(itemEffect);
            }
        });
    }

    /**
     * Parses the int into the shared TEMP_COLOR and passes its r, g, b and a on.
     */
    public Tween createColorTweenFromInt(Sprite2 sprite, float duration,
                                         int color) {
        TEMP_COLOR.set(color);
        return createColorTween(sprite, duration, TEMP_COLOR.r, TEMP_COLOR.g,
                TEMP_COLOR.b, TEMP_COLOR.a);
    }

    /**
     * On reach, mode 0 sets the background progress to the raw values, 1 sets the scale to the
     * values / 60 and 4 sets the scale to the values / 4. Example: mode 1 with valueX 30 gives
     * 0.5. Every mode sets backgroundTarget.
     */
    public Timeline createCameraTween(final int type, final int valueX,
                                      final int valueY, float duration) {

        Timeline cameraTimeline = Timeline.createSequence();
        cameraTimeline.push(Tween.call(new TweenCallback() {
            @Override
            public final void onEvent(int type2, BaseTween<?> base) {
                BattleScene scene = battleScene;
                int localMode = type;
                float localX = valueX;
                float localY = valueY;
                float localDuration = duration;
                switch (localMode) {
                    case 0:
                        scene.backgroundProgress.set(localX, localY);
                        break;
                    case 1:
                        scene.backgroundScale.set(localX / 60.0f, localY / 60.0f);
                        break;
                    case 4:
                        scene.backgroundScale.set(localX / 4.0f, localY / 4.0f);
                        break;
                }
                // The duration in seconds is stored multiplied by 1000; for example, 0.5 becomes
                // 500.
                scene.backgroundTarget = localDuration * 1000.0F;
            }
        }));
        // The pause holds the returned timeline for the same duration after the callback.
        return cameraTimeline.pushPause(duration);
    }
}
