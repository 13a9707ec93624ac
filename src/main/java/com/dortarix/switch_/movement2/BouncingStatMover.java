/*
 * Swings the current frame's rotation by speed until it passes bound, flips the direction once,
 * then brings the rotation back to zero and leaves it there. canDraw always returns false.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class BouncingStatMover extends AnimatedSprite {
	
	/**
	 * Set by the single direction flip and never cleared, so at most one turn happens.
	 */
	boolean reversed = false;
	int lastTurnTick = -1;
	float speed;
	float bound;
	
	public BouncingStatMover(Sprite2 level, int start, int end, int alphaDelta, int rotationDelta, int x, float speed, float bound) {
		super(level, start, end, alphaDelta, rotationDelta, x);
		this.speed = speed;
		this.bound = bound;
	}
	
	public BouncingStatMover(Sprite2[] levels, int start, int end, int rotationDelta, int x, int y, float speed, float bound) {
		super(levels, start, end, 0, rotationDelta, x, y);
		this.speed = speed;
		this.bound = bound;
	}

	
	@Override
	public boolean canDraw() {
		return false;
	}
	
	
	@Override
	public void updateFrame() {
		if (this.isStarted()) {
			
			// reverse
			if (!reversed && speed > 0 && this.getCurrentFrame().rotation > bound) {
				// Holds at the bound, skipping the whole update, until played is at least 7 past
				// the last tick that ran through. lastTurnTick is not refreshed while holding.
				if (played - lastTurnTick < 7) {
					return;
				}
				speed = -speed;
				reversed = true;
			}
			else if ( !reversed && speed < 0 && this.getCurrentFrame().rotation < bound) {
				if (played - lastTurnTick < 7) {
					return;
				}
				speed = -speed;
				reversed = true;
			}
			lastTurnTick = played;
						
			
			// stabilize
			if (this.getCurrentFrame().rotation != 0 || !reversed) {
				boolean wasPositive = this.getCurrentFrame().rotation > 0;
				this.getCurrentFrame().rotation += speed;
				// A step after the flip that crosses zero snaps to zero. With speed 2 and bound
				// 10, rotation climbs to 12, turns, falls 10, 8 ... 0, then stays there.
				if (reversed && wasPositive != (this.getCurrentFrame().rotation > 0)) {
					this.getCurrentFrame().rotation = 0;
				}
			}		
			
		}
		
	}

	
}
