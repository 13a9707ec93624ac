/*
 * Moves a map character from tile to tile and animates the move. tryMove takes one step from
 * direction input, and executeMove runs scripted MovementType steps. processQueue drains queued
 * Actions one per call, and only when isReady allows it. A step updates the character's logical
 * position at once; updateModelPosition then moves the render position from startPosition toward
 * the tile now under the character over moveDuration ticks, counted from lastAnimTime. Every
 * timing field is compared against TimingCounters.tickStampA. beginTransition sets the session's
 * transitionPending flag, which blocks tryMove until resetFor clears it for the primary entity.
 */
package com.dortarix.switch_.movement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.Owner;
import com.dortarix.client.assets.format.files.map.ItemEntry;
import com.dortarix.ax.try_.layout.Flags;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.avatar.render.CharacterSpriteRenderer;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.fade.FadeController;
import com.dortarix.switch_.map.ChunkTile;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.map.MapTile;
import com.dortarix.switch_.map.Tile;
import com.dortarix.client.movement.action.Action;
import com.dortarix.client.movement.action.EventAction;
import com.dortarix.client.movement.action.WalkAction;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.AvatarSprite;
import com.dortarix.switch_.render.Globals;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles character movement and queued movement actions for a {@link MapEntity}.
 */
public final class MovementController {
	// --- Constants & Statics ---
	public static int minIdleTicks = 100;

	// --- State: Timing ---
	public long lastAttemptTime = 0;
	/**
	 * Tick of the last turn or other non-step action; isReady waits more than minIdleTicks after
	 * it.
	 */
	long lastActionTime = 0;
	/**
	 * Tick at which the visual interpolation started; updateModelPosition divides the ticks
	 * elapsed since then by moveDuration.
	 */
	public long lastAnimTime = 0;
	/**
	 * Set by executeMove to the start tick plus the step's duration; isReady returns false until
	 * tickStampA reaches it.
	 */
	private long moveEndTime = 0;
	public long lastStartTime = 0;

	// --- State: Flags & Context ---
	public boolean interrupted = false;
	/**
	 * Set by tryMove when it holds the character instead of stepping; updateMoveSpeed then picks a
	 * 300-tick duration.
	 */
	public boolean waiting = false;
	/**
	 * Ticks one step lasts. It starts at 150 and is overwritten by updateMoveSpeed, by a
	 * MovementType's duration, or by tile rules.
	 */
	public int moveDuration = 150;

	public MapEntity character;

	/**
	 * Last MovementType started by executeMove. processQueue clears it once the queue is empty,
	 * except during rod use by the primary entity.
	 */
	public MovementType currentMove = null;

	/**
	 * Runs once and is cleared when processQueue finds the queue empty.
	 */
	private Runnable pendingAction;
	private long lastWarnTime = 0;

	public boolean moving = false;
	/**
	 * Render position written by updateModelPosition; getTileX and getTileY scale it by -16.
	 */
	public Vector3 position = new Vector3();
	/**
	 * Where the current step's interpolation begins, captured when the step starts, with height in
	 * z.
	 */
	public Vector3 startPosition = new Vector3();
	/**
	 * Scratch vector for the interpolation target, refilled on every updateModelPosition call.
	 */
	private Vector3 endPosition = new Vector3();

	/**
	 * When set, updateModelPosition reads the position from this model's transforms instead of
	 * interpolating.
	 */
	private ModelInstance modelInstance = null;
	private boolean modelSpace = false;
	/**
	 * Actions waiting for processQueue; writers and the poller synchronize on this queue itself.
	 */
	public final Queue<Action> pendingQueue = new LinkedList<>();

	public MovementController(MapEntity character) {
		this.character = character;
	}

	/**
	 * True when the origin's rules accept leaving or the destination's rules accept entering in
	 * this direction. tryMove treats a true result as a reason to return false without stepping.
	 */
	private boolean canTransit(Tile origin, Tile destination, byte direction, byte modifiers) {
		return origin != null && origin.canExitTo(origin, character, direction, modifiers) ||
				destination != null && destination.canEnterFrom(destination, character, direction, modifiers);
	}

	/**
	 * Recomputes the selected and blocked states for the tile the character currently stands on.
	 */
	public final void refreshSurface() {
		updateSurfaceState(character.position.resolveNative());
	}

	/**
	 * Locks the queue because processQueue polls it under the same lock.
	 */
	public final void enqueue(MapPosition position, byte priority) {
		synchronized (pendingQueue) {
			pendingQueue.add(new WalkAction(position, priority));
		}
	}

	/**
	 * Truncates toward zero; for example, a render y of -2.5 gives 40.
	 */
	public final int getTileY() {
		return (int) (this.position.y * -16f);
	}

