package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class GhostDrain extends BattleAnimation {

    public GhostDrain(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The three 1441 recoils are spaced 166.67 apart (166.67, 333.33, 500.0). The three 1828
        // recoils follow at 1000.0, 1333.33 and 1700.0, while their fifth argument falls from
        // 0.625 to 0.0625. In a parallel group the push order does not set timing; only these
        // offsets and each helper's own length do.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1441, 1, 0x0E, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1441, 2, 0x0E, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1441, 1, 0x0E, 500.0f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1828, 1, 0x0E, 1000.0f, 0.625f, user))
                .push(createHitRecoilAnimation((short)1828, 2, 0x0E, 1333.3334f, 0.390625f, user))
                .push(createHitRecoilAnimation((short)1828, 1, 0x0E, 1700.0f, 0.0625f, user))

                .push(playAutoEffect(0x1B8))
                .push(playAutoEffect(0x1B9))

                .push(buildEffectTimeline(0x1B8, 0, 9, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x1B8, 1, 9, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1B8, 2, 9, 8, 0.0f, 1.0f))

                .push(buildEffectTimeline(0x1B9, 0, 9, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x1B9, 1, 9, 8, 0.0f, 1.0f))
            .end()
            .beginParallel()                
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
