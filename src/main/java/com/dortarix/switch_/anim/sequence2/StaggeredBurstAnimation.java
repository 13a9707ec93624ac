/*
 * Builds and starts a battle animation timeline: a 0.6 pause, then a parallel group of effect 210,
 * hit-recoil, callback, slide-in, alpha and scale tweens, then a return with alpha back to 0, then
 * an empty group. Here the slide-in runs inside the main group rather than before it.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class StaggeredBurstAnimation extends BattleAnimation {

    public StaggeredBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three hit-recoil calls with first argument 1420 are spaced 166.67 apart in their
        // fourth argument: 166.67, 333.33 and 500. Effect index 1 starts with the group, while
        // index 0, the slide-in, the alpha and the scale start 0.2 later.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(playAutoEffect(210))
                .push(createHitRecoilAnimation((short) 1445, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1376, 1, 14, 833.3333f, 0.0f, user))
                .push(createDelayedCallback(1, 0, 0, 2000, 0.0f, 640.0f))
                .push(createDelayedCallback(1, 1, 115, 0, 480.0f, 320.0f))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 166.66667f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 333.33334f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 1420, 2, 16, 500.0f, 0.859375f, user))
                .push(buildEffectTimeline(210,1,9,11,0.5f,1.0f))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(buildEffectTimeline(210,0,11,11,0.5f,1.0f))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16,2,0.016f,0.032f,0.30004883f,-0.19995117f,3))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();
        // The chain is complete before the timeline starts, because the tween engine refuses any
        // push once a timeline is started.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