	/**
	 * Acts only for an Avatar and returns false for any other character. isRemote is recomputed
	 * from the destination: the current screen's handleEvent result for a MapEntity tile,
	 * otherwise the given flag combined with the tile's canEscape rule. The summed step durations
	 * place the fade at the end of the queued steps and the entry flags 500 ms later. For example,
	 * two steps of 150 with no pause fade at 300 and send at 800.
	 */
	public final boolean beginTransition(Tile destinationTile, boolean isRemote, boolean freezeSprite, MovementType... sequence) {
		long totalDelay = 0;
		boolean executed = false;

		if (this.character instanceof Avatar) {
			isRemote = destinationTile instanceof com.dortarix.switch_.map.MapEntity
					? Globals.screenHost.getCurrentScreen().handleEvent(destinationTile, true, false)
					: isRemote && destinationTile.getRules().canEscape(destinationTile, this.character, false);

			// Blocks tryMove until resetFor clears it for the primary entity.
			Globals.session.transitionPending = true;

			// A remote entry first queues a pause and adds its duration to the delay.
			if (isRemote) {
				queueActions(MovementType.pause);
				totalDelay += MovementType.pause.duration;
			}

			queueActions(sequence);
			for (MovementType step : sequence)
				if (step != null)
					totalDelay += step.duration;

			// Taken now, so the delayed send uses the position before the queued steps change it.
			final MapPosition snapshot = this.character.position.copy();
			ThreadManager.getInstance().scheduleDelayed(new Runnable() {
				@Override
				public final void run() {
					Globals.session.sendEntryFlags(snapshot);
				}
			}, 500 + totalDelay);

			// Fires when the queued steps should have finished; it optionally disables the sprite
			// container before fading out.
			ThreadManager.getInstance().scheduleDelayed(new Runnable() {
				@Override
				public void run() {
					if (freezeSprite)
						MovementController.this.character.getContainer().setEnabled(false);
					FadeController.getInstance().fadeToBlack(500);
				}
			}, totalDelay);

			executed = true;
		}
		return executed;
	}

	/**
	 * Checks a step from origin to destination and, on success, also updates the surface state for
	 * the destination, so calling it has side effects. A missing or blocking tile fails. An immune
	 * origin passes at once, skipping the remaining checks and the surface update. The rest checks
	 * direction flags, the priority or depth match between tiles, and occupancy.
	 */
	public final boolean canStepTo(Tile origin, Tile destination, byte direction, boolean running, boolean interrupted, boolean checkInterruption) {
		boolean valid = true;

		if (destination == null || origin == null || destination.isBlocking()) {
			valid = false;
		} else if (origin.getRules().isImmune(direction)) {
			valid = true;
		} else {
			// Combines the run and interrupted state into the flag byte that the destination's
			// isBlocked rule receives.
			byte flags = Flags.buildFlags(running, interrupted);

			boolean forbidden = (origin != null && origin.getRules().isFlagged(direction)) ||
					(destination != null && destination.getRules().isBlocked(destination, this.character, direction, flags));

			if (forbidden) {
				valid = false;
			} else {
				byte evaluationForm = this.character.position.form;

				if (destination instanceof ChunkTile) {
					// An unset form (-10) takes the origin's priority, unless the origin is 14 or
					// -2.
					if (this.character.position.form == -10 && origin.getPriority() != 14 && origin.getPriority() != -2)
						this.character.position.setForm(origin.getPriority());

					// cells only connect when their priorities are compatible
					if (this.character.position.form != destination.getPriority()) {
						// Form 0 may step onto priority 2. When form and both priorities are
						// known, the step fails unless the destination is 14 or -2, or it is a
						// ledge jump (checkInterruption) from 4 to 2. For example, form 1 onto
						// priority 3 returns false.
						if (this.character.position.form == 0 && destination.getPriority() == 2)
							evaluationForm = destination.getPriority();
						else if (this.character.position.form != -10 &&
								origin.getPriority() != -1 &&
								destination.getPriority() != -1) {
							if (destination.getPriority() != 14 && destination.getPriority() != -2) {
								if (!checkInterruption || origin.getPriority() != 4 || destination.getPriority() != 2)
									return false;
								evaluationForm = destination.getPriority();
							}
						} else
							evaluationForm = destination.getPriority();
					}
				} else if (destination instanceof com.dortarix.switch_.map.MapEntity) {
					// Between MapEntity tiles, the step fails when the depth changes by more than
					// 1.27.
					if (Math.abs(origin.getDepth() - destination.getDepth()) > 1.27f)
						return false;
					if (destination.canSee((byte) 0) && !origin.canSee((byte) 0))
						return false;
				}

				// Characters that are neither the primary entity nor a WanderingNpc skip the
				// occupancy check. All others need the destination free at evaluationForm.
				if (Globals.world.primaryId != this.character.index &&
						!(this.character instanceof WanderingNpc) ||
						!Globals.world.isOccupied(destination, evaluationForm)) {
					updateSurfaceState(destination);
					valid = true;
				} else
					valid = false;
			}
		}
		return valid;
	}

	public final void setModel(ModelInstance instance, boolean isWorldSpace) {
		this.modelInstance = instance;
		this.modelSpace = isWorldSpace;
	}

