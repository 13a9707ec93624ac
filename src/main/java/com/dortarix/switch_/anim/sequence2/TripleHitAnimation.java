/*
 * Builds and starts a battle animation timeline whose three middle groups repeat the same
 * hit-recoil, effect 314 and scale tweens one after another. A slide-in comes before them, and a
 * return with alpha back to 0 comes after. Only the first repeat calls playAutoEffect(314) and
 * raises alpha; the second and third repeats lack those two calls.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class TripleHitAnimation extends BattleAnimation {

    public TripleHitAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Because the root is a sequence, each repeat starts only after the previous one's longest
        // tween ends, so the hits land three times in order. The effect timelines here pass 0.0 as
        // their fifth argument, where most such calls in these files pass 0.5.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1502, 1, 14, 300.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 300.0f, 0.703125f, user))
                .push(playAutoEffect(314))
                .push(createAlphaAnimation(14, 1))
                .push(buildEffectTimeline(314,0,9,8,0.0f,1.0f))
                .push(buildEffectTimeline(314,1,9,8,0.0f,1.0f))
                .push(createScaleAnimation(14,2,0.016f,0.096f,0.30004883f,-0.30004883f,1))

                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1502, 1, 14, 300.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 300.0f, 0.703125f, user))
                .push(buildEffectTimeline(314,0,9,8,0.0f,1.0f))
                .push(buildEffectTimeline(314,1,9,8,0.0f,1.0f))
                .push(createScaleAnimation(14,2,0.016f,0.096f,0.30004883f,-0.30004883f,1))

                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1502, 1, 14, 300.0f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 300.0f, 0.703125f, user))
                .push(buildEffectTimeline(314,0,9,8,0.0f,1.0f))
                .push(buildEffectTimeline(314,1,9,8,0.0f,1.0f))
                .push(createScaleAnimation(14,2,0.016f,0.096f,0.30004883f,-0.30004883f,1))
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                        .push(createAlphaAnimation(14, 0))
                        .end()
                        .beginParallel()
                        .end();
        mainTimeline.start(getTweenManager());
        // The scene receives the same timeline instance that was just started on the manager.
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
