/*
 * Plays a three-stage battle animation for the given party member on one tween-engine timeline.
 * The first block slides in and schedules four recoil calls. The second triggers effect 271 with
 * two effect timelines plus alpha and scale tweens. The third returns and calls
 * createAlphaAnimation(16, 0).
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShortScene extends BattleAnimation {

    public ShortScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three 1358 recoils differ only in their fourth and fifth arguments, 1250, 1500, 1750
        // paired with 254/256, 120/256 and 40/256: a falling series from about 0.99 to about 0.16.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                    .push(createHitRecoilAnimation((short) 1786, 1, 14, 600,   254f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1358, 2, 14, 1250,  254f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1358, 2, 14, 1500,  120f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1358, 2, 14, 1750,  40f / 256f,  user))
                .end()
                .beginParallel()
                    .push(playAutoEffect(271))
                    .push(buildEffectTimeline(271, 0, 9, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(271, 1, 9, 8, 0.5f, 1f))
                    .push(createAlphaAnimation(16, 1))
                    .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.30004883f, -0.30004883f, 1))
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