	public final boolean isQueueEmpty() {
		return pendingQueue.isEmpty();
	}

	/**
	 * Makes the follower controlled by character.body walk into the tile the avatar just left. The
	 * loop finds which of the four directions from the current tile leads back to oldTile and uses
	 * it as the follower's facing; f stays 0 when none matches.
	 */
	public final void notifyPlayerMoved(final Avatar character, Tile oldTile) {
		if (oldTile == null)
			return;
		byte f = 0;

		Tile t = character.body.position.resolveNative();
		if (t != null) {
			for (byte i = 0; i < 4; i++) {
				Tile test = t.getMap().stepAlong(t, i, 1);
				if (test == oldTile) {
					f = i;
					break;
				}
			}
		}

		// The form falls back to this character's form when the old tile's priority is negative.
		character.body.behavior.enqueue(new MapPosition(
				oldTile.getMap().getKind(),
				oldTile.getMap().getCol(),
				oldTile.getMap().getRow(),
				oldTile.isAnimated(),
				oldTile.getLocalX(),
				oldTile.getLocalY(),
				oldTile.getPriority() >= 0 ? oldTile.getPriority() : this.character.position.form, f), (byte) 0);
		// Processes the queue at once, so the follower can start in the same call if it is ready.
		character.body.behavior.updateModelPosition();
		character.body.behavior.processQueue();
	}

	/**
	 * Null entries in the sequence are skipped.
	 */
	public final void queueActions(MovementType... sequence) {
		synchronized (pendingQueue) {
			for (MovementType step : sequence)
				if (step != null)
					pendingQueue.add(new EventAction(step));
		}
	}

	/**
	 * Picks the step duration from the character state. The first match wins: interrupted 500,
	 * waiting 300, selected 300, blocked 100, locked 75, active 175, otherwise 250. Mirrored
	 * characters copy their owner's duration instead.
	 */
	public final void updateMoveSpeed() {
		if (this.character.isMirrored()) {
			this.moveDuration = ((AvatarSprite) this.character).owner.behavior.moveDuration;
		} else {
			if (this.interrupted) {
				this.moveDuration = 500;
			} else if (this.waiting) {
				this.moveDuration = 300;
			} else if (this.character.isSelected()) {
				this.moveDuration = 300;
			} else if (this.character.isBlocked()) {
				this.moveDuration = 100;
			} else if (this.character.isLocked()) {
				this.moveDuration = 75;
			} else if (this.character.isActive()) {
				this.moveDuration = 175;
			} else
				this.moveDuration = 250;

			// A locked character on a tile whose rules give a positive priority uses that priority
			// as the duration.
			if (this.character.isLocked()) {
				Tile t = this.character.position.resolveNative();
				if (t != null && t.getRules().getPriority() > 0)
					this.moveDuration = this.character.position.resolveNative().getRules().getPriority();
			}

			// Keeps a linked entity at the same speed as this one.
			if (this.character.getLinkedEntity() != null)
				this.character.getLinkedEntity().behavior.moveDuration = this.moveDuration;
		}
	}

