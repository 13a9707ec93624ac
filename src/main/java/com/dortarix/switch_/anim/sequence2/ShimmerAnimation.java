/*
 * Builds and starts a battle animation timeline: a slide-in, then a parallel group of scale, two
 * hit-recoil and effect 300 tweens, then a return with 0.25 as its argument, then an empty group.
 * This animation pushes no alpha tweens.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ShimmerAnimation extends BattleAnimation {


    public ShimmerAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect indices 2 and 3 start with the group, while indices 1, 0 and 4 start 0.04 later
        // through the nested sequence. The group ends when its longest child finishes, so the
        // return waits for all of them.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(createScaleAnimation(14,2,0.016f,0.096f,0.30004883f,-0.30004883f,1))
                .push(createHitRecoilAnimation((short) 1502, 1, 14, 250.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1358, 2, 14, 916.6667f, 0.859375f, user))
                .push(playAutoEffect(300))
                .push(buildEffectTimeline(300,2,9,8,0.5f,1.0f))
                .push(buildEffectTimeline(300,3,9,8,0.5f,1.0f))
                .beginSequence()
                .pushPause(0.04f)
                .beginParallel()
                .push(buildEffectTimeline(300,1,9,8,0.5f,1.0f))
                .push(buildEffectTimeline(300,0,9,8,0.5f,1.0f))
                .push(buildEffectTimeline(300,4,9,8,0.5f,1.0f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.25f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
