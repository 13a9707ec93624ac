/*
 * On each even played tick, raises the current frame's rotation by valueStep while it is below
 * valueLimit, and ramps its stretch by gaugeStep toward gaugeLimit with stretchX kept one step
 * ahead of stretchY.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class StatRamper extends AnimatedSprite {

	private float valueStep;
	private float valueLimit;
	private float gaugeStep;
	private float gaugeLimit;
	
	public StatRamper(Sprite2[] levels, int start, int end, int rotationDelta, int x, int y, float valueStep, float limit, float gaugeStep, float gaugeLimit) {
		super(levels, start, end, 0, rotationDelta, x, y);
		this.valueStep = valueStep;
		this.valueLimit = limit;
		this.gaugeStep = gaugeStep;
		this.gaugeLimit = gaugeLimit;
	}

		
	@Override
	public void updateFrame() {
		if (this.isStarted()) {
			if (played % 2 == 0) {
				// Checked before adding: rotation 0, step 5 and limit 12 give 5, 10, 15, then
				// stop.
				if (this.getCurrentFrame().rotation < valueLimit)
					(this.getCurrentFrame().rotation) += valueStep;
				if (gaugeStep > 0 && (this.getCurrentFrame().stretchY < gaugeLimit)) {
					(this.getCurrentFrame().stretchY) += gaugeStep;
					(this.getCurrentFrame().stretchX) = (this.getCurrentFrame().stretchY) + gaugeStep;
				}
				// A negative gaugeStep shrinks while stretchY is at or above gaugeLimit, so it
				// ends one step below the limit.
				if (gaugeStep < 0 && (this.getCurrentFrame().stretchY >= gaugeLimit)) {
					(this.getCurrentFrame().stretchY) += gaugeStep;
					(this.getCurrentFrame().stretchX) = (this.getCurrentFrame().stretchY) + gaugeStep;
				}
			}	
		}
	}

	
}
