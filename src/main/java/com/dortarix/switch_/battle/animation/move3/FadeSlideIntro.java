/*
 * Builds one tween timeline for the given PartyPokemon, starts it and hands it to the battle
 * scene. Its sequence runs a slide-in block alone, then a block where recoil, callback and effect
 * tweens start together while two pause-led sub-sequences delay more effects, then a closing block
 * that fades alpha and returns. mainTimeline, battleScene and user are fields inherited from
 * BattleAnimation.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeSlideIntro extends BattleAnimation {
    public FadeSlideIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // A new Timeline replaces mainTimeline on every call. In the second block the pauses
        // stagger the effect calls: buildEffectTimeline with second argument 3 starts at 0,
        // argument 1 at 0.04, and arguments 2 and 0, together with the alpha and scale tweens, at
        // 0.14. The closing block waits until the longest of these ends.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1425, 1, 16, 0f, 0.859375f, user))
                .push(createDelayedCallback(1, 1, 110, 0, 800f, 160f))
                .push(createHitRecoilAnimation((short) 1376, 1, 16, 1000f, 0f, user))
                .push(createDelayedCallback(1, 0, 0, 3000, 0f, 320f))
                .push(createHitRecoilAnimation((short) 1421, 2, 16, 333.33334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 500f, 0.9375f, user))
                .push(playAutoEffect(349))
                .push(buildEffectTimeline(349, 3, 11, 8, 0.5f, 1f))
                .beginSequence()
                    .pushPause(0.04f)
                    .beginParallel()
                        .push(buildEffectTimeline(349, 1, 11, 8, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.14f)
                    .beginParallel()
                        .push(buildEffectTimeline(349, 2, 11, 8, 0.5f, 1f))
                        .push(buildEffectTimeline(349, 0, 11, 8, 0.5f, 1f))
                        .push(createAlphaAnimation(16, 1))
                        .push(createScaleAnimation(16, 2, 0.016f, 0.048f, -0.19995117f, 0.19995117f, 1))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
