/*
 * Draws one map entity each frame, either as a 2D sprite in pixel coordinates through updateSprite
 * or as 3D models in world units through render, and reports its screen position to the Globals
 * view and component handlers. Both entry points copy timing and flags from owner.behavior,
 * process the behavior queue, then try the draw paths in a fixed order: action effect, water entry
 * lift, idle animation, and finally a plain facing frame; the first that returns true ends the
 * chain. The body frame itself goes through the drawSpriteFrame and drawModelFrame hooks, which
 * draw nothing here, so subclasses supply the actual body. position, renderPosition, bobPosition,
 * elapsedTime and the animation counters are shared between these steps within one call, and the
 * two static scratch vectors are shared by every instance. updateState refreshes the same timing
 * and position state without drawing anything.
 */
package com.dortarix.switch_.avatar.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.common.battle.Condition;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.config.ClientFlags;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.AvatarSprite;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Skin;
import com.dortarix.switch_.stats.PeriodCounter;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;
import com.dortarix.switch_.u.l.animation.EffectGroup;
import com.dortarix.switch_.u.l.animation.SpriteTripleScene;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

/**
 * Subclasses supply the body drawing through the two frame hooks and may override onReset;
 * everything else in the draw order is fixed by the final methods.
 */
public class CharacterSpriteRenderer {

    /**
     * Mutable and static, so changing it shifts the active walking frames of every renderer;
     * computeFrameIndex uses it as the first frame of that block, e.g. facing 1 gives 1 + 9 + 2 =
     * 12.
     */
    protected static int frameOffset = 9;
    /**
     * Scratch vectors shared by all instances; any value left in them is overwritten by the next
     * draw call, so nothing may rely on it between calls.
     */
    protected static final Vector3 tempVector = new Vector3();
    protected static final Vector3 tempPosition = new Vector3();
    /**
     * In updateSprite this is in pixels (behavior position times 16 plus map offsets); in render
     * it is in world units (quarter scale, y and z swapped). The draw steps nudge it in place for
     * lift and bob, which is harmless only because each update rebuilds it first.
     */
    public Vector3 position = new Vector3();
    /**
     * Added to position to get renderPosition and the shadow placement.
     */
    public Vector3 offset = new Vector3();
    /**
     * Usually position plus offset; in render it briefly holds the projected screen point for the
     * view handler, then is reset to world coordinates before any model is drawn.
     */
    protected Vector3 renderPosition = new Vector3();
    /**
     * Lift applied by drawWaterEntry; drawShadow reads it to move and shrink the shadow, and it is
     * zeroed whenever neither lift window is active.
     */
    protected Vector3 bobPosition = new Vector3();
    protected Vector3 shadowPosition = new Vector3();
    /**
     * Reset to true by updateSprite and set by the frustum test in render; drawSprite and
     * drawModel draw nothing while it is false.
     */
    protected boolean visible = true;
    /**
     * Copies of behavior.interrupted and behavior.waiting, refreshed at the start of every update;
     * they pick the branch in drawWaterEntry.
     */
    private boolean isFishing = false;
    private boolean isSpecial = false;
    /**
     * -1 means the facing comes from owner.position.flags; any other value replaces it.
     */
    public byte facingOverride = -1;
    protected Camera camera = null;
    /**
     * advanceAnimation adds this to animTimer on each idle call, so it acts as the per-call time
     * step.
     */
    protected long timeStamp = 0;
    private long animTimer = 0;
    /**
     * Idle step from 0 to 3; only steps 1 and 3 change the frame in computeFrameIndex.
     */
    protected int frameIndex = 0;
    /**
     * The frame a subclass picks for its owner's sprite when the renderer is reset; null until then.
     */
    protected LazyTexture frameInfo = null;
    /**
     * Ticks since owner.behavior.lastAnimTime; it times the lift windows, the idle animation, the
     * rod catch blink and the splash growth.
     */
    private long elapsedTime = 0;
    /**
     * Its currentIndex() is added both to position.y and to the overlay frame index in drawSprite,
     * so the overlay and body move together.
     */
    private final PeriodCounter walkTimer = new PeriodCounter(2, 300);
    /**
     * Its currentIndex() sets the bob in drawModel as |25 - index| * 0.001 - 0.1, e.g. index 0
     * gives -0.075 and index 25 gives -0.1.
     */
    private final PeriodCounter emoteTimer = new PeriodCounter(50, 25);
    protected boolean enabled = true;
    protected boolean canBob = true;
    /**
     * Created lazily by drawWaterEntry and drawn by drawSprite, which drops it once it reports
     * finished so a later lift creates a new one.
     */
    private EffectGroup particleEffect = null;
    /**
     * These models are duplicated from OverworldModels on first use and kept for the renderer's
     * lifetime.
     */
    private AnimatedModelInstance shadowModel = null;
    private AnimatedModelInstance effectModel = null;
    private AnimatedModelInstance emoteModel = null;
    private AnimatedModelInstance rippleModel = null;
    private AnimatedModelInstance shibukiModel = null;
    /**
     * Seconds accumulated from Gdx delta time, advanced only when drawModel actually draws, and
     * fed to the animated model updates.
     */
    private float modelTime = 0;
    /**
     * Used as the splash model's scale: it grows at 2 units per second while elapsedTime is under
     * 250 and x is under 0.8, then shrinks; the splash is drawn only while x is above 0.
     */
    private Vector3 jumpOffset = new Vector3();
    /**
     * Remembers the facing at the last splash reset so a turn during the growth window restarts
     * the splash from zero.
     */
    private byte lastDirection = 0;
    private Quaternion modelRotation = new Quaternion();
    protected Quaternion modelOrientation = new Quaternion();
    private final MapEntity owner;

