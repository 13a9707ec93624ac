package com.dortarix.switch_.u.l.y.poison;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PoisonSpikes extends BattleAnimation {

    public PoisonSpikes(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The closing color tween waits for both the longest child of the parallel group and the
        // 0.5 pause.
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(1, 0.5f))
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.POISON, 0x7B))
                .beginSequence()
                    .pushPause(0.125f)
                    .beginParallel()
                        .push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.2f, 0.5f))
                        .push(createColorTween(targetSprite, 0.3f, 0.1f, 0.1f, 0.1f, 0.7f))
                    .end()
                .end()
            .end()
            .pushPause(0.5f)
            .push(createColorTween(targetSprite, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f));
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
