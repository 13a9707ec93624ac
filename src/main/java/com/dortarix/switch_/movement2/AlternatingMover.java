/*
 * Switches a sprite between its starting coordinates and a copy shifted by 500 on both axes, once
 * per period of frame time. The tick interval is set to the same period, so frame advances line up
 * with the switches.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class AlternatingMover extends AnimatedSprite {
	
	private int startX, startY, period;
	
	public AlternatingMover(Sprite2[] levels, int start, int end, int alphaDelta, int rotationDelta, Vector2 from, int period) {
		super(levels, start, end, alphaDelta, rotationDelta, (int) from.x, (int) from.y);
		this.startX = (int) from.x;
		this.startY = (int) from.y;
		this.period = period;
		this.setTickInterval(period);
	}
	
	@Override
	public void updateFrame() {
		if (this.isStarted()) {
			// With period 10, frame times 0 to 9 give quotient 0 (start position) and 10 to 19
			// give 1 (shifted). The superclass update runs only in shifted periods.
			if ((this.getFrameTime() / period) % 2 == 0) {
				this.setPosition(startX);
				this.setAlpha(startY);
			}
			else {
				// every other period the sprite is shifted off screen
				this.setPosition(startX + 500);
				this.setAlpha(startY + 500);
				super.updateFrame();
			}			
		}
		
	}
	
	
}
