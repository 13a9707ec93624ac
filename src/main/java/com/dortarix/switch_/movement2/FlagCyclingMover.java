/*
 * Moves a sprite in a straight line toward a target while cycling its current frame through four
 * flip states. Each updateFrame advances the position one step while it is at least 1 away from
 * the target. Every 15 played ticks the flip phase advances and the superclass update runs.
 * getPosition and getAlpha report the moving point's x and y.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class FlagCyclingMover extends AnimatedSprite {
	
	/**
	 * The caller's from vector itself, not a copy, so stepping it also moves that vector.
	 */
	private Vector2 position4;
	private Vector2 target;
	private int stepCount;
	private float stepX;
	private float stepY;
	private int phase;

	public FlagCyclingMover(Sprite2[] levels, int start, int end, int alphaDelta, int rotationDelta, Vector2 from, Vector2 to) {
		super(levels, start, end, alphaDelta, rotationDelta, (int) from.x, (int) from.y);
		this.position4 = from;
		this.target = to;
		// The step length is about 4: from (0,0) to (30,40) is 50 long, giving 12 steps of (2.5,
		// 3.33). The minimum of 1 avoids dividing by zero when both points coincide.
		this.stepCount = Math.max(1, (int) Math.floor(Math.abs(from.dst(to) / 4)));
		stepX = ((to.x - from.x) / stepCount);
		stepY = ((to.y - from.y) / stepCount);
		this.phase = 0;
	}
	
	public FlagCyclingMover(Sprite2[] levels, int start, int end, int alphaDelta, int rotationDelta, Vector2 from, Vector2 to, float speed) {
		super(levels, start, end, alphaDelta, rotationDelta, (int) from.x, (int) from.y);
		this.position4 = from;
		this.target = to;
		// Same as above, with speed as the step length.
		this.stepCount = Math.max(1, (int) Math.floor(Math.abs(from.dst(to) / speed)));
		stepX = ((to.x - from.x) / stepCount);
		stepY = ((to.y - from.y) / stepCount);
		this.phase = 0;
	}

	
	@Override
	public int getAlpha() {
		return (int) position4.y;
	}

	@Override
	public int getPosition() {
		return (int) position4.x;
	}
	
	@Override
	public void updateFrame() {
		if (this.isStarted()) {
			if (position4.dst(target) >= 1) {
				position4.x += stepX;
				position4.y += stepY;
			}
			if (played % 15 == 0) {
				// Phases 0 to 3 give no flip, flipX, both flips, then flipY, and then wrap back to
				// 0.
				switch (phase) {
					case 0:
						phase++;
						(this.getCurrentFrame().flipX) = false;
						(this.getCurrentFrame().flipY) = false;
						break;
					case 1:
						phase++;
						(this.getCurrentFrame().flipX) = true;
						(this.getCurrentFrame().flipY) = false;
						break;
					case 2:
						phase++;
						(this.getCurrentFrame().flipX) = true;
						(this.getCurrentFrame().flipY) = true;
						break;
					case 3:
						(this.getCurrentFrame().flipX) = false;
						(this.getCurrentFrame().flipY) = true;
						phase = 0;
						break;	
				}
				super.updateFrame();
			}
		}
	}

	
}
