/*
 * Plays a fixed battle-scene animation for one party member: self() builds a five-step Universal
 * Tween Engine sequence from BattleAnimation helpers, stores it in mainTimeline, starts it on the
 * manager from getTweenManager() and gives it to battleScene.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SpotlightSequence extends BattleAnimation
{
    public SpotlightSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // No step contains a pause, so every child of a group starts together and the next group
        // waits for the longest of them. The color call in step three takes third and fourth
        // arguments 0.8125, 0, the reverse of the 0, 0.8125 in step two. Two recoils with
        // different first arguments share the fourth argument 0.0.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
                .beginParallel()
                .push(playAutoEffect(0x159))
                .push(buildEffectTimeline(0x159, 0, 0x0B, 8, 0.5f, 0.5f))
                .push(buildEffectTimeline(0x159, 1, 0x0B, 8, 0.5f, 0.5f))
                .push(createColorAnimation(16, 0.5f, 0.0f, 0.8125f, 0x7BDE))
                .push(createHitRecoilAnimation((short) 0x6B6, 1, 16, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x59E, 2, 16, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x5B7, 2, 16, 500, 0.9375f, user))
                .push(createDelayedCallback(2, 1, 120, 0, 1280, 320))
                .push(createDelayedCallback(2, 0, 2500, -1500, 320, 1760))
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 0.5f, 0.8125f, 0.0f, 0x7BDE))
                .push(createAlphaAnimation(16, 1))
                .push(createScaleAnimation(16, 2, 0.016f, 0.032f, 0.050048828f, -0.050048828f, 4))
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