    /**
     * The owner is fixed for the renderer's lifetime; every draw method dereferences it, so a null
     * owner fails on the first update.
     */
    public CharacterSpriteRenderer(MapEntity entity) {
        this.owner = entity;
    }

    public void onReset() {
    }

    /**
     * Two modes: with a null batch (the 3D path) it only lifts position by 0.02 world units per
     * step and returns false, so the chain goes on and drawIdleAnimation or drawModel draws at the
     * lifted spot; with a batch it lifts by whole pixels, draws the frame itself and returns true.
     */
    private boolean drawWaterEntry(SpriteBatch batch) {
        boolean b;
        int direction = getDirection();
        short spriteId = owner.getSpriteId();

        // Facing 3 reuses the facing 2 frames; drawSprite mirrors them.
        if (direction == 3) {
            direction--;
        }

        // A 300-tick window split into steps of 30 ticks (0 to 9); the lift rises with the step up
        // to step 6 and then falls as 12 - step, e.g. elapsedTime 150 gives step 5 and lift 5,
        // elapsedTime 270 gives step 9 and lift 3.
        if (isSpecial && elapsedTime < 300) {
            if (particleEffect == null) {
                particleEffect = new SpriteTripleScene((int) position.x, (int) position.y, 280).init(true);
            }

            final int step = (int) (elapsedTime / 30);
            if (batch == null) {
                if (step <= 5) {
                    position.y += 0.02F * step;
                    this.bobPosition.y = 0.02F * step;
                } else {
                    position.y += 0.02F * (12 - step);
                    this.bobPosition.y = 0.02F * (12 - step);
                }
                b = false;
            } else {
                if (step <= 5) {
                    position.y -= step;
                    this.bobPosition.y = step;
                } else {
                    position.y -= 12 - step;
                    this.bobPosition.y = 12 - step;
                }
                drawSprite(batch, spriteId, direction, false);
                b = true;
            }
        } else if (isFishing && elapsedTime < 600) {
            // Returns true without drawing, which also skips idle and fallback drawing for this
            // call; the cast requires any mirrored owner that reaches here to be an AvatarSprite.
            if (owner.isMirrored() && ((AvatarSprite) owner).owner.slotId == 0) {
                b = true;
            } else {
                if (particleEffect == null) {
                    particleEffect = new SpriteTripleScene((int) position.x, (int) position.y).init(true);
                }

                final int time = (int) (elapsedTime / 15);
                if (batch == null) {
                    if (time < 20) {
                        position.y += 0.02F * time;
                        this.bobPosition.y = 0.02F * time;
                    } else if (time < 24) {
                        position.y += 0.02F * time;
                        this.bobPosition.y = 0.02F * time;
                        if (particleEffect == null) {
                            particleEffect = new SpriteTripleScene((int) position.x, (int) position.y).init(true);
                        }
                    } else {
                        position.y += 0.02F * (44 - time);
                        this.bobPosition.y = 0.02F * (44 - time);
                    }
                    b = false;
                } else {
                    if (time < 20) {
                        // Before step 20 the frame is facing * 2 + 3, and from step 24 it is
                        // facing * 2 + 4, e.g. facing 1 gives frames 5 and then 6; steps 20 to 23
                        // keep the plain facing frame.
                        direction = direction * 2 + 3;
                        position.y -= time;
                        this.bobPosition.y = time;
                    } else if (time < 24) {
                        position.y -= time;
                        this.bobPosition.y = time;
                        if (particleEffect == null) {
                            particleEffect = new SpriteTripleScene((int) position.x, (int) position.y).init(true);
                        }
                    } else {
                        direction = direction * 2 + 4;
                        position.y -= 44 - time;
                        this.bobPosition.y = 44 - time;
                    }
                    drawSprite(batch, spriteId, direction, false);
                    b = true;
                }
            }
        } else {
            // Clearing the lift outside both windows returns the shadow in drawShadow to its full
            // size.
            this.bobPosition.setZero();
            b = false;
        }
        return b;
    }

