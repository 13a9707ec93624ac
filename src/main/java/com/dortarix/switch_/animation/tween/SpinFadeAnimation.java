package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpinFadeAnimation extends BattleAnimation {
    public SpinFadeAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The scale, recoil and move tweens share one group, so the visibility tween (14, 3)
        // begins only after the longest of the three ends. The move passes -24 as its first offset
        // and 0 as its second. The last empty group adds no time.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6F).end()
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0.0F, 0.048F, 0.19995117F, -0.19995117F, 4))
                .push(createHitRecoilAnimation((short) 1447, 1, 14, 0.0F, 0.9921875F, this.user))
                .push(createMoveAnimation(14, 1, 0.0F, 0.16F, -24.0F, 0.0F, 0))
                .end()
                .beginParallel()
                .push(createVisibilityAnimation(14, 3))
                .end()
                .beginParallel()
                .pushPause(0.6F)
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