	/**
	 * Runs one scripted MovementType, moving type.kind tiles in its direction; a kind of 0 or less
	 * only turns or animates. Returns true only when the character's position changed.
	 */
	public final boolean executeMove(MovementType type, boolean forceMove) {
		boolean moved = false;
		short startX = this.character.position.localX;
		short startY = this.character.position.localY;
		float currentHeight = this.character.position.getDisplayHeight();
		byte prio = type.direction;
		// face_default on a WanderingNpc uses that NPC's own movementType as the direction.
		if (type == MovementType.face_default && this.character instanceof WanderingNpc) {
			prio = ((WanderingNpc) this.character).movementType;
		}

		// compute the target coordinates from the movement direction
		short targetX = startX, targetY = startY;
		// Direction 0 adds to y, 1 subtracts from y, 2 subtracts from x, and 3 adds to x. For
		// example, direction 2 with kind 2 from x 10 targets x 8.
		switch (prio) {
			case 0:
				targetY = (short) (startY + type.kind);
				break;
			case 1:
				targetY = (short) (startY - type.kind);
				break;
			case 2:
				targetX = (short) (startX - type.kind);
				break;
			case 3:
				targetX = (short) (startX + type.kind);
				break;
		}

		switch (type) {
			case nds_heading_changes_disabled:
			case heading_changes_disabled:
				// Freezes the displayed facing at the current facing.
				this.character.getContainer().facingOverride = this.character.position.flags;
				break;
			case nds_heading_changes_enabled:
			case heading_changes_enabled:
				// Copies the container's direction back into the facing before releasing the
				// override.
				if (this.character.getContainer().getDirection() != -1)
					this.character.position.flags = this.character.getContainer().getDirection();
				this.character.getContainer().facingOverride = -1;
				break;
			default:
		}

		// Faces the primary entity, testing x before y; for example, a player at x 12 against a
		// target x of 10 gives direction 3. The target tile itself was computed from the original
		// direction.
		if (type == MovementType.faceplayer) {
			MapEntity player = Globals.world.primaryEntity;
			if (player != null) {
				if (player.position.localX > targetX)
					prio = 3;
				else if (player.position.localX < targetX)
					prio = 2;
				else if (player.position.localY < targetY)
					prio = 1;
				else if (player.position.localY > targetY)
					prio = 0;
			}
		}

		// -1 keeps the current facing.
		if (prio == -1)
			prio = this.character.position.flags;
		MapObject info = Globals.world.getObject(this.character.position.mapGroup, this.character.position.mapX, this.character.position.mapY);
		if (info != null) {
			Tile origin = this.character.position.resolveNative();
			Tile t = null;
			// Non-animated origins look the target up by coordinates at the origin's depth;
			// animated origins follow neighbor links kind times.
			if (origin == null || !origin.isAnimated()) {
				t = info.findNativeAt(targetX, targetY, origin == null ? 0 : origin.getDepth());
			} else {
				t = origin;
				for (int i = 0; i < type.kind; i++)
					t = ((MapTile) t).getNeighbor(prio);
			}

			if (t != null) {
				// A disabled animated tile is swapped for the native tile at its x and z position,
				// when one exists.
				if (t != null && t.isAnimated() && t.getRules().isDisabled()) {
					Tile surface = info.getNativeAt((short) ((MapTile) t).position.x, (short) ((MapTile) t).position.z,
							0);
					if (surface != null)
						t = surface;
				}
				// Proceeds for non-solid characters, moves with no distance, allowed steps, or
				// forced moves.
				if (!this.character.isSolid() || type.kind <= 0 ||
						canStepTo(origin, t, prio, type.isRun, false, false) ||
						forceMove) {
					// An unforced WanderingNpc only turns in place when the target lies in another
					// map block, cannot be stepped onto, or the world's canMoveTo check returns
					// true.
					if (!forceMove && type.kind > 0 && this.character instanceof WanderingNpc &&
							(t.getMap().getCol() != this.character.position.mapX ||
									t.getMap().getRow() != this.character.position.mapY ||
									!canStepTo(origin, t, prio, type.isRun, false, false) ||
									Globals.world.canMoveTo(t, this.character.position.form))) {
						// turn in place instead of stepping
						if (prio != this.character.position.flags) {
							this.character.position.flags = prio;
							this.lastActionTime = TimingCounters.tickStampA;
						}
						if (type.kind > 0 && canStepTo(origin, t, prio, type.isRun, false, false))
							this.lastAttemptTime = TimingCounters.tickStampA;
						else
							this.lastActionTime = TimingCounters.tickStampA;
						if (type.kind > 0 || type.isOnspot)
							this.lastAnimTime = TimingCounters.tickStampA;
						// Even a turn in place blocks isReady for the type's duration.
						this.moveDuration = type.duration;
						this.moveEndTime = this.moveDuration + TimingCounters.tickStampA;
						this.lastStartTime = TimingCounters.tickStampA;
					} else {
						Tile destTile = t;

						if (origin instanceof MapTile) {
							startPosition.set(((MapTile) origin).position);
							// tile positions keep the height in y; move it to z
							float swap = startPosition.y;
							startPosition.y = startPosition.z;
							startPosition.z = swap;
						} else if (origin instanceof com.dortarix.switch_.map.MapEntity)
							startPosition.set(startX + .5f, startY + .5f, currentHeight);
						else {
							// Without tile geometry, the start is this character's own coordinates
							// when the destination is in the same block. Otherwise it is derived
							// backwards from the destination's local coordinates; for example,
							// direction 3 with kind 1 onto localX 0 starts at x -1.
							if (this.character.position.mapGroup == destTile.getMap().getKind() &&
									this.character.position.mapX == destTile.getMap().getCol() &&
									this.character.position.mapY == destTile.getMap().getRow()) {
								startPosition.set(startX, startY, currentHeight);
							} else {
								switch (prio) {
									case 0:
										startPosition.set(destTile.getLocalX(),
												destTile.getLocalY() - type.kind, currentHeight);
										break;
									case 1:
										startPosition.set(destTile.getLocalX(),
												destTile.getLocalY() + type.kind, currentHeight);
										break;
									case 2:
										startPosition.set(destTile.getLocalX() + type.kind,
												destTile.getLocalY(), currentHeight);
										break;
									case 3:
										startPosition.set(destTile.getLocalX() - type.kind,
												destTile.getLocalY(), currentHeight);
										break;
								}
							}
						}
						// Set before the logical position changes, so updateModelPosition
						// interpolates instead of snapping.
						moving = true;

						// Solid characters are cast to Avatar here, so a solid character must be
						// an Avatar.
						if (this.character.isSolid() && type.kind > 0)
							notifyPlayerMoved((Avatar) this.character, origin);

						// A step into another block of the map matrix switches the map to that block.
						if (t.getMap().isDynamic() &&
								t.getMap().isAnimated() &&
								this.character.isLocalPlayer()) {
							GameContext map = (GameContext) t.getMap();
							ItemEntry item = map.getBlockAt(t.getLocalX(), t.getLocalY());
							if (item != null)
								map.setBlock(item);
						}

						// The logical position moves immediately; only the rendering lags behind
						// it.
						this.character.position.setPosition(t.getMap().getCol(), t.getMap().getRow());
						this.character.position.update(t.isAnimated(), t.getLocalX(), t.getLocalY(),
								t.getPriority() >= 0 ? t.getPriority() : this.character.position.form,
								prio >= 0 ? prio : this.character.position.flags);

						this.currentMove = type;
						// A jump marks the move as interrupted, which makes updateModelPosition
						// draw a hop curve.
						this.interrupted = type.isJump;
						this.character.active = type.isRun;

						if (type.kind > 0 || type.isOnspot)
							this.lastAttemptTime = TimingCounters.tickStampA;
						else
							this.lastActionTime = TimingCounters.tickStampA;
						if (type.kind > 0 || type.isOnspot)
							this.lastAnimTime = TimingCounters.tickStampA;
						this.moveDuration = type.duration;
						this.moveEndTime = this.moveDuration + TimingCounters.tickStampA;
						this.lastStartTime = TimingCounters.tickStampA;

						// Step hooks run only when the tile actually changed; setting the low bit
						// marks the flags for the destination's onStep.
						if (origin != destTile) {
							updateSurfaceState(destTile);

							byte flags = Flags.buildFlags(type.isRun, false);
							destTile.getRules().onStep(destTile, origin, this.character, (byte) (flags | 1));
							if (origin != null)
								origin.getRules().canUseOn(origin, this.character);
						}

						if (type == MovementType.fall_into_hole && this.character.isTalkable())
							((WanderingNpc) this.character).slowed = true;

						// Records the facing the move ended with.
						this.character.position.originalFlags = this.character.position.flags;
						moved = true;
					}
				}
			}
		}
		return moved;
	}

