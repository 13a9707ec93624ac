/*
 * Steps a point toward a target and, while the animation is started and active, draws the player's
 * avatar there through Globals. It has no sprite levels of its own. Every third played tick it
 * advances one step and runs the superclass update. setSpeed replaces the default step length of
 * 4.
 */
package com.dortarix.switch_.movement2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

public class LinearSpriteMover extends AnimatedSprite {

	
	/**
	 * The caller's vector, stepped in place as the current position.
	 */
	private Vector2 from;
	private Vector2 to;
	private int steps;
	private float stepX, stepY;
	

	public LinearSpriteMover(int start, int end, Vector2 from, Vector2 to) {
		super(null, start, end, 0, (int) from.x, (int) from.y);
		this.from = from;
		this.to = to;
		this.steps = Math.max(1, (int) Math.floor(Math.abs(from.dst(to) / 4)));
		this.stepX = ((to.x - from.x) / steps);
		this.stepY = ((to.y - from.y) / steps);
	}
	
	
	private void drawSprite(SpriteBatch batch, int x, int y) {
		
		Globals.playerSprites.drawAvatar(batch, 
				Globals.world.primaryEntity, 
				(byte) 0,
				x, 
				y, 
				false); 
	}
	
	
	@Override
	public void updateFrame() {
		if (this.isStarted()) {			
			if (played % 3 == 0) {
				if (from.dst(to) >= 1) {
					from.x += stepX;
					from.y += stepY;
				}
				super.updateFrame();
			}
		}
	}
	
	@Override
	public int getAlpha() {
		return (int) from.y;
	}
	
	@Override
	public int getPosition() {
		return (int) from.x;
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		if (this.isStarted() && isActive()) {
			
			drawSprite(batch, (int) from.x, (int) from.y);
			
		}
	}
	
	
	public LinearSpriteMover setSpeed(float speed) {
		// Steps are counted from the current position, so a call made mid-path spreads only the
		// remaining distance over the new steps.
		this.steps = Math.max(1, (int) Math.floor(Math.abs(from.dst(to) / speed)));
		this.stepX = ((to.x - from.x) / steps);
		this.stepY = ((to.y - from.y) / steps);
		return this;
	}
	
}
