package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class IceShards extends BattleAnimation {

    public IceShards(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The alpha call with 1 and the scale call sit behind a 0.8 pause, so they begin 0.8 after
        // the slide finishes, and the alpha call with 0 later closes that span. The five
        // buildEffectTimeline calls on 0x1D4 differ only in their second argument, pushed as 3, 4,
        // 2, 1, 0. The recoil offsets are also pushed unsorted (333.33, 1250.0, 0.0, 1000.0,
        // 1000.0). Neither order affects timing inside a parallel group.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()                
                .push(createMoveAnimation(0x0E, 2, 0.016f, 0.096f, 1.0f, 0.0f, 3))
                
                .push(createHitRecoilAnimation((short)1411, 1, 0x10, 333.33334f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1376, 1, 0x10, 1250.0f, 0.0f, user))

                .push(createHitRecoilAnimation((short)1447, 2, 0x10, 0.0f, 0.78125f, user))
                
                .push(createHitRecoilAnimation((short)1420, 1, 0x10, 1000.0f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1424, 2, 0x10, 1000.0f, 0.78125f, user))

                .push(playAutoEffect(0x1D4))
                .push(buildEffectTimeline(0x1D4, 3, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1D4, 4, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1D4, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1D4, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x1D4, 0, 11, 8, 0.5f, 1.0f))

                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(createAlphaAnimation(0x10, 1))
                        .push(createScaleAnimation(0x10, 2, 0.0f, 0.032f, -0.19995117f, 0.19995117f, 2))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(0x10, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
