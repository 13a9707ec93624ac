/*
 * Animates the alpha of one sprite or of every sprite in an array. On the first active even tick
 * it sets targetValue, then each later active even tick adds delta until the value passes limit.
 * currentValue reads the single sprite or the first array element, so the array form needs at
 * least one sprite.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.game.color.Color2;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class LevelSequencer extends AnimatedSprite {
	
	private boolean applied = false;
	private Color2 source;
	private int targetValue;
	private int limit;
	private int delta;
	private Sprite2 singleLevel;
	private Sprite2[] levels;
	
	public LevelSequencer(Sprite2 level, int start, int end, Color2 source, int targetValue, int limit, int delta) {
		super(new Sprite2[0], start, end, -1, 0, 0, 0);
		this.source = source;
		this.targetValue = targetValue;
		this.limit = limit;
		this.delta = delta;
		this.singleLevel = level;
	}
	
	public LevelSequencer(Sprite2[] levels, int start, int end, int targetValue, int limit, int delta) {
		super(new Sprite2[0], start, end, -1, 0, 0, 0);
		this.singleLevel = null;
		this.levels = levels;
		this.targetValue = targetValue;
		this.limit = limit;
		this.delta = delta;
	}

	
	private void applyValue(int value) {
		
		
		if (singleLevel != null) {
			
			singleLevel.setAlpha(value);
			
		}
		else {
			
			// Every sprite gets the same value, and the first one stands for the group in
			// currentValue.
			for (Sprite2 l : levels) {
				
				l.setAlpha(value);
			
			}
	
		}
	}
	
	@Override
	public void updateFrame() {
		if (this.isStarted()) {
			if (played % 2 == 0) {
				if (this.isActive()) {
					if (!applied) {
						applyValue(targetValue);
						applied = true;
					}
					else  {
						// The check comes before adding, so one step past the limit is taken:
						// target 0, delta 50 and limit 200 give 0, 50 ... 200, 250.
						if ((delta > 0 && limit >= currentValue()) || (delta < 0 && limit <= currentValue())) {				
							applyValue(currentValue() + delta);
						}
					}
					
				}
				super.updateFrame();
			}
		}
		
	}
	
	public int currentValue() {
		return singleLevel != null ? singleLevel.alpha : levels[0].alpha;
	}
	
}