	/**
	 * Four conditions: no animation running, the scripted move's end reached, more than
	 * moveDuration ticks since the last attempt, and more than minIdleTicks since the last action.
	 * For example, with lastAttemptTime 1000 and duration 150, the earliest ready tick is 1151.
	 */
	public final boolean isReady() {
		return !this.moving
				&& this.moveEndTime <= TimingCounters.tickStampA
				&& TimingCounters.tickStampA - this.lastAttemptTime > this.moveDuration
				&& TimingCounters.tickStampA - this.lastActionTime > minIdleTicks;
	}

	public final int getTileX() {
		return (int) (this.position.x * -16f);
	}

	/**
	 * Applies at most one queued action per call, and only while the current screen is active and
	 * the controller is ready.
	 */
	public final void processQueue() {
		if (Globals.screenHost.getCurrentScreen() != null
				&& Globals.screenHost.getCurrentScreen().isActive() && isReady()) {
			synchronized (pendingQueue) {
				Action action = pendingQueue.poll();
				if (action != null) {
					action.apply(this);
				} else if (this.currentMove != MovementType.use_rod
						&& this.currentMove != MovementType.use_rod_catch
						|| this.character != Globals.world.primaryEntity) {
					if (this.pendingAction != null) {
						this.pendingAction.run();
						this.pendingAction = null;
					}
					this.currentMove = null;
				}
			}
		}
	}