    /**
     * Plays only while elapsedTime is at most twice the frame duration (140 ticks when active and
     * not locked, else 160); after that it resets the counters and returns false so the caller
     * falls back to the still facing frame.
     */
    private boolean drawIdleAnimation(SpriteBatch batch, ModelBatch modelBatch, Environment environment) {
        boolean b = false;
        int frameDuration = 160;
        if (owner.isActive() && !owner.isLocked()) {
            frameDuration = 140;
        } else if (owner.isLocked()) {
            frameDuration = 160;
        }

        if (this.elapsedTime > frameDuration * 2) {
            this.animTimer = 0;
            this.frameIndex = 0;
            b = false;
        } else {
            advanceAnimation();
            // animTimer wraps once it passes four frame durations, so the step below cycles 0 to
            // 3, e.g. duration 140 and animTimer 300 give step 2.
            if (this.animTimer > frameDuration * 4) {
                this.animTimer = 0;
            }

            this.frameIndex = (int) (this.animTimer / frameDuration) % 4;
            final int frame = computeFrameIndex();

            if (modelBatch != null) {
                drawModel(modelBatch, environment, frame, false);
            } else {
                drawSprite(batch, owner.getSpriteId(), frame, false);
            }
            b = true;
        }
        return b;
    }

    /**
     * Does nothing unless enabled, a batch is given and the renderer is visible. The last argument
     * and the sprite id checks below set a flag that suppresses the mirrored draw for facing 3 and
     * for spin frames.
     */
    private void drawSprite(SpriteBatch batch, int spriteId, int frame, boolean bl3) {
        if (enabled && batch != null && visible) {
            boolean bl2 = bl3;
            if (Globals.errorHandler.trainerInfo != null && (spriteId == 97 || spriteId == 109)) {
                bl2 = true;
            }

            switch (spriteId) {
                case 92:
                    bl2 = true;
                    break;
                // Sprite 1094 forces frame 0 and then falls through to set the same no-mirror flag
                // as 1140 and 1199.
                case 1094:
                    frame = 0;
                case 1140:
                case 1199:
                    bl2 = true;
                    break;
            }

            final Tile currentMap = owner.position.resolveNative();
            // While blocked or selected, an overlay from tile registry entry 159 is drawn first,
            // using frame 0, 2 or 4 by facing (0, 1, 2 or 3) plus the walk timer index, and
            // mirrored for facing 3 unless mirroring is suppressed.
            if (owner.isBlocked() || owner.isSelected()) {
                int regionBase = 0;
                switch (getDirection()) {
                    case 1:
                        regionBase = 2;
                        break;
                    case 2:
                    case 3:
                        regionBase = 4;
                        break;
                }

                int idx = this.walkTimer.currentIndex();
                // Moving position here also moves the body drawn below, because renderPosition is
                // rebuilt from position afterwards.
                position.y += idx;
                final Texture texX = TileRegistry.getInstance().find(159, false).getFrame(regionBase + idx).getTexture();
                if (getDirection() == 3 && !bl2) {
                    batch.draw(texX, this.position.x - 8, this.position.y - 8, texX.getWidth(), texX.getHeight(), 0, 0, texX.getWidth(), texX.getHeight(), true, false);
                } else {
                    batch.draw(texX, this.position.x - 8, this.position.y - 8, texX.getWidth(), texX.getHeight(), 0, 0, texX.getWidth(), texX.getHeight(), false, false);
                }
            }

            final MovementType type = owner.behavior.currentMove;
            boolean rotating = false;
            // Spin moves ignore the requested frame and cycle on the global tick every 35 ticks;
            // step 3 reuses frame 2 mirrored, e.g. tick 105 gives step 3, frame 2 and a flip.
            if (type != null && type.opcode >= MovementType.spin_down.opcode && type.opcode <= MovementType.spin_right.opcode) {
                final int spinFrame = (int) (TimingCounters.tickStampA / 35 % 4);
                frame = spinFrame;
                if (spinFrame == 3) {
                    rotating = true;
                    frame = spinFrame - 1;
                }
            }

            final boolean flip = (getDirection() == 3 || rotating) && !bl2;
            // Rebuilt here because the overlay step above may have shifted position.
            renderPosition.set(position).add(offset);

            drawSpriteFrame(batch, frame, flip);
            // The tile rules receive the tile's pixel origin, made from the map's priority and
            // variant values plus the local tile coordinates times 16, along with the sprite
            // position.
            if (currentMap != null) {
                currentMap.getRules().resetCounter(currentMap, owner, batch,
                        currentMap.getMap().getPriority() + owner.position.localX * 16,
                        currentMap.getMap().getVariant() + owner.position.localY * 16,
                        (int) position.x, (int) position.y);
            }

            if (particleEffect != null) {
                particleEffect.drawAll(batch);
                if (particleEffect.isFinished()) {
                    particleEffect = null;
                }
            }
        }
    }

