package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SimpleFadeAnimation extends BattleAnimation {

    public SimpleFadeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect 154 and its recoil start together between two 0.6 pauses. The sequence lasts 1.2
        // plus the longest of those three tweens, and the final empty parallel adds nothing.
        mainTimeline = Timeline.createSequence()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .push(playAutoEffect(154))

                .push(buildEffectTimeline(154, 0, 9, 8, 0.4f, 0.25f))

                .push(createHitRecoilAnimation((short) 1558, 1, 14, 0.0f, 0.9921875f, user))

                .end()

                .beginParallel()

                .pushPause(0.6f)

                .end()

                .beginParallel()

                .end();

        mainTimeline.start(getTweenManager());
        battleScene.trackTimeline(mainTimeline);
        return super.self();
    }
}
