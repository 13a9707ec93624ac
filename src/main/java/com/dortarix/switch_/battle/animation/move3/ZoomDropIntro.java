/*
 * Builds, starts and hands to the battle scene a tween timeline for the given PartyPokemon. It
 * opens with a slide-in and a material tween, then a block of recoils, delayed callbacks and two
 * effect calls. The third block switches background and flags, starts a camera tween and an effect
 * call, and after 0.6 a second slide-in. The fourth runs another camera tween with alpha, recoils
 * and a move tween, and the last undoes flags and material and returns.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ZoomDropIntro extends BattleAnimation {
    public ZoomDropIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // createCameraTween is called twice with the same arguments except the last, 1.12 then
        // 1.6, each in its own block, so the second begins only after every child of the third
        // block ends. The third block sets flags 0 and 1 to false and flag 2 to true, the last
        // block restores them, and it also reverses the material arguments 0, 0.8125. Keep those
        // pairs matched. Effect calls 0 to 2 pass 9 as third argument and call 3 passes 11, while
        // call 2 alone passes 11 as fourth.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(tweenMaterialsForType(2, 0f, 0.8125f, 0.075f, 0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1707, 1, 14, 0f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1833.3334f, 0f, user))
                .push(createDelayedCallback(1, 0, 0, 3000, 0f, 1760f))
                .push(createDelayedCallback(1, 1, 80, 0, 1280f, 480f))
                .push(createHitRecoilAnimation((short) 1966, 1, 14, 1850f, 0.546875f, user))
                .push(createHitRecoilAnimation((short) 1707, 2, 14, 1850f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 2833.3333f, 0f, user))
                .push(createDelayedCallback(2, 1, 127, 0, 2560f, 160f))
                .push(playAutoEffect(586))
                .push(buildEffectTimeline(586, 0, 9, 8, 0.5f, 1f))
                .push(buildEffectTimeline(586, 1, 9, 8, 0.5f, 1f))
            .end()
            .beginParallel()
                .push(createBackgroundTween(6))
                .push(createSetFlagTween(1, false))
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(2, true))
                .push(createCameraTween(4, -20, 0, 1.12f))
                .push(buildEffectTimeline(586, 2, 9, 11, 0.5f, 1f))
                .beginSequence()
                    .pushPause(0.6f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createCameraTween(4, -20, 0, 1.6f))
                .push(buildEffectTimeline(586, 3, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createHitRecoilAnimation((short) 1785, 1, 16, 0f, 0.3125f, user))
                .push(createHitRecoilAnimation((short) 1686, 2, 16, 0f, 0.9921875f, user))
                .push(createMoveAnimation(16, 2, 0f, 0.032f, 0.60009766f, 0f, 8))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createSetFlagTween(1, true))
                .push(createSetFlagTween(0, true))
                .push(createSetFlagTween(2, false))
                .push(tweenMaterialsForType(2, 0.8125f, 0f, 0.075f, 0))
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Returns the BattleAnimation.self() result after the new timeline is started.
        return super.self();
    }
}
