/*
 * While active, stretches the current frame vertically by step each update until stretchY reaches
 * limit, growing for a positive step and shrinking for a negative one.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class GaugeChanger extends AnimatedSprite {
	
	private float step;
	private float limit;

	
	public GaugeChanger(Sprite2[] levels, int start, int end, int rotationDelta, int x, int y, float step, float limit) {
		super(levels, start, end, 0, rotationDelta, x, y);
		this.step = step;
		this.limit = limit;
	}
	
	
	@Override
	public void updateFrame() {
		// The limit is checked before adding, so the last step can overshoot: stretchY 1, step 0.3
		// and limit 2 end at 2.2.
		if (this.isActive()) {
			
			// add (or remove, if negative) @step amount to displayed picture's stretchY
			
			if (step > 0 && (this.getCurrentFrame().stretchY < limit)) {
				(this.getCurrentFrame().stretchY) += step;
			}
			if (step < 0 && (this.getCurrentFrame().stretchY >= limit)) {
				(this.getCurrentFrame().stretchY) += step;
			}
		}
	}

	
}
