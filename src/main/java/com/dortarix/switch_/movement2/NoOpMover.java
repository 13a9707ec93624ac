/*
 * An animated sprite with no levels and a refresh that does nothing; x fills the superclass slot
 * other movers use for start, and 100 fills the slot for end.
 */
package com.dortarix.switch_.movement2;

import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class NoOpMover extends AnimatedSprite {

	
	private static Sprite2[] EMPTY_LEVELS = new Sprite2[0];
	private short spriteIndex;
	
	public NoOpMover(short spriteIndex, byte width, int x) {
		super(EMPTY_LEVELS, x, 100, -1, 0, 0, 0);
		this.spriteIndex = spriteIndex;
	}

	@Override
	public void refresh() {
	}
	
	
}