    /**
     * Returns false for a null move or any move not listed, so the caller tries the next path;
     * every listed move returns true, even hide, whose draw is skipped because enabled has just
     * been cleared.
     */
    private boolean drawActionEffect(SpriteBatch batch, ModelBatch modelBatch, Environment environment, MovementType type) {
        boolean b;
        int spriteIndex = 39;
        if (type != null) {
            final short spriteId = owner.getSpriteId();
            switch (type) {
                case rock_animate:
                case tree_animate:
                    // One frame every 120 ticks since behavior.lastStartTime, capped at frame 3,
                    // drawn with mirroring suppressed.
                    spriteIndex = Math.min(3, (int) ((TimingCounters.tickStampA - getOwner().behavior.lastStartTime) / 120));
                    // Drawn here once, without the common draw after the switch
                    if (modelBatch != null) {
                        drawModel(modelBatch, environment, spriteIndex, true);
                        return true;
                    } else {
                        drawSprite(batch, spriteId, spriteIndex, true);
                        return true;
                    }
                case use_hm:
                    // For the first five 140-tick steps, unless blocked or locked, frames run 36,
                    // 37 and then stay at 38; after that frame 0 is drawn through the common draw.
                    final int hmStep = (int) ((TimingCounters.tickStampA - getOwner().behavior.lastStartTime) / 140);
                    if (hmStep < 5 && !this.owner.isBlocked() && !this.owner.isLocked()) {
                        final int hmFrame = Math.min(hmStep + 36, 38);
                        if (modelBatch != null) {
                            drawModel(modelBatch, environment, hmFrame, true);
                        } else {
                            drawSprite(batch, spriteId, hmFrame, true);
                        }
                        return true;
                    }
                    spriteIndex = 0;
                    break;
                case use_rod:
                    // Base frame 47 for facing 0, 43 for facing 1, and 39 kept for facings 2 and
                    // 3; one more frame every 100 ticks up to +3, e.g. facing 1 at 250 ticks gives
                    // 43 + 2 = 45.
                    switch (getDirection()) {
                        case 0:
                            spriteIndex = 47;
                            break;
                        case 1:
                            spriteIndex = 43;
                            break;
                        case 2:
                        case 3:
                            break;
                        default:
                            spriteIndex = 0;
                            break;
                    }
                    spriteIndex += Math.min(3, (int) ((TimingCounters.tickStampA - getOwner().behavior.lastStartTime) / 100));
                    break;
                case use_rod_catch:
                    switch (getDirection()) {
                        case 0:
                            spriteIndex = 47;
                            break;
                        case 1:
                            spriteIndex = 43;
                            break;
                        case 2:
                        case 3:
                            break;
                        default:
                            spriteIndex = 0;
                            break;
                    }
                    // Inside each 750-tick cycle the frame is base + 2 during ticks 0 to 99 and
                    // 201 to 299 and base + 3 otherwise, e.g. elapsedTime 1000 falls at 250 and
                    // shows base + 2.
                    if (elapsedTime % 750 < 100 || (elapsedTime % 750 > 200 && elapsedTime % 750 < 300)) {
                        spriteIndex += 2;
                        break;
                    } else {
                        spriteIndex = spriteIndex + 2 + 1;
                        break;
                    }
                case hide:
                case nds_hide:
                    enabled = false;
                    spriteIndex = 0;
                    break;
                case show:
                    enabled = true;
                    // A paused WanderingNpc gets refreshMovement with a code picked by its facing:
                    // 0 gives 8, 1 gives 7, 2 gives 9 and 3 gives 10; other facings call nothing.
                    if (owner instanceof WanderingNpc && ((WanderingNpc) owner).movementRules.paused) {
                        switch (owner.position.flags) {
                            case 0:
                                ((WanderingNpc) owner).refreshMovement((byte) 8);
                                break;
                            case 1:
                                ((WanderingNpc) owner).refreshMovement((byte) 7);
                                break;
                            case 2:
                                ((WanderingNpc) owner).refreshMovement((byte) 9);
                                break;
                            case 3:
                                ((WanderingNpc) owner).refreshMovement((byte) 10);
                                break;
                        }
                    }
                    spriteIndex = 0;
                    break;
                case nds_show:
                    enabled = true;
                    spriteIndex = 0;
                    break;
                default:
                    return false;
            }
            if (modelBatch != null) {
                drawModel(modelBatch, environment, spriteIndex, false);
            } else {
                drawSprite(batch, spriteId, spriteIndex, false);
            }
            b = true;
        } else {
            b = false;
        }

        return b;
    }

    private void advanceAnimation() {
        this.animTimer += this.timeStamp;
    }

