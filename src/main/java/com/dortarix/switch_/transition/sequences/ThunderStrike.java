package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ThunderStrike extends BattleAnimation {

    public ThunderStrike(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // With the opening 0.6 pause, the slide inside the main group begins 1.2 after start. The
        // scale call begins 0.16 after the alpha call with 1 (0.76 minus 0.6). The recoils on 1475
        // and 1484 share the offset 666.67, while 1459 starts at 0.0.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1459, 1, 0x10, 0.0f, 0.625f, user))
                .push(createHitRecoilAnimation((short)1475, 2, 0x10, 666.6667f, 0.625f, user))
                
                .push(createHitRecoilAnimation((short)1484, 1, 0x10, 666.6667f, 0.9921875f, user))

                .push(createDelayedCallback(1, 0, 0, -500, 656.0f, 640.0f))
                .push(createDelayedCallback(1, 1, 127, 0, 640.0f, 800.0f))

                .push(playAutoEffect(0x233)) 
                .push(buildEffectTimeline(0x233, 1, 9, 11, 0.5f, 1.0f))

                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                        .push(buildEffectTimeline(0x233, 0, 11, 8, 0.25f, 1.0f))
                        .push(createAlphaAnimation(0x10, 1))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(0.76f)
                    .beginParallel()
                        .push(createScaleAnimation(0x10, 2, 0.016f, 0.032f, 0.19995117f, -0.19995117f, 1))
                    .end()
                .end()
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
