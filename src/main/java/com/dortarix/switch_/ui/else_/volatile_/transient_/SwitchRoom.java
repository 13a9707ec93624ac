/*
 * Runs four switches, each with a fixture, an animated pusher and a pusher fixture, and moves the
 * player between route tiles tied to each switch. update drives each pusher's key by its own
 * timer. The key is held at time 0 for the first 2 s, which sets triggerStates to 0. It may later
 * be held at a per-state threshold during a 2 s window, which sets triggerStates to 1. Otherwise
 * it plays. A Trigger on a route tile starts a jump when the switch state and the hold phase fit
 * that tile. This hides the player, rides the pusher, and stores a release action. update runs
 * that action at the next hold, which drops the player onto another route tile of the same switch.
 * setTimes sets switch states from command codes.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.switch_.animation.AnimationController;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.type.AnimationFactory;

/** room with 4 switches that move the player between route tiles */
public final class SwitchRoom extends ModelInstanceRenderer {
	/** fixtures in places where buttons connect */
	private AnimatedModelInstance[] fixtures = new AnimatedModelInstance[4];
	private float[][] fixturePositions = {
			{ 6.375f, 0.5f, 2.375f }, { 7.375f, 0.5f, 8.375f }, { 3.375f, 0.5f, 4.125f },
			{ 11.625f, 0.5f, 10.375f }
	};
	/** animated buttons */
	AnimatedModelInstance[] pushers = new AnimatedModelInstance[4];
	private float[][] pusherPositions = {
			{ 1.375f, 0.5f, 9.375f }, { 5.625f, 0.5f, 9.375f }, { 10.375f, 0.5f, 9.625f },
			{ 8.625f, 0.5f, 1.625f }
	};
	/** fixtures for animations */
	private AnimatedModelInstance[] pusherFixtures = new AnimatedModelInstance[4];
	private float[][] pusherStartPositions = {
			{ 1.375f, 0.5f, 9.375f }, { 5.625f, 0.5f, 9.375f }, { 10.375f, 0.5f, 9.625f },
			{ 8.625f, 0.5f, 1.625f }
	};
	/**
	 * Current playing state of each pusher key; the end listener sets it to null, and update then
	 * restarts the key through resetPusher.
	 */
	AnimationController.AnimationState2[] pusherButtons = new AnimationController.AnimationState2[4];
	/**
	 * Seconds since each pusher key was last restarted without keeping its time.
	 */
	private float[] pressTimers = new float[4];
	/**
	 * currentStates is the state the running key was started with; states is the latest requested
	 * state and can run ahead of it until the key restarts.
	 */
	private int[] currentStates = new int[4];
	int[] states = new int[4];
	/**
	 * 0 during the opening hold, 1 during the threshold hold, -1 while the key plays; Trigger
	 * compares against these values.
	 */
	int[] triggerStates = new int[]{-1,-1,-1,-1};
	/**
	 * While true, update leaves that pusher alone so the hide sequence can finish before timing
	 * resumes.
	 */
	boolean[] busy = new boolean[4];
	public SwitchRoom(final GameContext context) {
		super(context);
		for (int i = 0; i < 4; i++) {
			fixtures[i] = AnimationFactory.createFrames(i);
			fixtures[i].transform.translate(fixturePositions[i][0], fixturePositions[i][1], fixturePositions[i][2]);
			fixtures[i].playKey(0, false, null);
			addModel(fixtures[i]);
			ModelFactory.begin();
			pushers[i] = ModelFactory.createPart(AnimationFactory.switchModelData, 0, i * 2 + 11, i * 2 + 12, 1);
			pushers[i].transform.translate(pusherPositions[i][0], pusherPositions[i][1], pusherPositions[i][2]);
			sortedModels.add(pushers[i]);
			ModelFactory.begin();
			pusherFixtures[i] = ModelFactory.createPart(AnimationFactory.switchModelData, i + 19, i * 2 + 23, i * 2 + 24);
			pusherFixtures[i].transform.translate(
					pusherStartPositions[i][0], pusherStartPositions[i][1], pusherStartPositions[i][2]);
			addModel(pusherFixtures[i]);
		}
		// bind tile actions
		for (int i = 0; i < routes.length; i++) {
			for (int j = 0; j < routes[i].length; j++) {
				short off = routes[i][j][2];
				context.getNativeAt(routes[i][j][0], routes[i][j][1], 0).onInteract(new Trigger(i, j, off));
			}
		}
	}