    /**
     * Draws nothing unless enabled, a model batch is given and the renderer is visible. The
     * current screen must be a MapLevel, since its playerActor's yaw orients every model here.
     */
    private void drawModel(ModelBatch modelBatch, Environment environment, int frame, boolean bl23) {
        if (enabled && modelBatch != null && visible) {
            this.modelTime += Gdx.graphics.getDeltaTime();
            final BattleActor ownerModel = ((MapLevel) Globals.screenHost.getCurrentScreen()).playerActor;

            shadowPosition.set(position).add(MapLevel.baseOffset);
            // While blocked or selected, a shadow model and a splash model are drawn under the
            // body; the bob moves position but not renderPosition, so the shadow stays put while
            // the body, rebuilt below, bobs.
            if (owner.isBlocked() || owner.isSelected()) {
                final float bob = Math.abs(25 - emoteTimer.currentIndex()) * 0.001F - 0.1F;
                final Vector3 shadowShift = tempVector.cpy().setZero();
                final Vector3 splashShift = tempVector.cpy().setZero();
                final Tile tile = owner.position.resolveNative();
                boolean showSplash = true;
                // The splash is hidden when selected or on an animated tile; only the depth
                // offsets differ between those cases.
                if (owner.isSelected() || (tile != null && tile.isAnimated())) {
                    showSplash = false;
                }

                if (owner.isSelected() && tile != null && !tile.isAnimated()) {
                    position.z -= 0.075f;
                    shadowShift.y -= 0.125f + bob;
                    splashShift.y -= 0.226f + bob;
                } else if (owner.isBlocked() || (tile != null && tile.isAnimated())) {
                    shadowShift.y -= 0.251f + bob;
                    splashShift.y -= 0.278f + bob;
                }

                position.y -= bob;
                if (shadowModel == null) {
                    shadowModel = OverworldModels.getInstance().newModel.duplicate();
                    effectModel = OverworldModels.getInstance().doorModel.duplicate();
                    effectModel.playAnimation("shibuki01", true, null);
                }

                modelRotation.idt();
                modelOrientation.idt();
                // modelOrientation turns the shadow with the facing and modelRotation faces the
                // splash the opposite way; the splash is pushed 0.18 along the facing axis.
                switch (getDirection()) {
                    case 0:
                        modelOrientation.set(Vector3.Y, ownerModel.yaw);
                        modelRotation.set(Vector3.Y, ownerModel.yaw + 180);
                        splashShift.z -= 0.18F;
                        break;
                    case 1:
                        modelOrientation.set(Vector3.Y, ownerModel.yaw + 180);
                        modelRotation.set(Vector3.Y, ownerModel.yaw);
                        splashShift.z += 0.18F;
                        break;
                    case 2:
                        modelOrientation.set(Vector3.Y, ownerModel.yaw - 90);
                        modelRotation.set(Vector3.Y, ownerModel.yaw + 90);
                        splashShift.x += 0.18F;
                        break;
                    case 3:
                        modelOrientation.set(Vector3.Y, ownerModel.yaw + 90);
                        modelRotation.set(Vector3.Y, ownerModel.yaw - 90);
                        splashShift.x -= 0.18F;
                        break;
                }

                if (elapsedTime < 250 && jumpOffset.x < 0.8F) {
                    // add(float) grows all three axes, so the splash scales uniformly; a change of
                    // facing during growth restarts it from zero.
                    jumpOffset.add(2.0F * Gdx.graphics.getDeltaTime());
                    if (lastDirection != getDirection()) {
                        jumpOffset.setZero();
                        lastDirection = getDirection();
                    }
                } else {
                    if (jumpOffset.x > 0) {
                        jumpOffset.sub(2.0F * Gdx.graphics.getDeltaTime());
                    } else if (elapsedTime < 250 && jumpOffset.x > 0.8F) {
                        if (lastDirection != getDirection()) {
                            jumpOffset.setZero();
                        }
                    }
                }

                effectModel.transform.set(renderPosition.cpy().add(splashShift), modelRotation, jumpOffset);
                shadowModel.transform.set(renderPosition, modelOrientation, tempVector.set(0.8f, 0.8f, 0.8f));
                // scl changes splashShift in place, so this translation uses 5 percent of the
                // shift already applied in set above.
                effectModel.transform.translate(splashShift.scl(0.05F));
                shadowModel.transform.translate(shadowShift);
                effectModel.update(this.modelTime, null);
                modelBatch.render(shadowModel, environment);
                if (jumpOffset.x > 0 && showSplash) {
                    modelBatch.render(effectModel, environment);
                }
            }

            final MovementType type = owner.behavior.currentMove;
            boolean rotating = false;
            if (type != null && type.opcode >= MovementType.spin_down.opcode && type.opcode <= MovementType.spin_right.opcode) {
                final int spinFrame = (int) (TimingCounters.tickStampA / 35 % 4);
                frame = spinFrame;
                if (spinFrame == 3) {
                    rotating = true;
                    frame = spinFrame - 1;
                }
            }

            final boolean flip = (getDirection() == 3 || rotating) && !bl23;
            // Rebuilt after the bob so the body is drawn at the bobbed position.
            renderPosition.set(position).add(offset);
            drawModelFrame(ownerModel, modelBatch, environment, frame, flip);
            if (emoteModel != null) {
                modelOrientation.idt();
                // The emote faces along ownerModel's yaw and pitch and sits 0.1 above the body.
                modelOrientation.setEulerAngles(ownerModel.yaw, ownerModel.pitch, 0.0f);
                emoteModel.transform.set(renderPosition.cpy().sub(0.0f, -0.1f, 0.0f), modelOrientation, tempVector.set(1.0f, 1.0f, 1.0f));
                modelBatch.render(emoteModel, environment);
            }

            final Tile tile = owner.position.resolveNative();
            if (tile != null) {
                tile.getRules().renderEffect(tile, owner, modelBatch, environment, ownerModel, renderPosition.x, renderPosition.y, renderPosition.z);
            }
        }
    }

