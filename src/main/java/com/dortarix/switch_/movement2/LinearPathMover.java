/*
 * Moves a sprite in straight steps from a start point toward an end point while ramping the
 * current frame's stretch. The path is worked out on the first update where the animation is both
 * started and active. After that, every third played tick scales the frame, moves one step and
 * runs the superclass update. getPosition and getAlpha report the moving point.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class LinearPathMover extends AnimatedSprite {
	
	private float stepX, stepY;
	private int stepCount;
	private boolean initialized = true;
	private Vector2 position3;
	private Vector2 start, end;
	private float speed;
	private float gaugeStep;
	private float gaugeLimit;
	private Vector2 startOffset;
	private Vector2 endOffset;

	
	/**
	 * Offset form: the to argument is an offset from the unshifted start, and startOffset shifts
	 * where motion begins.
	 */
	public LinearPathMover(Sprite2 level, int start, int end, Vector2 from, Vector2 startOffset, Vector2 to, float speed, float gaugeStep, float gaugeLimit) {
		super(level, start, end, end, (int) from.x, (int) from.y);
		this.position3 = from.cpy();
		this.start =  from;
		this.startOffset = startOffset;
		this.endOffset = to;
		this.initialized = false;
		this.speed = speed;
		this.gaugeStep = gaugeStep;
		this.gaugeLimit = gaugeLimit;
	}
	
	public LinearPathMover(Sprite2 level, int start, int end, Vector2 from,  Vector2 to, float speed, float gaugeStep, float gaugeLimit) {
		super(level, start, end, end, (int) from.x, (int) from.y);
		this.position3 = from.cpy();
		this.start =  from;
		this.end = to;
		this.initialized = false;
		this.speed = speed;
		this.gaugeStep = gaugeStep;
		this.gaugeLimit = gaugeLimit;
	}

	
	@Override
	public int getAlpha() {
		return (int) position3.y;
	}


	@Override
	public int getPosition() {
		return (int) position3.x;
	}

	
	@Override
	public void updateFrame() {		
		if (this.isStarted() && isActive()) {
			// The caller's start vector is read and copied here, at the first active update, and
			// the copy made at construction is replaced.
			if (!initialized) {
				position3 = start.cpy();
				
				if (startOffset != null) {
					position3.add(startOffset);
				}
				
				if (end == null) {
					end = start.cpy();
					if (endOffset !=  null) {
						end.add(endOffset);
					}
				}
				
				// Start (0,0), startOffset (0,10) and endOffset (40,0) run from (0,10) to (40,0),
				// about 41.2 long, which at speed 4 gives 10 steps of (4, -1).
				stepCount = Math.max(1, (int) Math.floor(Math.abs(position3.dst(end) / speed)));
				stepX = ((end.x - position3.x) / stepCount);
				stepY = ((end.y - position3.y) / stepCount);
				initialized = true;
			}
			if (played % 3 == 0) {
				// stretchX is set to the new stretchY plus one more step: stretchY 1 and step 0.1
				// give 1.1 and 1.2.
				if (gaugeStep > 0 && (this.getCurrentFrame().stretchY < gaugeLimit)) {
					(this.getCurrentFrame().stretchY) += gaugeStep;
					(this.getCurrentFrame().stretchX) = (this.getCurrentFrame().stretchY) + gaugeStep;
				}
				if (gaugeStep < 0 && (this.getCurrentFrame().stretchY >= gaugeLimit)) {
					(this.getCurrentFrame().stretchY) += gaugeStep;
					(this.getCurrentFrame().stretchX) = (this.getCurrentFrame().stretchY) + gaugeStep;
				}
				// Stepping stops once the point is within 1 unit of the end.
				if (position3.dst(end) >= 1) {
					position3.x += stepX;
					position3.y += stepY;
				}
				super.updateFrame();
			}
		}
	}

	
}
