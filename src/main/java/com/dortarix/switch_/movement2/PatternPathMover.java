/*
 * Walks the current frame's offset through a fixed list of (dx, dy) steps, one step every fifth
 * played tick, until the list is used up. canDraw always returns false.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class PatternPathMover extends AnimatedSprite {
	
	private int[][] pattern;
	private int index;
	
	
	public PatternPathMover(Sprite2[] levels, int start, int end, int alphaDelta, int rotationDelta, int[][] pattern) {
		// Starts from the first level's offset, so levels must hold at least one sprite.
		super(levels, start, end, alphaDelta, rotationDelta, levels[0].offsetX, levels[0].offsetY);
		this.pattern = pattern;	
		this.index = 0;
		validatePattern();
	}
	
	public PatternPathMover(Sprite2 level, int start, int end, int rotationDelta, int alphaDelta, int[][] pattern) {
		super(level, start, end, alphaDelta, level.offsetX, level.offsetY);
		this.pattern = pattern;
		this.index = 0;
		validatePattern();
	}
	
	
	// warns when the steps of the pattern don't add up to zero
	private void validatePattern() {
		int x = 0, y = 0;
		for (int[] p : pattern) {
			x += p[0];
			y += p[1];
		}
		if (x != 0 || y != 0) {
			System.out.println("WARNING! PATH PATTERN DOESN'T END UP IN START POSITION // .X = " + x + " .Y = " + y + "");
		}

	}
	
	
	@Override
	public boolean canDraw() {
		return false;
	}


	@Override
	public void updateFrame() {
		// Each row needs at least two entries. index only grows, so the pattern runs once:
		// {{2,0},{0,2},{-2,-2}} finishes after three steps back at the start offset.
		if (this.isStarted() && played % 5 == 0 && index < pattern.length) {

			getCurrentFrame().setOffset(getCurrentFrame().offsetX + pattern[index][0], getCurrentFrame().offsetY + pattern[index][1]);
			index++;
		}
	
	}

	
}
