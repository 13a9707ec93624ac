/*
 * Tweens the user sprite through five 0.1 second steps, changing tween type 7, then moving through
 * type 4 to two offset positions and back, then type 7 again. A quick slide follows, and then the
 * target is hit while NORMAL effect 34 plays.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomAndSlideSequence extends BattleAnimation {
	
	public ZoomAndSlideSequence(PartyPokemon owner) {
		super(owner);
	}
	
	@Override
	public BattleAnimation self() {
		// cpy() gives independent vectors, so the add and sub calls below change only the copies
		// and never userSprite.position.
		Vector3 backupPosition = userSprite.position.cpy();
		Vector3 endPosition = userSprite.position.cpy();
		
		// Offsets depend on the side. From (0, 0, 0) on the enemy side the path goes to (0.5, 0.1,
		// -1) and then (-0.5, 0.1, 1); on the other side it goes to (-0.1, 0.1, 1) and then (0.25,
		// 0.1, -0.5).
		if(isEnemySide()) {
			backupPosition.add(0.5f, 0.1f, -1.f);
			endPosition.sub(0.5f, -0.1f, -1.f);
		} else {
			backupPosition.add(-0.1f, 0.1f, 1.f);
			endPosition.sub(-0.25f, -0.1f, 0.5f);
		} 
		
		mainTimeline = Timeline.createSequence()
				.beginSequence()
				  .push(Tween.to(userSprite, 7, 0.1f).target(1.2f, 1.2f))
				  .push(Tween.to(userSprite, 4, 0.1f).target(backupPosition.x, backupPosition.y, backupPosition.z))
				  .push(Tween.to(userSprite, 4, 0.1f).target(endPosition.x, endPosition.y, endPosition.z))
				  .push(Tween.to(userSprite, 4, 0.1f).target(userSprite.position.x, userSprite.position.y, userSprite.position.z))
				  .push(Tween.to(userSprite, 7, 0.1f).target(1.f, 1.f))
				.end()
				.push(createQuickSlideAnimation(1))
				.beginParallel()
				  .push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.3f, 0.5f))
				  .push(createAnimationEffectTween(PokemonType.NORMAL, 34))
				.end();
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);
		return super.self();
	}
	
}
