/*
 * Builds and starts a tween timeline for the given PartyPokemon and hands it to the battle scene.
 * It opens with a slide-in and a material tween together. A second block starts recoils, delayed
 * callbacks and four effect calls at once and, 0.6 later, five more effect calls with alpha and
 * scale. A closing block reverses the material tween, returns and fades alpha.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RadialBurstIntro extends BattleAnimation {
    public RadialBurstIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The material calls mirror each other, 0, 0.625 at the start and 0.625, 0 at the end,
        // both with 0.075, so keep them mirrored when editing. The effect calls split by their
        // fifth argument: second arguments 4 to 7 pass 1 and start with the block, while 0 to 3
        // and 8 pass 0.5 and wait for the 0.6 pause.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(tweenMaterialsForType(2, 0f, 0.625f, 0.075f, 0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1410, 1, 16, 0f, 0.9921875f, user))
                .push(createDelayedCallback(1, 0, -500, 500, 0f, 560f))
                .push(createHitRecoilAnimation((short) 1445, 2, 16, 0f, 0.625f, user))
                .push(createDelayedCallback(2, 0, -500, 500, 0f, 592f))
                .push(createHitRecoilAnimation((short) 2011, 2, 16, 616.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1423, 1, 16, 1000f, 0.9921875f, user))
                .push(playAutoEffect(715))
                .push(buildEffectTimeline(715, 6, 11, 8, 1f, 1f))
                .push(buildEffectTimeline(715, 5, 11, 8, 1f, 1f))
                .push(buildEffectTimeline(715, 7, 11, 8, 1f, 1f))
                .push(buildEffectTimeline(715, 4, 11, 8, 1f, 1f))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(715, 0, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(715, 1, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(715, 3, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(715, 8, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(715, 2, 11, 8, 0.5f, 1f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                    .end()
                .end()
            .end()
            .beginParallel().end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.625f, 0f, 0.075f, 0))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // BattleAnimation.self() is called only after the timeline has been started and handed
        // over.
        return super.self();
    }
}
