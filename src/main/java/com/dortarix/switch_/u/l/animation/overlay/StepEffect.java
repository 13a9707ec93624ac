/*
 * Animates a step across a 2x3 tile block next to a map entity while sliding the entity's
 * container offset, over 1000 ticks. Each pass-0 draw picks a state from the elapsed time, updates
 * the offset through moveCamera and rewrites the tiles from one of four frame tables. The table is
 * chosen by whether the map's parent is INSIDE and by the flipped and reverse flags. The
 * constructor may lock session data for a blocking player. isFinished resets the offset after 1000
 * ticks, and in reverse mode it then either moves the session or walks the entity right.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.Owner;
import com.dortarix.ax.try_.layout.LayoutConstants;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.render.Globals;

public class StepEffect extends Effect {

	private final long startTime = TimingCounters.tickStampA;
	/**
	 * Frame tables are indexed [state][row y + 1][column x + 1], and each value is passed to
	 * Tile.onTick for that tile.
	 */
	private short[][][] frameSetA = new short[][][] {
		{
			{720, 721},
			{728, 729},
			{736, 737}
		},
		{
			{778, 779},
			{786, 787},
			{794, 795}
		},
		{
			{776, 777},
			{784, 785},
			{792, 793}
		}
	};
	
	private short[][][] frameSetB = new short[][][] {
		{
			{731, 732},
			{739, 740},
			{747, 748}
		},
		{
			{782, 783},
			{790, 791},
			{798, 799}
		},
		{
			{780, 781},
			{788, 789},
			{796, 797}
		}
	};
	
	private short[][][] frameSetC = new short[][][] {
		{
			{640, 641},
			{648, 649},
			{656, 657}
		},
		{
			{642, 643},
			{650, 651},
			{658, 659}
		},
		{
			{644, 645},
			{652, 653},
			{660, 661}
		}
	};
	
	private short[][][] frameSetD = new short[][][] {
		{
			{664, 665},
			{672, 673},
			{680, 681}
		},
		{
			{666, 667},
			{674, 675},
			{682, 683}
		},
		{
			{668, 669},
			{676, 677},
			{684, 685}
		}
	};

	private final Tile map;
	private final MapEntity player;
	private final boolean flipped;
	
	private final boolean reverse;
	
	public StepEffect(Tile map, MapEntity player, boolean flipped, boolean reverse) {
		this.map = map;
		this.player = player;
		this.flipped = flipped;
		
		this.reverse = reverse;

		// Reverse applies its starting offset at once: elapsed 0 gives x -20 and y -12, or +12
		// when flipped.
		if (reverse)
			moveCamera(0);

		// The lock is released only in isFinished's reverse path, and only for the primary entity.
		if (player.isBlocking())
			Globals.session.setDataLockedState(true);
	}

	private void setTile(Tile tile, short value) {
		// Neighbour tiles that are absent are skipped.
		if (tile == null)
			return;

		tile.onTick(value, tile.getLayer());
	}

	private void moveCamera(long elapsed) {
		// Forward mode waits until elapsed passes column3 and measures from there; reverse
		// measures from 0.
		if (elapsed > LayoutConstants.column3 || reverse) {
			if (!reverse)
				elapsed -= LayoutConstants.column3;

			int steps = (int) (elapsed / 50l);
			int ysteps = (int) (elapsed / 80l);
			
			int x = 0, y = 0;
			
			if(reverse) {
				// Reverse keeps the player marked as moving on every camera update.
				player.behavior.moving = true;
				// Reverse: x = elapsed / 50 - 20 and y = elapsed / 80 - 12; e.g. elapsed 400 gives
				// x -12 and y -7.
				x = steps - 20;
				y = ysteps - 6 * 2;

				if (flipped) {
					y *= -1;
				}
			} else {
				// Forward, with t = elapsed - column3: x = -(t / 50), and y stays 0 until t / 80
				// reaches 2, then equals t / 80 - 2; e.g. t 400 gives x -8 and y 3.
				x = steps * -1;
				
				if(ysteps < 2)
					y = 0;
				else
					y = ysteps - 2;

				if (flipped) {
					y *= -1;
				}
			}

			player.getContainer().offset.set(x, y, 0);
		}
	}

	private void updateTiles(int state) {
		short[][][] ptr = null;

		if (map.getMap().getParent() == Owner.INSIDE) {
			// INSIDE maps use tables C and D, others A and B; the C or A table is chosen exactly
			// when flipped differs from reverse.
			ptr = flipped? (reverse? frameSetD: frameSetC): (reverse? frameSetC: frameSetD);
		} else {
			ptr = flipped? (reverse? frameSetB: frameSetA): (reverse? frameSetA: frameSetB);
		}

		// update the 2x3 block of tiles around the step
		for (int x = -1; x <= 0; x++) {
			for (int y = -1; y < 2; y++) {
				// Columns -1 and 0 by rows -1 to 1 around the tile; e.g. the upper-left neighbour
				// takes ptr[state][0][0].
				setTile(map.getMap().getNativeAt(map.getLocalX() + x, map.getLocalY() + y, 0), ptr[state][y + 1][x + 1]);
			}
		}
	}

	@Override
	public boolean isFinished() {
		boolean stop = false;

		// These side effects run on every call made after 1000 ticks, not only the first.
		if (TimingCounters.tickStampA - startTime > 1000) {
			player.getContainer().offset.setZero();

			if (reverse) {
				if(player.isBlocking()) {
					Globals.session.tryMoveTo((byte) 3, false, false);

					if (player == Globals.world.primaryEntity)
						Globals.session.setDataLockedState(false);
				} else {
					player.behavior.executeMove(MovementType.walk_right, false);
				}
			}

			stop = true;
		}

		return stop;
	}

	@Override
	public void draw(SpriteBatch batch, int pass, int x, int y) {

		if(pass != 0)
			return; // Nothing to draw

		int state = 0;
		long elapsed = TimingCounters.tickStampA - startTime;

		// Reverse starts at state 2, drops to 1 until 500 and then 0; forward goes 0, 1 until 500,
		// 2 until 750, then back to 0.
		if (elapsed < LayoutConstants.column3) {
            state = reverse? 2: 0;
		} else if (elapsed < 500) {
			state = 1;
		} else if (elapsed < 750 && !reverse) {
			state = 2;
		}

		moveCamera(elapsed);
		updateTiles(state);
	}
}
