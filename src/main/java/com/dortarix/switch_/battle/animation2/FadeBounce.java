/*
 * Builds a NORMAL-type attack: materials tween toward 0.7 while the slide-in runs. After a 0.1 s
 * pause, effect 0xE3 plays with a target hit that starts 0.25 s into it and repeats twice with no
 * gap. A 0.5 s pause, a target colour tween and a material fade back to 0 then follow in order.
 */
package com.dortarix.switch_.battle.animation2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeBounce extends BattleAnimation {
    public FadeBounce(PartyPokemon battler) {
        super(battler);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenAllMaterials(0.6f, 0, 0, 0, 0.7f))
                .push(createSlideInAnimation(1, 0.7f))
            .end()
            .pushPause(0.1f)
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.NORMAL, 0xE3))
                .beginSequence()
                    .pushPause(0.25f)
                    .push(createHitAnimation(targetSprite, 0f, 0.2f, 0.6f, 1.3f).repeat(2, 0.0f))
                .end()
            .end()
            .pushPause(0.5f)
            .push(createColorTween(targetSprite, 0.3f, 0, 1, 0, 0))
            .push(tweenAllMaterials(0.6f, 0, 0, 0, 0));

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
