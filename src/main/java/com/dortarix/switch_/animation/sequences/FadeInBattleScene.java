/*
 * Builds one move's animation as a tween sequence, starts it on the inherited tween manager and
 * gives it to the battle scene. One parallel block runs the slide-in, recoils, two delayed
 * callbacks, an alpha fade-in and a move. A second parallel then fades alpha channel 14 out.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class FadeInBattleScene extends BattleAnimation {
    public FadeInBattleScene(PartyPokemon user){
        super(user);
    }

    @Override
    public BattleAnimation self(){
        // The recoil pairs for second arguments 1 and 2 both run from 0 to 1833.33. The two
        // callbacks differ only in their first and third arguments. The pushPause(0.6) in the
        // second block makes that block last at least 0.6 without delaying the fade-out.
        mainTimeline = Timeline.createSequence()

            .beginParallel().push(createSlideInAnimation(0, 0.6f))
            .push(createHitRecoilAnimation((short)1417, 1, 16, 0,          0.9375f,   user))
            .push(createHitRecoilAnimation((short)1418, 2, 16, 0,          0.859375f, user))
            .push(createHitRecoilAnimation((short)1376, 1, 16, 1833.3334f, 0,         user))
            .push(createHitRecoilAnimation((short)1376, 2, 16, 1833.3334f, 0,         user))
            .push(createDelayedCallback(1, 1, 120, 0, 960f, 800f))
            .push(createDelayedCallback(2, 1, 110, 0, 960f, 800f))
            .push(createAlphaAnimation(14, 1))
            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.30004883f, 12))

            .end().beginParallel()
            .push(createAlphaAnimation(14, 0))
            .pushPause(0.6f)
            .end().beginParallel()

            .end();

        // The timeline is started before the hand-off.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