	/**
	 * set switch time
	 * @param reset keep the previous animation time instead of restarting the press timer
	 */
	private void resetPusher(final int slot, boolean reset) {
		int st = states[slot];
		currentStates[slot] = st;
		// The old time is read before playKey replaces pusherButtons[slot], so a reset continues
		// from the same point in the new key.
		float t = reset && pusherButtons[slot] != null ? pusherButtons[slot].time : 0;
		pusherButtons[slot] = pushers[slot].playKey(st, false, new AnimationController.AnimationListener() {
			@Override public final void onAnimationEnd() {
				pusherButtons[slot] = null;
			}
		});
		if (reset) {
			pusherButtons[slot].time = t;
		}
		else {
			// Only a full restart clears the timer, which sends update back into the 2 s opening
			// hold.
			pressTimers[slot] = 0;
		}
	}

	/** set switch state */
	private void setSlot(int slot, int st) {
		fixtures[slot].playKey(st, false, null);
		pusherFixtures[slot].playKey(st, false, null);
		states[slot] = st;
		// A running key is switched to the new state only while its time is below maxOffsets; for
		// slot 1 at time 1.0 (below 1.25) it moves into the new key at 1.0, but at 2.0 it plays
		// out and update restarts it in the new state.
		if (pusherButtons[slot] != null && pusherButtons[slot].time < maxOffsets[slot]) {
			resetPusher(slot, true);
		}
	}

	@Override public final void dispose() {
		super.dispose();
		EntityManager em = Globals.world;
		if (em != null && em.primaryEntity != null) {
			em.primaryEntity.behavior.setModel(null, false);
		}
	}

	@Override public final void setTimes(short[] times) {
		if (times.length > 0) {
			switch (times[0]) {
			case 0x0180: // set single switch
				setSlot(times[1], times[2]);
				break;
			case 0x0260: { // set all switches
				short l = times[1];
				for (int i = 0; i < pusherFixtures.length; i++) {
					// Bit i of l gives state 1 for slot i; l = 5 sets slots 0 and 2 to 1 and slots
					// 1 and 3 to 0.
					setSlot(i, (l & 1 << i) != 0 ? 1 : 0);
				}
				break;
			}
			}
		}
	}

	@Override public final void update(float delta) {
		super.update(delta);
		for (int i = 0; i < 4; i++) {
			float d = Gdx.graphics.getDeltaTime();
			if (pusherButtons[i] == null) {
				resetPusher(i, false);
			}
			else if (!busy[i]) {
				int st = currentStates[i];
				pressTimers[i] += d;
				// Opening hold: a pusher that was moving and has a pending release runs it as it
				// stops, so the player lands when the pusher next comes to rest.
				if (pressTimers[i] < 2.0f) {
					if (!MathUtils.isZero(pusherButtons[i].speed) && releaseActions[i] != null) {
						releaseActions[i].run();
						releaseActions[i] = null;
					}
					pusherButtons[i].speed = 0;
					pusherButtons[i].time = 0;
					triggerStates[i] = 0;
				}
				else if (!MathUtils.isZero(thresholds[i][st]) && pressTimers[i] >= thresholds[i][st] + 2.0f
						&& pressTimers[i] <= thresholds[i][st] + 4.0f) {
					if (!MathUtils.isZero(pusherButtons[i].speed) && releaseActions[i] != null) {
						releaseActions[i].run();
						releaseActions[i] = null;
					}
					pusherButtons[i].speed = 0;
					pusherButtons[i].time = thresholds[i][st];
					triggerStates[i] = 1;
				}
				else {
					pusherButtons[i].speed = 1;
					triggerStates[i] = -1;
				}
			}
		}
	}

	/** trigger attached to every route tile */
	private final class Trigger extends MoveEffect {
		int slot;
		private int step;
		/** -1 for any switch state, required switch state otherwise */
		private int need;

		public Trigger(int slot, int step, int need) {
			this.slot = slot;
			this.step = step;
			this.need = need;
		}

