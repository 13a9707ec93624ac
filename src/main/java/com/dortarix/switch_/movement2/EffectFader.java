/*
 * Drives the tint of one target sprite. On the first active even tick it applies the effect color
 * at a starting alpha, then ramps the tint alpha toward a peak and, optionally after a delay, back
 * down to zero. The tint is cleared whenever the animation is not started or not active.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.game.color.Color2;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class EffectFader extends AnimatedSprite {
	
	private boolean started3 = false;
	private boolean reversing = true;
	private int delay = 0;
	private Color2 effect;
	/**
	 * Holds the constructor's alpha argument, the starting tint alpha; alpha2 holds the maxAlpha
	 * argument, the current ramp target.
	 */
	private int maxAlpha;
	private int alpha2;
	private int alphaStep;
	private Sprite2 target;
	
	public EffectFader(Sprite2 target, int start, int end, Color2 effect, int alpha, int maxAlpha, int alphaStep) {
		super(new Sprite2[0], start, end, -1, 0, 0, 0);
		this.effect = effect;
		this.maxAlpha = alpha;
		this.alpha2 = maxAlpha;
		this.alphaStep = alphaStep;
		this.target = target;
	}
	
	
	public EffectFader withDelay(int delay) {
		this.delay = delay;
		return this;
	}

	
	@Override
	public void updateFrame() {
		if (!this.isStarted()) {
			target.setTint(null);
			target.setTintAlpha(0f);
		}
		else if (played % 2 == 0) {
			if (this.isActive()) {
				if (!started3) {
					target.setTint(effect);
					target.setTintAlpha(maxAlpha / (float)255);
					started3 = true;	
				}
				else if (alphaStep > 0) {
					// Alphas are 0-255 values scaled to 0-1. Alpha 0, maxAlpha 255 and step 51
					// rise 0, 0.2 ... 1.0; reversing then negates the step and sets the target to
					// 0.
					if (alpha2 / (float)255 > target.getTintAlpha()) {
						target.setTintAlpha(target.getTintAlpha() + (alphaStep / (float)255));
					}
					else {
						// The turn waits until frame time exceeds delay; with reversing false the
						// tint stays at the peak.
						if (reversing && delay < this.getFrameTime()) {
							alphaStep = -alphaStep;
							alpha2 = 0;
						}
					}
				}
				else if (alpha2 / (float)255 < target.getTintAlpha()) {
					target.setTintAlpha(target.getTintAlpha() + (alphaStep / (float)255));
				}
			}
			else {
				target.setTint(null);
				target.setTintAlpha(0f);
			}
			super.updateFrame();
		}
	}


	public EffectFader withReversing(boolean isReversing) {
		this.reversing  = isReversing;
		return this;
	}
	
}
