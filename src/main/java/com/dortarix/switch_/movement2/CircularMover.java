/*
 * Moves a sprite around an ellipse about a center, one angular step every third played tick. By
 * default both radii shrink by one per step, so the path spirals inward. The chainable setPeriod
 * and setShrinking change the steps per turn and the shrinking, and each takes effect from the
 * next step.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class CircularMover extends AnimatedSprite {
	
	/**
	 * Current step within the turn, kept from 0 up to period - 1.
	 */
	private int angle = 0;
	private int radiusX = 48;
	private int radiusY = 48;
	private int centerX = 0;
	private int centerY = 0;
	private boolean shrinking = true;
	private int period = 16;

	public CircularMover(Sprite2[] levels, int start, int end, int alphaDelta, int rotationDelta, int centerX, int centerY, int angle, int radius) {
		super(levels, start, end, alphaDelta, rotationDelta, centerX, centerY);
		this.centerX = centerX;
		this.centerY = centerY;
		this.angle = angle;
		this.radiusX = radius;
		this.radiusY = radius;
	}
	
	public CircularMover(Sprite2[] levels, int start, int end, int alphaDelta, int rotationDelta, int centerX, int centerY, int angle, int radiusX, int radiusY) {
		super(levels, start, end, alphaDelta, rotationDelta, centerX, centerY);
		this.centerX = centerX;
		this.centerY = centerY;
		this.angle = angle;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
	}
	
	
	public CircularMover setPeriod(int period) {
		this.period = period;
		return this;
	}
	
	public CircularMover setShrinking(boolean isShrinking) {
		this.shrinking = isShrinking;
		return this;
	}

	@Override
	public void updateFrame() {
		if (this.isStarted()) {			
			if (played % 3 == 0) {
				// A full turn is period steps. With period 16 and angle 4, theta is pi/2, so the
				// offset from the center is (0, radiusY).
				double theta = (Math.PI * 2 * angle) / period;
				int xpos = (int) Math.round(((double) radiusX) * Math.cos(theta));
				int ypos = (int) Math.round(((double) radiusY) * Math.sin(theta));
				this.setPosition((int) (centerX + xpos));
				this.setAlpha((int)(centerY + ypos));
				angle++;
				if (shrinking) {
					// A radius of 48 reaches 0 after 48 steps.
					radiusX--;
					radiusY--;
				}
				if (angle >= period) {
					angle = 0;
				}
				super.updateFrame();
			}
		}
		
	}
	
	
}
