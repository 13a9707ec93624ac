/*
 * Builds and starts a battle animation timeline in four sequential groups. First comes a slide-in,
 * then a long parallel group of repeated hit-recoil pairs with effect 369, alpha, color, move and
 * scale tweens. Next a group reverses the color and returns with alpha back to 0, and an empty
 * group ends the sequence.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RepeatedFlashAnimation extends BattleAnimation {

    public RepeatedFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The twelve hit-recoil calls alternate between first arguments 1418 and 1376. The 1418
        // calls sit at fourth arguments 0, 200, 400, 600, 800 and 1000, and each 1376 follows its
        // 1418 by 166.67, giving 166.67 through 1166.67. The color, move and scale tweens wait 0.2
        // into the second group. The later color call swaps the earlier one's third and fourth
        // arguments, running 0.625 back to 0.0.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1418, 1, 14, 0.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 166.66667f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1418, 1, 14, 200.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 366.66666f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1418, 1, 14, 400.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 566.6667f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1418, 1, 14, 600.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 766.6667f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1418, 1, 14, 800.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 966.6667f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1418, 1, 14, 1000.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 1166.6666f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 0, 3000, 320.0f, 1600.0f))
                .push(playAutoEffect(369))
                .push(buildEffectTimeline(369, 0, 9,8,0.5f,1.0f))
                .push(createAlphaAnimation(14, 1))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createColorAnimation(14,1.0f,0,0.625f,31))
                .push(createMoveAnimation(14,2,0.016f,0.016f,0.19995117f,0.0f,4))
                .push(createScaleAnimation(14,2,0.016f,0.16f,0.100097656f,-0.100097656f,1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createColorAnimation(14,1.0f,0.625f,0.0f,31))
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel()
                .end();
        // Starting builds the timeline, after which the tween engine refuses further pushes, so
        // this call must follow the whole chain.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
