/*
 * Chains a material tween, a slide, the Dark effect with a delayed hit on the target, a 1.4 s
 * pause and a second material tween. The two tweenAllMaterials calls differ only in their last
 * argument, 0.8f then 0f.
 */
package com.dortarix.switch_.battle.animation.dark;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Dark-themed animation sequence
 */
public class DarkFadeSequence extends BattleAnimation {
    public DarkFadeSequence(PartyPokemon p) {
        super(p);
    }

    @Override
    public BattleAnimation self() {

        // repeat(1, 0.125f) plays the hit twice, with 0.125 s between the two runs.
        mainTimeline = Timeline.createSequence()
            .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 0.8f))

            .push(createSlideInAnimation(1, 0.5f))
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.DARK, 0xE4))
                .beginSequence()
                    .pushPause(0.2f)
                    .push(createHitAnimation(targetSprite, 0f, 0.1f, 1.1f, 0.8f).repeat(1, 0.125f))
                .end()

            .end()

            .pushPause(1.4f)
            .push(tweenAllMaterials(0.6f, 0f, 0f, 0f, 0f));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
