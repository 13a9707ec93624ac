package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SparkleFade extends BattleAnimation {

    public SparkleFade(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The two createDelayedCallback calls differ only in their first argument (1 and 2). Each
        // pair of recoils shares an offset: 0.0 for 1417 and 1483, and 1583.33 for 1358 and 1471.
        // The pause beside the closing color call makes that group last at least 0.6, even if the
        // color helper is shorter.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1417, 1, 0x0E, 0.0f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1376, 1, 0x0E, 1500.0f, 0.0f, user))
                
                .push(createDelayedCallback(1, 0, -1000, 3000, 0.0f, 1440.0f))
                
                .push(createHitRecoilAnimation((short)1483, 2, 0x0E, 0.0f, 0.9921875f, user))
                .push(createDelayedCallback(2, 0, -1000, 3000, 0.0f, 1440.0f))
                
                .push(createHitRecoilAnimation((short)1358, 1, 0x0E, 1583.3334f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1471, 2, 0x0E, 1583.3334f, 0.46875f, user))

                .push(playAutoEffect(0x170))
                
                .push(buildEffectTimeline(0x170, 0, 11, 9, 0.4f, 1.0f))
                .push(buildEffectTimeline(0x170, 1, 9, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(0x170, 2, 9, 8, 0.4f, 1.0f))
                
                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(createColorAnimation(0x0E, 0.25f, 0.0f, 0.75f, 32767))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createColorAnimation(0x0E, 0.25f, 0.75f, 0.0f, 32767))
                .pushPause(0.6f)
            .end()
            .beginParallel()
            .end();
        
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
