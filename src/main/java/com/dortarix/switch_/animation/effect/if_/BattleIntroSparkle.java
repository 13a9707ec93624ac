/*
 * Plays a two-step battle intro for one party member. Step one lasts at least 0.4. It runs two
 * recoils, alpha on 14, effect 281 and its sub-effects 0, 1 and 2, and at 0.8 a colour tween for
 * 14. Step two clears alpha and returns the user.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroSparkle extends BattleAnimation {

    /**
     * The user is passed to BattleAnimation and to both recoil calls.
     */
    public BattleIntroSparkle(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.4F)
                .push(createHitRecoilAnimation((short) 1358, 1, 14, 0.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short) 1471, 2, 14, 166.66667F, 0.9375F, user))
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(281))
                .push(buildEffectTimeline(281, 0, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(281, 1, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(281, 2, 9, 8, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(0.8F)
                .beginParallel()
                .push(createColorAnimation(14, 1.0F, 1.0F, 0.0F, 32767))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4F))
                .end()
                .beginParallel()
                .end();

        // start() runs after all pushes, because Timeline rejects children once it has started.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
