/*
 * Builds and starts a battle animation timeline: a slide-in with 0.6 as its second argument, then
 * a parallel group of hit-recoil, effect 339, alpha and scale tweens, then a fade group, then an
 * empty group. There is no return tween in this animation.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class TwinFlashAnimation extends BattleAnimation {

    public TwinFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The hit-recoil pair with second argument 3 sits at fourth arguments 0 and 1666.67, and
        // the two 1462 calls sit at 0 and 1000. The 0.6 pause makes the fade group last at least
        // 0.6 even if the alpha tween is shorter.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1418, 3, 14, 0.0f, 0.625f, user))
                .push(createHitRecoilAnimation((short) 1376, 3, 14, 1666.6666f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 1462, 1, 14, 0.0f, 0.9765625f, user))
                .push(createHitRecoilAnimation((short) 1462, 1, 14, 1000.0f, 0.9765625f, user))
                .push(playAutoEffect(339))
                .push(buildEffectTimeline(339,0,9,8,0.4f,1.0f))
                .push(buildEffectTimeline(339,1,9,8,0.4f,1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16,2,0.016f,0.032f,0.19995117f,-0.19995117f,1))
                .end()
                .beginParallel()
                .pushPause(0.6f)
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