    /**
     * Facing 3 first maps to 2. Active, bobbing and free: 3 * facing + frameOffset plus 1 on step
     * 1 and 2 on step 3, e.g. facing 2 on step 3 gives 6 + 9 + 2 = 17. Otherwise, if neither
     * blocked nor selected, step 1 gives 3 + 2 * facing and step 3 gives 4 + 2 * facing, e.g. 5
     * and 6 for facing 1. Blocked or selected adds 3 or 6. Steps 0 and 2 keep the facing frame.
     */
    private int computeFrameIndex() {
        int frame = getDirection();
        if (frame == 3) {
            frame--;
        }
        if (owner.isActive() && canBob && !owner.isLocked() && !owner.isBlocked() && !owner.isSelected()) {
            frame += frameOffset + frame * 2;
            switch (this.frameIndex) {
                case 1:
                    frame++;
                    break;
                case 3:
                    frame += 2;
                    break;
            }
        } else if (!owner.isBlocked() && !owner.isSelected()) {
            switch (this.frameIndex) {
                case 1:
                    frame = 3 + frame * 2;
                    break;
                case 3:
                    frame = 4 + frame * 2;
                    break;
            }
        } else {
            switch (this.frameIndex) {
                case 1:
                    frame += 3;
                    break;
                case 3:
                    frame += 6;
                    break;
            }
        }

        return frame;
    }

    /**
     * The switches in this class handle values 0 to 3; any other value falls to their defaults.
     */
    public final byte getDirection() {
        byte direction;
        if (this.facingOverride != -1) {
            direction = this.facingOverride;
        } else {
            direction = owner.position.flags;
        }
        return direction;
    }

    /**
     * Only on tiles whose rules are enabled and when neither blocked nor selected. The ripple is
     * pushed 2 percent of the horizontal distance from ownerModel further away, e.g. a render
     * point at (10, 0, 4) with the owner at (8, 0, 0) moves by (0.04, 0, 0.08).
     */
    protected final void drawRipple(BattleActor ownerModel, ModelBatch modelBatch, Environment environment) {
        final Tile currentMap = owner.position.resolveNative();
        if (currentMap != null && currentMap.getRules().isEnabled() && !owner.isBlocked() && !owner.isSelected()) {
            if (this.rippleModel == null) {
                this.rippleModel = OverworldModels.getInstance().wallModel.duplicate();
            }
            modelRotation.idt();
            modelRotation.set(Vector3.Y, ownerModel.yaw);
            tempVector.set(renderPosition).sub(ownerModel.position);
            tempPosition.set(renderPosition);
            tempPosition.add(tempVector.x * 0.02f, 0.0f, tempVector.z * 0.02f);
            // tempVector is reused as the unit scale only after its x and z have been read for the
            // offset.
            this.rippleModel.transform.set(tempPosition, modelRotation, tempVector.set(1.0f, 1.0f, 1.0f));
            this.rippleModel.transform.translate(0.0f, -0.22f, 0.125f);
            modelBatch.render(this.rippleModel, environment);
        }
    }

    /**
     * 2D path. The position becomes behavior position times 16 plus the map object's priority, and
     * variant minus 2, truncated to whole pixels, e.g. behavior (3, 5) with priority 100 and
     * variant 40 gives (148, 118).
     */
    public final void updateSprite(SpriteBatch batch, long timeStamp, MapObject event) {
        this.timeStamp = timeStamp;
        this.elapsedTime = TimingCounters.tickStampA - owner.behavior.lastAnimTime;
        this.isFishing = owner.behavior.interrupted;
        this.isSpecial = owner.behavior.waiting;
        this.visible = true;

        position.set(owner.behavior.position);
        position.scl(16);
        position.x += (float) event.getPriority();
        position.y += (float) (event.getVariant() - 2);
        position.z = 0;
        position.x = (int) position.x;
        position.y = (int) position.y;

        this.renderPosition.set(this.position);
        this.renderPosition.add(this.offset);
        // Any of the say moves sets TRAINER_AGGRO; otherwise the condition is cleared only if it
        // was TRAINER_AGGRO, so other conditions survive.
        if (owner.behavior.currentMove != MovementType.say_single_exclamation && owner.behavior.currentMove != MovementType.say_question_mark && owner.behavior.currentMove != MovementType.say_double_exclamation && owner.behavior.currentMove != MovementType.nds_say_single_exclamation && owner.behavior.currentMove != MovementType.nds_say_single_exclamation_2 && owner.behavior.currentMove != MovementType.nds_say_question_mark && owner.behavior.currentMove != MovementType.nds_say_elipsis) {
            if (owner.condition == Condition.TRAINER_AGGRO) {
                owner.setCondition(Condition.NONE);
            }
        } else {
            owner.setCondition(Condition.TRAINER_AGGRO);
        }

        owner.behavior.processQueue();
        if (owner.isPassable()) {
            // The gender byte is read only for solid owners, which the cast requires to be Avatar;
            // others send 0.
            final byte b = owner.isSolid() ? ((Avatar) owner).gender : 0;
            Globals.viewHandler.drawEntity(owner.index, b, owner.getInfo(), (int) this.renderPosition.x, (int) this.renderPosition.y, owner.condition);
        }

        if (owner.isTalkable()) {
            Globals.viewHandler.drawTalkBubble(owner.index, (int) this.renderPosition.x, (int) this.renderPosition.y, owner.condition);
        }

        if (!owner.isMirrored()) {
            Globals.componentHost.updatePopupPosition(owner.index, (int) renderPosition.x, (int) renderPosition.y);
        }

        if (!drawActionEffect(batch, null, null, owner.behavior.currentMove)) {
            // A paused WanderingNpc skips every path after the action effect, so it is drawn only
            // when a listed move draws it.
            if (!(owner instanceof WanderingNpc) || !((WanderingNpc) owner).movementRules.paused) {
                if (!drawWaterEntry(batch)) {
                    if (!drawIdleAnimation(batch, null, null)) {
                        byte direction = getDirection();
                        if (direction == 3) {
                            direction--;
                        }
                        drawSprite(batch, owner.getSpriteId(), direction, false);
                    }
                }
            }
        }
    }

