package com.dortarix.switch_.u.l.y.poison;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PoisonPulse extends BattleAnimation {

    public PoisonPulse(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The bounce's 0.6 pause counts from the end of the slide, not from the start of the
        // timeline.
        mainTimeline = Timeline.createSequence()
            .push(createSlideInAnimation(1, 0.5f))
            .beginParallel()
                .push(createAnimationEffectTween(PokemonType.POISON, 0x131))
                .beginSequence()
                    .pushPause(0.6f)
                    .push(createBounceAnimation(targetSprite, 0.0f, 0.045f, 0.045f, 3))
                .end()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
