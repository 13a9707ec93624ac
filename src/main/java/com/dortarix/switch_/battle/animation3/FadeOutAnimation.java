/*
 * Builds a short tween timeline for the party member. Stage one slides in, raises material type 4
 * from 0.0 to 0.75 with 0.1 as the fourth argument, and plays effect 407 alongside hit-recoil and
 * delayed-callback calls. Stage two takes type 4 back from 0.75 to 0.0, and an empty stage ends
 * the sequence.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeOutAnimation extends BattleAnimation {

    public FadeOutAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The 0.6 pause in stage two keeps that stage at least 0.6 long, even if the material
        // tween ends sooner.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.6f)).push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.1f, 0))
                .push(createHitRecoilAnimation((short) 1680, 2, 14, 166.66667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 14, 2000.0f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 90, 0, 1280.0f, 640.0f))
                .push(playAutoEffect(407))
                .push(buildEffectTimeline(407, 0, 0, 0, 0.5f, 1.0f))
                .end()

                .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.075f, 0))
                .pushPause(0.6f)
                .end()

                .beginParallel()
                .end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