	/**
	 * Has three modes. A model in model space gives tile x and y plus a height from transform M13
	 * scaled by 4. A model in world space gives the translation plus the first node's first child
	 * divided by 16, scaled by 4. Without a model, the position is interpolated from the step
	 * timing.
	 */
	public final void updateModelPosition() {
		if (modelInstance != null) {

			Matrix4 m = modelInstance.transform;
			if (modelSpace) {
				Tile origin = this.character.position.resolveNative();
				if (origin instanceof MapTile) {
					this.position.set(((MapTile) origin).position);
					float swap = this.position.y;
					this.position.y = this.position.z;
					this.position.z = swap;
				} else if (origin instanceof com.dortarix.switch_.map.MapEntity)
					this.position.set(this.character.position.localX + .5f, this.character.position.localY + .5f,
							this.character.getSpeed());
				else
					this.position.set(this.character.position.localX, this.character.position.localY, this.character.getSpeed());

				// Height comes from the model's y translation, replacing the tile's height.
				this.position.z = m.getValues()[Matrix4.M13];
				if (modelInstance.nodes.size > 0) {
					m = modelInstance.nodes.get(0).localTransform;
					this.position.z += m.getValues()[Matrix4.M13];
				}
				this.position.z *= 4f;
			} else {
				this.position.set(m.getValues()[Matrix4.M03], m.getValues()[Matrix4.M23],
						m.getValues()[Matrix4.M13]);
				if (modelInstance.nodes.size > 0) {
					m = modelInstance.nodes.get(0).getChild(0).localTransform;
					this.position.add(m.getValues()[Matrix4.M03] / 16f, m.getValues()[Matrix4.M23] / 16f,
							m.getValues()[Matrix4.M13] / 16f);
				}
				this.position.scl(4f);
			}
		} else {
			if (this.moving) {
				// Fraction of the step elapsed; for example, lastAnimTime 1000, duration 250 and
				// tick 1125 give 0.5.
				float t = (float) (TimingCounters.tickStampA - this.lastAnimTime)
						/ (float) this.moveDuration;
				Tile origin = this.character.position.resolveNative();
				if (origin instanceof MapTile) {
					this.endPosition.set(((MapTile) origin).position);
					float swap = this.endPosition.y;
					this.endPosition.y = this.endPosition.z;
					this.endPosition.z = swap;
				} else if (origin instanceof com.dortarix.switch_.map.MapEntity)
					this.endPosition.set(this.character.position.localX + .5f, this.character.position.localY + .5f,
							this.character.getSpeed());
				else
					this.endPosition.set(this.character.position.localX, this.character.position.localY, this.character.getSpeed());
				if (t < 1) {
					this.position.set(startPosition).lerp(endPosition, t);
					// A jump keeps the start height for the first half and blends the height over
					// the second half; t 0.75 becomes 0.5.
					if (this.interrupted) {
						if (t < .5f) {
							this.position.z = startPosition.z;
						} else {
							t = (t - .5f) * 2f;
							this.position.z = MathUtils.lerp(startPosition.z, endPosition.z, t);
						}
					}
					return;
				}
			}
			// Once t reaches 1, or no step is running, snaps to the tile and stops the animation.
			this.moving = false;
			Tile origin = this.character.position.resolveNative();
			if (origin instanceof MapTile) {
				this.position.set(((MapTile) origin).position);
				float swap = this.position.y;
				this.position.y = this.position.z;
				this.position.z = swap;
			} else if (origin instanceof com.dortarix.switch_.map.MapEntity)
				this.position.set(this.character.position.localX + .5f, this.character.position.localY + .5f,
						this.character.getSpeed());
			else
				this.position.set(this.character.position.localX, this.character.position.localY, this.character.getSpeed());
		}
	}

