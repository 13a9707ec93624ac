/*
 * Plays a psychic move animation that tweens materials and two actor values toward points offset
 * from the scene's camera position and look-at position, then runs a PSYCHIC effect. A 0.6 s pause
 * at the end lengthens the timeline past the effect.
 */
package com.dortarix.switch_.u.l.y.battle.move;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.client.ui.battle.scene.BattleScene;

public class PsychicFocusAnim extends BattleAnimation {

	public PsychicFocusAnim(PartyPokemon userPokemon) {
		super(userPokemon);
	}

	@Override
	public BattleAnimation self() {
		mainTimeline = Timeline.createSequence()
				.beginParallel()
				.push(tweenAllMaterials(0.5f, 0, 0, 0, 0.75f))
				.push(Tween.to(actor, 4, 0.5f)
						.target(
								BattleScene.cameraPos.x + 1.25f,
								BattleScene.cameraPos.y + 0.5f,
								BattleScene.cameraPos.z - 0.1f))
				.push(Tween.to(actor, 9, 0.5f)
						.target(
								BattleScene.lookAtPos.x + 1f,
								BattleScene.lookAtPos.y,
								BattleScene.lookAtPos.z - 0.2f))
				.end()
				.push(createAnimationEffectTween(PokemonType.PSYCHIC, 271))
				.pushPause(0.6f);
		mainTimeline.start(getTweenManager());
		battleScene.setActionTimeline(mainTimeline);

		return super.self();
	}

}
