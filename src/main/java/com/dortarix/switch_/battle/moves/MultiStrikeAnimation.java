/*
 * Builds a single large parallel group for a multi-hit move and then a closing fade and return.
 * That group holds the slide-in, four recoils, the alpha fade-in, effect 592 and eight effect
 * layers. The timeline is started on the inherited tween manager and set as the battle scene's
 * action timeline.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class MultiStrikeAnimation extends BattleAnimation {
    public MultiStrikeAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first three recoils reuse 1452, with fourth arguments 0, 416.66666 and 666.6667, and
        // 1359 follows at 1666.6666. The effect layers are pushed in the order 0, 7, then 1 to 6,
        // but all start at once because they share a parallel group. The nested 1.7s pause holds
        // the move and scale tweens, whose arguments are identical, until late in that group.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createHitRecoilAnimation((short)1452, 1, 14, 0.0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1452, 2, 14, 416.66666f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1452, 1, 14, 666.6667f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1359, 2, 14, 1666.6666f, 0.9375f, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(592))
                .push(buildEffectTimeline(592, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(592, 7, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(592, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(592, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(592, 3, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(592, 4, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(592, 5, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(592, 6, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                .pushPause(1.7f)
                .beginParallel()
                .push(createMoveAnimation(14, 2, 0.016f, 0.048f, 0.0f, 0.30004883f, 1))
                .push(createScaleAnimation(14, 2, 0.016f, 0.048f, 0.0f, 0.30004883f, 1))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(.4f))
                .end()
                .beginParallel()
                .end();
        // Starting registers the timeline with the manager, which then drives it on each update.
        mainTimeline.start(this.getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
