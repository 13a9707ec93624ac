/*
 * Places ten walker tiles at fixed cells and lets the player ride one along a stored path to a
 * target tile. Static tables give, for each cell and wall direction, a path section index and a
 * target position, with index 0 meaning the wall is closed. The constructor binds a Step effect to
 * the neighbouring map tile beyond each open wall. When the player moves from there in that wall's
 * direction, Step plays the tile's key, walks and hides the player, and later loads the path and
 * makes the walker the player's model. update moves the walker along the path and, at its end,
 * runs onFinish, which sends the entry flags and moves the player to the target. path, startTime,
 * position and onFinish are shared by all tiles, so only one ride can run at a time.
 */
package com.dortarix.switch_.ui.else_.volatile_.transient_;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.super_.F.at.sprite.FloatTable;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.animation.ModelFactory;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.switch_.model.ModelInstanceRenderer;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.type.AnimationFactory;

/** room with tiles that carry the player along paths */
public final class WalkerRoom extends ModelInstanceRenderer {
	/** coordinates of cells, third value is a height level */
	private static final short[][] cells = {
			{ 15, 28, 0 },
			{ 10, 19, 2 },
			{ 20, 29, 4 },
			{ 10, 25, 4 },
			{ 15, 13, 4 },
			{ 5, 8, 6 },
			{ 7, 36, 6 },
			{ 26, 34, 6 },
			{ 24, 6, 6 },
			{ 15, 3, 10 },
	};

	/** path index for each cell and wall, 0 where the wall is closed */
	private static final byte[][] openCounts = new byte[10][4];
	/**
	 * target x, y and height for each cell and wall
	 * */
	private static final short[][][] moveTargets = new short[10][4][3];
	static {
		// cell, wall direction, path index, target x, target y, target height
		defineMove(0, (byte)0, 10, 15, 35, 0);
		defineMove(0, (byte)1, 9, 15, 19, 2);
		defineMove(1, (byte)2, 12, 3, 19, 4);
		defineMove(1, (byte)3, 11, 21, 19, 2);
		defineMove(2, (byte)2, 13, 10, 29, 4);
		defineMove(3, (byte)1, 14, 10, 13, 4);
		defineMove(3, (byte)3, 15, 20, 25, 4);
		defineMove(4, (byte)2, 17, 5, 13, 4);
		defineMove(4, (byte)3, 16, 25, 13, 4);
		defineMove(5, (byte)0, 18, 5, 34, 6);
		defineMove(6, (byte)3, 19, 26, 36, 6);
		defineMove(7, (byte)1, 20, 26, 4, 6);
		defineMove(8, (byte)2, 21, 15, 6, 10);
		defineMove(9, (byte)0, 22, 15, 32, 0);
	}
	/**
	 * Target must be above 0, because the constructor treats 0 as a closed wall; e.g. cell 0 wall
	 * 1 uses section 9 and ends at (15, 19) with height 2.
	 */
	private static void defineMove(int cell, byte wall, int target, int x, int y, int off) {
		openCounts[cell][wall] = (byte)target;
		moveTargets[cell][wall][0] = (short)x;
		moveTargets[cell][wall][1] = (short)y;
		moveTargets[cell][wall][2] = (short)off;
	}

	private AnimatedModelInstance[] tiles = new AnimatedModelInstance[10];
	/**
	 * Non-null only during a ride; update uses it both as the walker's samples and as the signal
	 * that a ride is running.
	 */
	private FloatTable path = null;
	private long startTime;
	/**
	 * Holds the start tile's translation, which is the origin that path offsets are added to.
	 */
	private Vector3 position = new Vector3();
	private AnimatedModelInstance walker;
	public Runnable onFinish = null;

	public WalkerRoom(GameContext context) {
		super(context);
		for (byte i = 0; i < tiles.length; i++) {
			ModelFactory.begin();
			tiles[i] = ModelFactory.createPart(
					AnimationFactory.menuBorder, 0, 1, 3, 5, 7, 2, 4, 6, 8);
			tiles[i].transform.setTranslation(
					(cells[i][0] + 0.5f) * 0.25f, cells[i][2] * 0.25f, (cells[i][1] + 0.5f) * 0.25f);
			addModel(tiles[i]);
			for (byte j = 0; j < 4; j++) {
				if (openCounts[i][j] > 0) {
					int x = cells[i][0];
					int y = cells[i][1];
					// Wall 0 is y - 1, 1 is y + 1, 2 is x + 1 and 3 is x - 1; cell 0 wall 1 binds
					// its Step to tile (15, 29).
					switch (j) {
						case 0: y--; break;
						case 1: y++; break;
						case 2: x++; break;
						case 3: x--; break;
					}
					context.getNativeAt(x, y, 0).onInteract(new Step(i, j));
				}
			}
		}
		walker = AnimationFactory.createFrames(0);
	}