    /**
     * Skipped off tiles whose rules are enabled, while blocked or selected, and for the listed
     * sprite ids; ids 92, 96 and 1059 lower it by 2 pixels. The scale is 0.75 at rest and 0.75 -
     * 0.25 * (lift + 5) / 15 when lifted, e.g. a lift of 10 gives 0.5. alpha runs 0 to 255 and is
     * mapped to 0 to 1.
     */
    protected final void drawShadow(SpriteBatch batch, int alpha) {
        int yOff = 0;
        final Tile tile = owner.position.resolveNative();
        if (tile != null && tile.getRules().isEnabled() && !owner.isBlocked() && !owner.isSelected()) {
            switch (owner.getSpriteId()) {
                case 92:
                case 96:
                case 1059:
                    yOff = -2;
                    break;
                case 1041:
                case 1094:
                case 1114:
                case 1139:
                case 1140:
                case 1207:
                    return;
            }
            // The shadow shrinks while the sprite is lifted
            if (bobPosition.y <= 0.001) {
                Skin.getInstance().shadow.setScale(0.75F);
            } else {
                Skin.getInstance().shadow.setScale(0.75F - 0.25F * ((bobPosition.y + 5) / 15));
            }
            Skin.getInstance().shadow.setAlpha(alpha / 255.0F);
            Skin.getInstance().shadow.setX(position.x - 4 + offset.x + bobPosition.x + -0.5F);
            Skin.getInstance().shadow.setY(yOff + (position.y - 3 + offset.y + bobPosition.y));
            Skin.getInstance().shadow.draw(batch);
        }
    }

    // Hook for subclasses that draw the 2D body frame
    protected boolean drawSpriteFrame(SpriteBatch batch, int frame, boolean flip) {
        // drawSprite ignores the result; the frame and mirror flag passed here already include the
        // spin, lift and special sprite handling.
        return false;
    }

