package com.dortarix.switch_.u.l.y.poison;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PoisonWave extends BattleAnimation {

    public PoisonWave(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The group lasts as long as the longer of its two children.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createDelayedSlideAnimation(1, 0.5f, 0.5f))
                .push(createAnimationEffectTween(PokemonType.POISON, 0x186))
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }

}