	/**
	 * Attempts one step from input; it is synchronized on the controller and also modifies the
	 * caller's run and interrupted flags. It returns true after a step, a blocked bump, a hold, or
	 * a special NPC in the way. It returns false when not ready, during a pending transition, with
	 * no map object, when a transit rule vetoes, with no destination tile, or when another entity
	 * occupies the destination.
	 */
	public final synchronized boolean tryMove(byte direction, AtomicBoolean run,
			AtomicBoolean interrupted) {
		// No step while the transition that beginTransition started waits for the server's answer.
		if (!isReady() || Globals.session.transitionPending)
			return false;

		CharacterSpriteRenderer container = this.character.getContainer();
		if (container.facingOverride != -1)
			container.facingOverride = -1;

		this.interrupted = false;
		this.waiting = false;
		short startX = this.character.position.localX;
		short startY = this.character.position.localY;
		byte startForm = this.character.position.form;
		float currentHeight = this.character.position.getDisplayHeight();
		MapObject info = Globals.world.getObject(this.character.position.mapGroup, this.character.position.mapX,
				this.character.position.mapY);
		if (info == null)
			return false;

		Tile origin = this.character.position.resolveNative();
		if (direction != -1 && origin != null)
			origin.getRules();

		short targetX = startX, targetY = startY;
		switch (direction) {
			case 0:
				targetY = (short) (startY + 1);
				break;
			case 1:
				targetY = (short) (startY - 1);
				break;
			case 2:
				targetX = (short) (startX - 1);
				break;
			case 3:
				targetX = (short) (startX + 1);
				break;
		}
		Tile destTile = null;
		if (origin == null || !origin.isAnimated()) {
			destTile = info.findNativeAt(targetX, targetY, origin == null ? 0 : origin.getDepth());
		} else {
			destTile = ((MapTile) origin).getNeighbor(direction);
		}
		// Disabled origin rules may supply a different destination tile.
		if (origin != null && origin.getRules().isDisabled())
			destTile = origin.getRules().getReplacement(info, origin, destTile, direction);

		// Running is cancelled on tiles whose rules are not persistent.
		if (run.get() && origin != null && !origin.getRules().isPersistent())
			run.set(false);

		// Flag 4 with an interrupted request, no jump already under way and no direction falls
		// through to holding the character in place.
		if (!this.character.hasFlag((byte) 4) ||
				!interrupted.get() ||
				this.interrupted ||
				direction != -1) {
			if (interrupted.get() &&
					!this.character.hasFlag((byte) 17) &&
					this.character.hasFlag((byte) 4) &&
					!this.interrupted &&
					destTile != null && !destTile.getRules().isAffectedBy(direction)) {
				this.waiting = true;
			} else {
				interrupted.set(false);
			}

			// Each failing tile is re-checked; a ledge tile turns the move into a jump one tile
			// further. Later checks pass checkInterruption as true, which allows the chunk
			// crossing from priority 4 to 2.
			while (destTile != null &&
					!canStepTo(origin, destTile, direction, run.get(), interrupted.get(), this.interrupted)) {
				if (destTile.getRules().isAffectedBy(direction)) {
					// jump over the ledge and keep looking for a landing tile
					this.interrupted = true;
					interrupted.set(false);
					switch (direction) {
						case 0:
							targetY++;
							break;
						case 1:
							targetY--;
							break;
						case 2:
							targetX--;
							break;
						case 3:
							targetX++;
							break;
						default:
					}
					if (destTile.isAnimated()) {
						destTile = ((MapTile) destTile).getNeighbor(direction);
						continue;
					}
					// Beyond an unanimated ledge, the landing tile is looked up at the starting
					// form.
					destTile = info.getNativeAt(targetX, targetY, startForm);
					continue;
				}
				// An unoccupied tile vetoed by a transit rule ends silently, without a bump.
				if (!Globals.world.isOccupied(destTile, this.character.position.form) &&
						canTransit(origin, destTile, direction, Flags.buildFlags(run.get(), interrupted.get())))
					return false;
				// A blocked step still faces the direction and counts as an attempt, so isReady
				// delays the next try.
				this.character.active = run.get();
				this.lastAttemptTime = TimingCounters.tickStampA;
				updateMoveSpeed();
				this.character.position.flags = direction;
				if (Globals.world.isOccupied(destTile, this.character.position.form)) {

					// look for an NPC standing on the blocked tile
					WanderingNpc target = null;
					// Finds a talkable entity on the blocked tile; a special-sprite NPC makes the
					// bump return true.
					for (MapEntity wannabe : Globals.world.entities.values())
						if (wannabe.isTalkable() && wannabe.isTriggeredBy(destTile, this.character.position.form)) {
							target = (WanderingNpc) wannabe;
							break;
						}
					if (target != null) {
						if (target.isSpecialSprite()) {
							return true;
						}
					}

					// The bump sound plays at most once every 500 ticks.
					if (destTile.getRules().canRemove(this.character)
							&& TimingCounters.tickStampA - this.lastWarnTime > 500) {
						Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1370, true);
						this.lastWarnTime = TimingCounters.tickStampA;
					}

					return false;
				}

				if (destTile.getRules().canRemove(this.character)
						&& TimingCounters.tickStampA - this.lastWarnTime > 500) {
					Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1370, true);
					this.lastWarnTime = TimingCounters.tickStampA;
				}
				return true;
			}
			if (run.get() && destTile != null && !destTile.getRules().isPersistent())
				run.set(false);
			byte flags = Flags.buildFlags(run.get(), interrupted.get());
			if (canTransit(origin, destTile, direction, flags))
				return false;
			this.character.active = run.get();
			this.lastAttemptTime = TimingCounters.tickStampA;
			// No destination tile plays the bump sound and fails.
			if (destTile == null) {
				if (TimingCounters.tickStampA - this.lastWarnTime > 500) {
					Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1370, true);
					this.lastWarnTime = TimingCounters.tickStampA;
				}
				updateMoveSpeed();
				return false;
			}

			int diffX = Math.abs(startX - destTile.getLocalX());
			int diffY = Math.abs(startY - destTile.getLocalY());

			if (origin instanceof MapTile) {
				startPosition.set(((MapTile) origin).position);
				float swap = startPosition.y;
				startPosition.y = startPosition.z;
				startPosition.z = swap;
			} else if (origin instanceof com.dortarix.switch_.map.MapEntity)
				startPosition.set(startX + .5f, startY + .5f, currentHeight);
			else {
				// Within two tiles, including a jump, the start is this character's own
				// coordinates. A larger gap means the destination is in another block, so the
				// start is derived from the target offset; for example, startX 15 to targetX 16
				// landing on localX 0 gives -1.
				if (diffX <= 2 && diffY <= 2)
					startPosition.set(startX, startY, currentHeight);
				else
					startPosition.set(destTile.getLocalX() - (targetX - startX),
							destTile.getLocalY() - (targetY - startY), currentHeight);
			}

			moving = true;

			// The same cast as in executeMove, so a solid character must be an Avatar here too.
			if (this.character.isSolid()) {
				notifyPlayerMoved((Avatar) this.character, origin);
			}

			// A step into another block of the map matrix switches the map to that block.
			if (destTile.getMap().isDynamic() && destTile.getMap().isAnimated() && this.character.isLocalPlayer()) {
				GameContext map = (GameContext) destTile.getMap();
				ItemEntry item = map.getBlockAt(destTile.getLocalX(), destTile.getLocalY());
				if (item != null)
					map.setBlock(item);
			}

			this.character.position.setPosition(destTile.getMap().getCol(), destTile.getMap().getRow());
			this.character.position.update(
					(destTile instanceof com.dortarix.switch_.map.MapEntity) ? destTile.isAnimated()
							: destTile.isAnimated(),
					(destTile instanceof com.dortarix.switch_.map.MapEntity) ? destTile.getLocalX()
							: destTile.getLocalX(),
					(destTile instanceof com.dortarix.switch_.map.MapEntity) ? destTile.getLocalY()
							: destTile.getLocalY(),
					(destTile instanceof com.dortarix.switch_.map.MapEntity)
							? destTile.getPriority()
							: (destTile.getPriority() >= 0 ? destTile.getPriority() : this.character.position.form),
					direction);
			// Starts the interpolation that updateModelPosition measures from.
			this.lastAnimTime = TimingCounters.tickStampA;

			updateMoveSpeed();

			// A positive step count from the origin's rules overrides the computed duration.
			if (origin != null && origin.getRules().getCount(origin, destTile) > 0)
				this.moveDuration = origin.getRules().getCount(origin, destTile);
			if (this.character.isLocalPlayer()) {
				Globals.session.onLeave();
			}

			if (origin != destTile) {
				destTile.getRules().onStep(destTile, origin, this.character, flags);
				if (origin != null)
					origin.getRules().canUseOn(origin, this.character);
			}

			this.character.position.originalFlags = this.character.position.flags;
			return true;
		}

		// Holding in place counts as an attempt and slows the next move through updateMoveSpeed.
		this.waiting = true;
		this.lastAttemptTime = TimingCounters.tickStampA;
		this.character.active = run.get();
		updateMoveSpeed();

		return true;
	}

	/**
	 * Changes the facing only; -1 is accepted and skips the map check. A mirrored character does
	 * not set lastActionTime, so it does not wait minIdleTicks afterwards.
	 */
	public final synchronized boolean tryTurn(byte direction) {
		if (!isReady())
			return false;
		if (direction != -1) {
			MapObject info = Globals.world.getObject(this.character.position.mapGroup, this.character.position.mapX, this.character.position.mapY);
			if (info == null)
				return false;
			Tile origin = this.character.position.resolveNative();
			if (origin != null)
				origin.getRules();
		}
		if (!this.character.isMirrored())
			this.lastActionTime = TimingCounters.tickStampA;
		this.character.position.flags = direction;
		return true;
	}

	/**
	 * Updates the character's selected and blocked states from the given tile.
	 * <p>
	 * Only applies to solid characters: cells switch the selected state depending on whether
	 * their map is underwater, other tiles switch the blocked state from their layer bits, and
	 * finally the blocked state follows whether the tile can be seen at the character's form.
	 * </p>
	 *
	 * @param cell The tile context.
	 */
	public final void updateSurfaceState(Tile cell) {
		// The last two checks override the earlier ones, so for any non-null tile the blocked
		// state ends up equal to whether the tile can be seen at the character's form; a layer
		// with bit 2 set but no visibility leaves the character unblocked.
		if (this.character.isSolid()) {
			if (cell != null) {
				if (cell instanceof ChunkTile) {
					if (this.character.isSelected() && cell.getMap().getParent() != Owner.UNDERWATER)
						this.character.setSelected(false);
					if (!this.character.isSelected() && cell.getMap().getParent() == Owner.UNDERWATER)
						this.character.setSelected(true);
				} else if (!this.character.isBlocked() && (cell.getLayer() & 2) != 0)
					this.character.setBlocked(true);
				else if (this.character.isBlocked() && (cell.getLayer() & 2) == 0)
					this.character.setBlocked(false);

				if (this.character.isBlocked() && !cell.canSee(this.character.position.form))
					this.character.setBlocked(false);
				if (!this.character.isBlocked() && cell.canSee(this.character.position.form))
					this.character.setBlocked(true);
			}
		}
	}

	/**
	 * Places the character at newPos at once, dropping queued actions and any running animation.
	 */
	public final void resetFor(final MapPosition newPos) {
		synchronized (this.pendingQueue) {
			this.pendingQueue.clear();
		}
		this.character.getContainer().offset.setZero();

		this.character.position.assign(newPos);
		this.moving = false;

		if (this.character == Globals.world.primaryEntity) {
			if (Globals.session.isReady()) {
				if (!Globals.session.isTransitioning()) {
					// Setting the attempt time 25 ticks ahead delays the next step by 25 ticks
					// plus moveDuration.
					this.lastAttemptTime = TimingCounters.tickStampA + 25;
				}
				FadeController.getInstance().setFaded(true);
				// Ends the transition started by beginTransition, which re-enables tryMove, and
				// refreshes the tile on the libGDX render thread.
				if (Globals.session.transitionPending) {
					Globals.session.transitionPending = false;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public final void run() {
							Globals.session.refreshCurrentTile();
						}
					});
				}
				this.character.getContainer().setEnabled(true);
			}
		}

		// Clears leftover step timing and the jump flag, so the next frame snaps to the new
		// position.
		this.lastAnimTime = 0;
		this.interrupted = false;
	}
}