    /**
     * 3D path, drawn only when the owner's position resolves to a tile. Unlike updateSprite it
     * never sets TRAINER_AGGRO and only clears it.
     */
    public final void render(ModelBatch modelBatch, Environment environment, Camera cam, Camera frustumProvider, long timeStamp) {
        this.camera = cam;
        this.timeStamp = timeStamp;
        this.elapsedTime = TimingCounters.tickStampA - owner.behavior.lastAnimTime;
        this.isFishing = owner.behavior.interrupted;
        this.isSpecial = owner.behavior.waiting;
        if (owner.behavior.currentMove != null) {
            switch (owner.behavior.currentMove) {
                case say_single_exclamation:
                case nds_say_single_exclamation:
                case nds_say_single_exclamation_2:
                    // The exclamation emote is created once per run of the move, so its sound
                    // plays once, and only for owners that are not solid or are the local player;
                    // the other emotes are fetched again on every call.
                    if (this.emoteModel == null) {
                        this.emoteModel = OverworldModels.getInstance().getVariant(0);
                        if (!owner.isSolid() || owner.isLocalPlayer()) {
                            Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1656, false);
                        }
                    }
                    break;
                case say_question_mark:
                case nds_say_question_mark:
                    this.emoteModel = OverworldModels.getInstance().getVariant(1);
                    break;
                case nds_say_music_note:
                    this.emoteModel = OverworldModels.getInstance().getVariant(2);
                    break;
                case nds_say_elipsis:
                    this.emoteModel = OverworldModels.getInstance().getVariant(3);
                    break;
                default:
                    if (this.emoteModel != null) {
                        this.emoteModel = null;
                        break;
                    }
                    break;
            }
        } else {
            this.emoteModel = null;
        }
        if (owner.condition == Condition.TRAINER_AGGRO) {
            owner.setCondition(Condition.NONE);
        }
        owner.behavior.processQueue();
        if (owner.position.resolveNative() != null) {

            this.position.set(owner.behavior.position);
            // Quarter scale with y and z swapped, then a fixed lift, e.g. a behavior position of
            // (8, 4, 2) becomes (2, 0.5, 1) and then (2, 0.725, 0.95).
            this.position.scl(1 / 4f);

            float swap = position.y;
            position.y = position.z;
            position.z = swap;

            this.position.add(0.0F, 0.225F, -0.05F);
            this.renderPosition.set(this.position);
            this.renderPosition.add(this.offset);
            cam.project(this.renderPosition);
            this.renderPosition.x -= 20;
            this.renderPosition.y += Globals.screenHost.getHeight() / 28;
            // The projected point is shifted and its y flipped, using the height from
            // Globals.screenHost, before being handed to the view handler.
            this.renderPosition.y = Globals.screenHost.getHeight() - this.renderPosition.y;
            // The primary entity is never culled; others are tested as a sphere of radius 0.5
            // around position, and a culled entity has its view released.
            if (!ClientFlags.frustumCulling || getOwner() == Globals.world.primaryEntity) {
                this.visible = true;
            } else {
                this.visible = frustumProvider.frustum.sphereInFrustumWithoutNearFar(this.position, 0.5F);
            }
            if (this.visible) {
                if (owner.isPassable()) {
                    Globals.viewHandler.drawEntity(owner.index, owner.isSolid() ? (byte) (((Avatar) owner).gender) : (byte) 0, owner.getInfo(), (int) this.renderPosition.x, (int) this.renderPosition.y, owner.condition);
                }
                if (owner.isTalkable()) {
                    Globals.viewHandler.drawTalkBubble(owner.index, (int) this.renderPosition.x, (int) this.renderPosition.y, owner.condition);
                }
                if (!owner.isMirrored()) {
                    Globals.componentHost.updatePopupPosition(owner.index, (int) this.renderPosition.x, (int) this.renderPosition.y);
                }
            } else {
                Globals.viewHandler.release(owner.index);
            }
            // Back in world coordinates before the draw chain, since drawModel and the hooks use
            // renderPosition as a world point.
            this.renderPosition.set(this.position);
            this.renderPosition.add(this.offset);
            if (!drawActionEffect(null, modelBatch, environment, owner.behavior.currentMove)) {
                if (!(owner instanceof WanderingNpc) || !((WanderingNpc) owner).movementRules.paused) {
                    // A null batch here means drawWaterEntry only lifts position and then lets
                    // idle or fallback drawing draw the model.
                    if (!drawWaterEntry(null)) {
                        if (!drawIdleAnimation(null, modelBatch, environment)) {
                            byte direction = getDirection();
                            if (direction == 3) {
                                direction--;
                            }
                            drawModel(modelBatch, environment, direction, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * The hide, show and nds_show moves also write this flag, so a later move can undo it.
     */
    public final void setEnabled(boolean bl) {
        this.enabled = bl;
    }

    /**
     * After updateSprite this is true; after render it holds the frustum result.
     */
    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Same timing refresh and queue processing as the draw paths, without drawing; position is
     * rebuilt in pixels only when a map object is given, and is not truncated here.
     */
    public final void updateState(long timeStamp, MapObject mapObject) {
        this.timeStamp = timeStamp;
        this.elapsedTime = TimingCounters.tickStampA - owner.behavior.lastAnimTime;
        this.isFishing = owner.behavior.interrupted;
        this.isSpecial = owner.behavior.waiting;
        if (mapObject != null) {
            this.position.set(owner.behavior.position);
            this.position.scl(16.0F);
            this.position.x += mapObject.getPriority();
            this.position.y += mapObject.getVariant() - 2;
            this.position.z = 0.0F;
        }
        owner.behavior.processQueue();
    }

    /**
     * Drawn only when owner.canSpawn() is true, at the renderPosition left by the last render,
     * with a squashed scale of 0.65, 1 and 0.75; it relies on drawModel to advance modelTime.
     */
    public final void drawShibuki(ModelBatch modelBatch, Environment environment, BattleActor currentMapOverworldModel) {
        if (owner.canSpawn()) {
            if (this.shibukiModel == null) {
                this.shibukiModel = OverworldModels.getInstance().extraModel.duplicate();
                this.shibukiModel.playAnimation("shibuki", true, null);
            }
            modelRotation.idt();
            modelRotation.set(Vector3.Y, currentMapOverworldModel.yaw);
            this.shibukiModel.transform.set(this.renderPosition.cpy(), modelRotation, tempVector.set(0.65f, 1.0f, 0.75f));
            this.shibukiModel.transform.translate(0.0F, -0.22F, 0.25F);
            this.shibukiModel.update(this.modelTime, null);
            modelBatch.render(this.shibukiModel, environment);
        }
    }

    protected MapEntity getOwner() {
        return owner;
    }

    // Hook for subclasses that draw the 3D body frame
    protected boolean drawModelFrame(BattleActor battleActor, ModelBatch modelBatch, Environment environment, int i, boolean bl) {
        // drawModel ignores the result; the frame and mirror flag come from its spin handling.
        return false;
    }
}
