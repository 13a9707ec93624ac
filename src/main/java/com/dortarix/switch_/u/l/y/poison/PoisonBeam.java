package com.dortarix.switch_.u.l.y.poison;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.ax.battle.PokemonType;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class PoisonBeam extends BattleAnimation {
 
    public PoisonBeam(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The three steps run strictly one after another, so the hit starts only once the effect
        // tween has finished. In the other poison animations these overlap.
        mainTimeline = Timeline.createSequence()
            .push(createDelayedSlideAnimation(1, 0.5f, 0.5f))
            .push(createAnimationEffectTween(PokemonType.POISON, 0x5C))
            .push(createHitAnimation(targetSprite, 0.0f, 0.1f, 1.5f, 0.5f));
        mainTimeline.start(getTweenManager());
        
        battleScene.setActionTimeline(mainTimeline);
        
        return super.self();
    }

}
