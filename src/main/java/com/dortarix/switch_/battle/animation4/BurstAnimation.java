/*
 * Builds and starts one tween-engine timeline that plays this battle animation for its creator.
 * self() chains four steps in order: a 0.6 pause, a large parallel group whose members all start
 * together, a closing group that runs several of the earlier calls again with their values
 * reversed, and an empty group. The timeline is started on the inherited tween manager and handed
 * to the battle scene before the superclass's self() result is returned.
 */
package com.dortarix.switch_.battle.animation4;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BurstAnimation extends BattleAnimation {

    public BurstAnimation(PartyPokemon creator) {
        super(creator);
    }

    @Override
    public BattleAnimation self() {
        // Offsets inside the main group come only from its nested sequences. The slide-in waits
        // 0.6 after the group begins, so it starts 0.6 + 0.6 = 1.2 after the timeline starts. The
        // move, effect, alpha and color set starts at 0.6 + 1.2 = 1.8. The closing group begins
        // only once the longest member of the main group has ended. There tweenMaterialsForType
        // and createColorAnimation run with their second and third values swapped (0f,1f becomes
        // 1f,0f), and createAlphaAnimation goes from 1 back to 0.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()

                .beginParallel()
                .push(tweenMaterialsForType(4, 0f, 1f, 0.075f, 0))
                .push(createHitRecoilAnimation((short) 0x059F, 1, 16, 166.66667f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 0x06B5, 2, 16, 0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x0560, 2, 16, 1333.3334f, 0f, user))
                .push(createDelayedCallback(2, 0, 0, 1000, 0.0f, 320.0f))
                .push(createDelayedCallback(2, 0, 1000, 0, 640.0f, 480.0f))
                .push(createDelayedCallback(2, 1, 0, 120, 0.0f, 480.0f))
                .push(createDelayedCallback(2, 1, 120, 0, 640.0f, 640.0f))
                .push(createHitRecoilAnimation((short) 0x05D0, 1, 16, 1333.3334f, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 0x06A4, 2, 16, 1333.3334f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 0x05D0, 1, 16, 1666.6666f, 0.703125f, user))
                .push(createHitRecoilAnimation((short) 0x06A4, 2, 16, 1666.6666f, 0.9375f, user))
                .push(playAutoEffect(0x16A))
                .push(buildEffectTimeline(0x16A, 1, 9, 11, 0.5f, 1f))
                .push(buildEffectTimeline(0x16A, 2, 9, 11, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .end()
                .end()
                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032f, 0.032f, 0.5f, 0f, 4))
                .push(buildEffectTimeline(0x16A, 0, 11, 8, 0.5f, 1f))
                .push(createAlphaAnimation(16, 1))
                .push(createColorAnimation(16, 1f, 0f, 0.75f, 0x7FFF))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 1f, 0.75f, 0f, 0x7FFF))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 1f, 0f, 0.075f, 0))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();

        // Timeline.start(manager) adds the timeline to the manager, so the scene receives one the
        // manager is already updating.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