		/**
		 * Reacts only to the primary entity moving in direction 1; any other direction or entity
		 * is refused.
		 */
		@Override public final boolean canUseOnWith(Tile t, final MapEntity entity, byte dir, byte speed) {
			if (dir != 1 || entity != Globals.world.primaryEntity) {
				return false;
			}
			if (need == -1 || need == states[slot]) {
				// A tile that accepts any state fires only in the opening hold (0); a tile that
				// needs a specific state fires only in the threshold hold (1).
				if (triggerStates[slot] != -1 && triggerStates[slot] == (need == -1 ? 0 : 1)) {
					// trigger animation
					short[] to = routes[slot][this.step];
					for (int i = 0; i < routes[this.slot].length; i++) {
						if (i != step && (routes[this.slot][i][2] == -1 || routes[this.slot][i][2] == states[this.slot])) {
							to = routes[this.slot][i];
							break;
						}
					}
					// Copied before any movement so the starting position, with flags 1, can be
					// sent once the player reappears.
					final MapPosition original = entity.position.copy();
					original.flags = 1;
					busy[this.slot] = true;
					pushers[this.slot].playKey(2, false, null);
					Globals.session.transitionPending = true;
					// hide
					Timer.schedule(new Timer.Task() {
						@Override public void run() {
							entity.behavior.queueActions(
									MovementType.nds_jump_double_32_up, MovementType.nds_onspot_16_left,
									MovementType.nds_hide);
							entity.getLinkedEntity().behavior.queueActions(MovementType.nds_hide);
						}
					}, 0.15f);
					// Fires once the jump, the 150 ms gap, the on-spot turn and 100 ms more have
					// passed, converted from ms to seconds; the player's model is then the pusher,
					// and busy is cleared so update resumes timing.
					Timer.schedule(new Timer.Task() {
						@Override public void run() {
							entity.behavior.setModel(pushers[slot], false);
							busy[slot] = false;
						}
					}, (
							MovementType.nds_jump_double_32_up.duration
							+ 150
							+ MovementType.nds_onspot_16_left.duration + 100
					) / 1000f);
					// move the player once the switch is released
					final short[] finalTo = to;
					// Stored per slot and run by update at the pusher's next hold; a second
					// trigger on the same slot before then replaces it.
					releaseActions[slot] = new Runnable() {
						@Override public void run() {
							pushers[slot].playKey(2, false, null);
							// fall
							Timer.schedule(new Timer.Task() {
								@Override public void run() {
									// The player is placed two rows above the destination before
									// the queued jump down, while the linked entity goes straight
									// onto the destination tile.
									entity.position.update(false, finalTo[0], (short)(finalTo[1] - 2), (byte)0, (byte)0);
									entity.behavior.resetFor(entity.position);
									entity.behavior.setModel(null, false);
									entity.behavior.queueActions(
											MovementType.nds_show, MovementType.nds_jump_double_32_down);
									entity.getLinkedEntity().position.update(
											false, finalTo[0], finalTo[1], (byte)0, (byte)0);
									entity.getLinkedEntity().behavior.resetFor(
											entity.getLinkedEntity().position);
									entity.getLinkedEntity().behavior.queueActions(
											MovementType.nds_pause_32, MovementType.nds_show);
								}
							}, 0.15f);
							// appear
							Timer.schedule(new Timer.Task() {
								@Override public void run() {
									Globals.session.sendEntryFlags(original);
								}
							}, (MovementType.nds_show.duration + 200 + MovementType.nds_jump_double_32_down.duration) / 1000f);
						}
					};
					return true;
				}
			}
			// Any direction-1 move of the primary entity is accepted here, whether or not a jump
			// started.
			return true;
		}
	}

	// routes from which it is possible to jump by tile and action
	// 2nd switch has the most
	// 3rd and 4th have 2
	/** x, y and required switch state (-1 for any) of each route tile */
	short[][][] routes = {
		// 1st switch
		{
			{ 5, 39, -1 }, { 22, 8, 1 },
		},
		// 2nd switch
		{
			{ 22, 39, -1 }, { 14, 39, 0 }, { 16, 27, 1 },
		},
		// 3rd
		{
			{ 41, 40, -1 }, { 16, 15, 1 },
		},
		// 4th
		{
			{ 34, 8, -1 }, { 49, 40, 1 },
		}
	};
	/** holds runnable that is called when keypress is over */
	Runnable[] releaseActions = new Runnable[4];
	/** animation time at which a switch accepts a jump, per switch and state; 0 for none */
	private float[][] thresholds = {
			{ 0.0f, 4.56666f },
			{ 1.33333f, 2.16666f },
			{ 0.0f, 4.16666f },
			{ 0.0f, 4.16666f }
	};
	/** animation time below which a state change restarts the switch animation */
	private float[] maxOffsets = {
			7.1f,
			1.25f,
			10.5f,
			9.5f
	};
}
