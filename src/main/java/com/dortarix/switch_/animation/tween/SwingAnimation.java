package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Moves index 14 by -12 and then, in the next step, by +12, each with recoil 1560. The two offsets
 * are equal and opposite, so change them together.
 */
public class SwingAnimation extends BattleAnimation {
    public SwingAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createMoveAnimation(14, 1, 0.0F, 0.192F, -12.0F, 0.0F, 0))
                .push(createHitRecoilAnimation((short) 1560, 5, 14, 0.0F, 0.9921875F, this.user))
                .end()
                .beginParallel()
                .push(createMoveAnimation(14, 1, 0.0F, 0.192F, 12.0F, 0.0F, 0))
                .push(createHitRecoilAnimation((short) 1560, 5, 14, 0.0F, 0.9921875F, this.user))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
