/*
 * Builds and starts a battle animation timeline in four sequential groups: a 0.6 pause, a busy
 * parallel group, a return with alpha back to 0, and an empty group. The busy group layers effect
 * 273 timelines and hit-recoil tweens at staggered offsets. Once built, the timeline is started on
 * the inherited tween manager and set as the battle scene's action timeline.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DoubleBeatAnimation extends BattleAnimation {


    public DoubleBeatAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The three nested sequences start together with their group and pause 0.4, 0.52 and 0.62,
        // so their inner groups begin at those offsets, and the group lasts until the latest of
        // them ends. As a result, effect index 1 of 273 is built three times, and the last of
        // these passes 0.25 instead of 0.5 as its fifth argument.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end().beginParallel()
                .push(createHitRecoilAnimation((short) 1426, 1, 16, 0.0f, 0.9375f, user))
                .push(playAutoEffect(273))
                .push(buildEffectTimeline(273,0,9,11,0.5f,1.0f))
                .beginSequence()
                    .pushPause(0.4f)
                    .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(createHitRecoilAnimation((short) 1426, 1, 16, 333.33334f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short) 1407, 2, 16, 333.33334f, 0.625f, user))
                    .push(createHitRecoilAnimation((short) 1376, 2, 16, 1500.0f, 0.0f, user))
                    .push(createDelayedCallback(2, 1, 120, 0, 480.0f, 960.0f))
                    .push(buildEffectTimeline(273,1,11,8,0.5f,1.0f))
                    .end()
                .end()
                .beginSequence()
                .pushPause(0.52f)
                .beginParallel()
                .push(buildEffectTimeline(273,1,11,8,0.5f,1.0f))
                .end()
                .end()
                .beginSequence()
                .pushPause(0.62f)
                .beginParallel()
                    .push(buildEffectTimeline(273,1,11,8,0.25f,1.0f))
                    .push(createAlphaAnimation(16,1))
                    .push(createScaleAnimation(16,2,0.016f,0.032f,0.30004883f,-0.30004883f,1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .push(createAlphaAnimation(16, 0))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
