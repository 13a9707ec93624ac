package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShadowBurst extends BattleAnimation {

    public ShadowBurst(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // createSlideInAnimation has no group of its own here, so it starts together with the
        // recoils and effects. The nine buildEffectTimeline calls on 0x2AD use second arguments 0
        // to 8 in three waves: 1, 4, 7 at once; 2, 5, 8 after 0.4; and 0, 3, 6 after 0.8. In each
        // wave the middle call gets 0.25 where the other two get 0.0. The recoil offsets 166.67,
        // 500.0 and 833.33 repeat for both 1412 and 1445, a 333.33 step.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(playAutoEffect(0x2AD))
                
                .push(createSlideInAnimation(1, 0.25f))

                .push(createHitRecoilAnimation((short)1412, 1, 0x10, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1412, 1, 0x10, 500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1412, 1, 0x10, 833.33331f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1445, 2, 0x10, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1445, 2, 0x10, 500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1445, 2, 0x10, 833.33331f, 0.9921875f, user))

                .push(createDelayedCallback(1, 1, 127, 0, 1920.0f, 160.0f))
                .push(createDelayedCallback(2, 1, 127, 0, 1920.0f, 16.0f))
                .push(createDelayedCallback(2, 0, -500, 200, 0.0f, 3200.0f))

                .push(buildEffectTimeline(0x2AD, 1, 11, 8, 0.0f, 1.0f))
                .push(buildEffectTimeline(0x2AD, 4, 11, 8, 0.25f, 1.0f))
                .push(buildEffectTimeline(0x2AD, 7, 11, 8, 0.0f, 1.0f))

                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                        .push(createAlphaAnimation(0x10, 1))
                        .push(createScaleAnimation(0x10, 2, 0.016f, 0.032f, 0.3000488257408142f, -0.10009765625f, 10))
                        .push(buildEffectTimeline(0x2AD, 2, 11, 8, 0.0f, 1.0f))
                        .push(buildEffectTimeline(0x2AD, 5, 11, 8, 0.25f, 1.0f))
                        .push(buildEffectTimeline(0x2AD, 8, 11, 8, 0.0f, 1.0f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(buildEffectTimeline(0x2AD, 0, 11, 8, 0.0f, 1.0f))
                        .push(buildEffectTimeline(0x2AD, 3, 11, 8, 0.25f, 1.0f))
                        .push(buildEffectTimeline(0x2AD, 6, 11, 8, 0.0f, 1.0f))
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
