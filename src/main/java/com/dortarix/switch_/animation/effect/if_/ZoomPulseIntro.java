/*
 * Slides in, runs recoil calls, staggered 655 effects, alpha and move calls, and then fades back
 * for the PartyPokemon passed in. self() builds these into the inherited mainTimeline, starts it
 * on the inherited tween manager, and registers it with the battle scene.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ZoomPulseIntro extends BattleAnimation {

    public ZoomPulseIntro(PartyPokemon user) {
        super(user);
    }

    /**
     * The closing step pairs createAlphaAnimation(16, 0) with the earlier (16, 1) call, and
     * tweenMaterialsForType(4, 0.75f, 0.0f, ...) with step one's 0.0f, 0.75f order, alongside a
     * 0.4 return.
     */
    @Override
    public BattleAnimation self() {
        // Step two's nested sequences open groups at 0.12, 0.32, 1.32 and 1.72. The 0.32 group
        // holds its own 0.25 pause beside four recoil calls and createAlphaAnimation(16, 1), so it
        // ends no sooner than 0.57 into the step. The 1.72 group runs a move and the index-3 655
        // effect, so the step lasts at least 1.72 plus the longer of those two.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, 0.3f))
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.05f, 0))
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short) 1672, 1, 14, 0.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1250.0f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1467, 2, 14, 333.33334f, 0.9921875f, user))
                .push(createDelayedCallback(2, 1, 127, 0, 1120.0f, 160.0f))
                .push(playAutoEffect(655))
                .push(buildEffectTimeline(655, 0, 9, 8, 0.5250244f, 1.0f))
                .push(buildEffectTimeline(655, 1, 9, 8, 0.5750122f, 1.0f))
                .beginSequence()
                    .pushPause(0.12f)
                    .beginParallel()
                        .push(buildEffectTimeline(655, 2, 9, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(655, 0, 9, 8, 0.5250244f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(0.32f)
                    .beginParallel()
                        .pushPause(0.25f)
                        .push(createHitRecoilAnimation((short) 1423, 1, 16, 1350.0f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1423, 2, 16, 1433.3334f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1423, 1, 16, 1516.6666f, 0.9921875f, user))
                        .push(createHitRecoilAnimation((short) 1423, 2, 16, 1616.6666f, 0.9921875f, user))
                        .push(createAlphaAnimation(16, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.32f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.3f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.72f)
                    .beginParallel()
                        .push(createMoveAnimation(16, 2, 0.0f, 0.032f, 0.30004883f, 0.0f, 3))
                        .push(buildEffectTimeline(655, 3, 11, 8, 0.5f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.05f, 0))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
