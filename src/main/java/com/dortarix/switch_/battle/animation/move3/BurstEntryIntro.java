/*
 * Builds one Universal Tween Engine timeline for the given PartyPokemon, starts it and passes it
 * to the battle scene. The timeline is a sequence of parallel blocks: each block starts when the
 * previous block's longest child has finished, and everything inside a block begins together. The
 * first block layers slide, recoil, alpha, color, material and effect tweens, four short material
 * blocks follow one at a time, and the last block offsets five sub-sequences with pauses. The
 * fields used here, mainTimeline, battleScene and user, are inherited from BattleAnimation.
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BurstEntryIntro extends BattleAnimation {
    /**
     * Only forwards the user to BattleAnimation; no tween is built until self() runs.
     */
    public BurstEntryIntro(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The second and third tweenMaterialsForType arguments swap between blocks, 0 and 0.5 then
        // 0.5 and 0, so the four steps from the first block onward alternate and end on the pair
        // that closes at 0. In the last block each pushPause shifts its sub-sequence, so its
        // tweens start 0.32, 0.52, 0.72, 0.92 and 1.32 after that block begins, and the block
        // lasts at least 1.32 plus the length of the return animation.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short) 1589, 1, 14, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1654, 2, 14, 0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1489, 1, 14, 1333.3334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1438, 2, 14, 1666.6666f, 0.9921875f, user))
                .push(createAlphaAnimation(14, 1))
                .push(createColorAnimation(14, 0.5f, 0f, 0.875f, 13014))
                .push(playAutoEffect(680))
                .push(buildEffectTimeline(680, 0, 9, 8, 0.5f, 1f))
                .push(createColorAnimation(14, 0.5f, 0.875f, 0f, 13014))
                .push(tweenMaterialsForType(2, 0f, 0.5f, 0.025f, 32767))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.5f, 0f, 0.025f, 32767))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0f, 0.5f, 0.025f, 32767))
            .end()
            .beginParallel()
                .push(tweenMaterialsForType(2, 0.5f, 0f, 0.025f, 32767))
            .end()
            .beginParallel()
                .beginSequence()
                    .pushPause(0.32f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                        .push(buildEffectTimeline(680, 0, 11, 8, 0.5f, 0.5f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.52f)
                    .beginParallel()
                        .push(buildEffectTimeline(680, 2, 11, 8, 0.5f, 1f))
                        .push(createHitRecoilAnimation((short) 1420, 1, 16, 0f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1420, 2, 16, 116.666664f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1420, 1, 16, 216.66667f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1420, 2, 16, 366.66666f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1420, 1, 16, 500f, 0.9921875f, user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.72f)
                    .beginParallel()
                        .push(buildEffectTimeline(680, 1, 11, 8, 0.5f, 1f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.92f)
                    .beginParallel()
                        .push(createScaleAnimation(16, 2, 0f, 0.064f, -0.19995117f, 0.19995117f, 2))
                        .push(createAlphaAnimation(14, 0))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.32f)
                    .beginParallel()
                        .push(createReturnAnimation(0.4f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .end()
        ;

        // Start on the tween manager and hand the timeline to the battle scene
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        // Runs last, so BattleAnimation.self() sees mainTimeline already holding the new, started
        // timeline.
        return super.self();
    }
}
