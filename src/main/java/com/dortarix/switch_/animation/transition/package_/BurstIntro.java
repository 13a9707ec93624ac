package com.dortarix.switch_.animation.transition.package_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BurstIntro extends BattleAnimation {
    public BurstIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first phase is only a 0.6 pause, so the move and recoil calls of phase two wait for
        // it. In phase three the nested sequence starts its group 0.6 after that phase begins,
        // which is 0.6 plus the 0.6 opening pause plus phase two's length from the start of the
        // timeline.
        mainTimeline = Timeline.createSequence()
            .beginParallel().pushPause(0.6f).end()
            .beginParallel()
                .push(createMoveAnimation(0x0e, 2, 0.016f, 0.048f, 1.0f, 1.0f, 0x01))
                .push(createHitRecoilAnimation((short) 0x05a3, 1, 14, 0.0f, 0.9375f, user))
                .end()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short) 0x0588, 2, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 2, 16, 1000.0f, 0.0f, user))
                .push(playAutoEffect(0x173))
                .push(buildEffectTimeline(0x173, 0, 9, 11, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x173, 1, 9, 11, 0.25f, 1.0f))
                .beginSequence().pushPause(0.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x173, 2, 11, 8, 0.5f, 1.0f))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.048f, -0.100097656f, 0.100097656f, 4))
                        .push(createMoveAnimation(16, 2, 0.016f, 0.048f, 0.19995117f, 0.100097656f, 4))
                        .push(createHitRecoilAnimation((short) 0x05c3, 0, 16, 0.0f, 0.9375f, user))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();

        // Run the timeline on the animation's tween manager and hand it to the scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