	@Override public final void dispose() {
		super.dispose();
		EntityManager em = Globals.world;
		if (em != null && em.primaryEntity != null) {
			em.primaryEntity.behavior.setModel(null, false);
		}
	}

	@Override public final void update(float delta) {
		super.update(delta);
		if (path !=  null) {
			// One path sample is used per 33 units of the tick counter since the ride began, so
			// the sample index rises with elapsed time, not with frames.
			int current = (int)((TimingCounters.tickStampA - startTime) / 33);
			if (current < path.count) {
				EntityManager em = Globals.world;
				if (em != null) {
					// hide the player once the walk is under way
					if (current >= 34) {
						em.primaryEntity.getContainer().setEnabled(false);
					}
					walker.transform.setTranslation(position);
					// Path values are divided by 16 and scaled like cells, so a value of 32 moves
					// the walker 0.5 units, two cells.
					walker.transform.translate(
							path.getValue(0, current) / 16f * 0.25f,
							path.getValue(1, current) / 16f * 0.25f,
							path.getValue(2, current) / 16f * 0.25f);
				}
			}
			else {
				path = null;
				// onFinish is set synchronously in Step while path is set only by a later timer,
				// so it is present by the time the path ends.
				onFinish.run();
			}
		}
	}

	/** move step on a tile */
	public final class Step extends MoveEffect {
		private byte direction;
		byte tile;

		public Step(byte tile, byte direction) {
			this.tile = tile;
			this.direction = direction;
		}

		@Override public final boolean canApply(Tile t, final MapEntity entity, final byte moveDirection, byte flag__) {
			if (moveDirection == direction && entity == Globals.world.primaryEntity) {
				final MapPosition original = entity.position.copy();
				original.flags = moveDirection;
				tiles[tile].speed = 1;
				// The key index is the direction with its low bit flipped: 0 and 1 swap, as do 2
				// and 3.
				tiles[tile].playKey(moveDirection ^ 1, false, null);
				Globals.session.transitionPending = true;
				// hide
				float delay = 0.5f;
				// Directions 2 and 3 wait 1 s before walking instead of 0.5 s.
				if (moveDirection == 3 || moveDirection == 2) {
					delay = 1;
				}
				Timer.schedule(new Timer.Task() {
					@Override public void run() {
						MovementType movementType;
						switch (moveDirection) {
							case 0: movementType = MovementType.nds_walk_12_down; break;
							case 2: movementType = MovementType.nds_walk_12_left; break;
							case 3: movementType = MovementType.nds_walk_12_right; break;
							case 1: default: movementType = MovementType.nds_walk_12_up; break;
						}
						entity.behavior.queueActions(movementType, movementType, MovementType.nds_hide);
						entity.getLinkedEntity().behavior.queueActions(MovementType.nds_hide);
					}
				}, delay);
				// follow the path
				Timer.schedule(new Timer.Task() {
					@Override public void run() {
						// The path section is picked from openCounts for this tile and wall, and
						// loading starts 0.6 s after the walk.
						path = new FloatTable(AnimationFactory.menuBorder.sections.get(openCounts[tile][moveDirection]));
						startTime = TimingCounters.tickStampA;
						tiles[tile].transform.getTranslation(position);
						entity.behavior.setModel(walker, false);
					}
				}, delay + 0.6f);
				// teleport
				onFinish = new Runnable() {
					@Override public void run() {
						Globals.session.sendEntryFlags(original);
						// Both the player and the linked entity take the target x and y with
						// moveDirection as their direction.
						entity.position.update(false, moveTargets[tile][moveDirection][0],
								moveTargets[tile][moveDirection][1], (byte)0, moveDirection);
						entity.getLinkedEntity().position.update(false, moveTargets[tile][moveDirection][0],
								moveTargets[tile][moveDirection][1], (byte)0, moveDirection);
						entity.getLinkedEntity().behavior.resetFor(entity.getLinkedEntity().position);
						entity.behavior.setModel(null, false);
						entity.getLinkedEntity().behavior.queueActions(MovementType.nds_show);
					}
				};
				return true;
			}
			// Moves in other directions, and moves by other entities, are refused.
			return false;
		}
	}
}
