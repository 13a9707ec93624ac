package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwitchOutSlideAnimation extends BattleAnimation {
    public SwitchOutSlideAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The move passes 0 as its first offset and -10 as its second, over 0.512.
        // createReturnAnimation(0.25) begins only once the recoil, color and move group has
        // finished.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel().end()
                .beginParallel().end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1388, 1, 14, 0.0F, 0.9921875F, this.user))
                .push(createColorAnimation(14, 0.25F, 0.0F, 1.0F, 0))
                .push(createMoveAnimation(14, 1, 0.0F, 0.512F, 0.0F, -10.0F, 0))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.25F))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
