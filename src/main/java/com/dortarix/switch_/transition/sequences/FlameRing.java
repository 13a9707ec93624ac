package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FlameRing extends BattleAnimation {

    public FlameRing(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The alpha helper gets 1 in the middle group and 0 in the return group, so the two calls
        // bracket the span between them. The recoil offsets 0.0, 333.33 and 250.0 are pushed out
        // of order, which has no effect inside a parallel group.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()                
                .push(createHitRecoilAnimation((short)1773, 1, 0x10, 0.0f, 0.9921875f, user))
                
                .push(createHitRecoilAnimation((short)1376, 1, 0x10, 333.33334f, 0.0f, user))
                
                .push(createDelayedCallback(1, 1, 100, 0, 480.0f, 320.0f))
                
                .push(createHitRecoilAnimation((short)1687, 2, 0x10, 250.0f, 0.9921875f, user))

                .push(playAutoEffect(0x26E))
                .push(buildEffectTimeline(0x26E, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x26E, 1, 11, 8, 0.5f, 1.0f))

                .push(createAlphaAnimation(0x10, 1))
                .push(createScaleAnimation(0x10, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 2))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(0x10, 0))
            .end()
            .beginParallel()
            .end();
        
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
