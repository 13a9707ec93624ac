/*
 * Builds and runs a staged tween-engine timeline for one party member. An opening parallel block
 * holds slide, alpha, recoil, effect and move calls, and a closing block sets alpha for 14 to 0
 * and returns. self() starts the timeline on the tween manager and registers it with the battle
 * scene before deferring to the superclass.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class FadeOutSequence extends BattleAnimation {

    public FadeOutSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The six buildEffectTimeline calls share effect 597 and every other argument except the
        // index, which runs from 0 to 5, so they play side by side. Only the move call is held
        // back, by a 0.2 pause in its own nested sequence.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4F))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short)1720, 1, 16, 333.33334F, 0.9921875F, user))
                .push(createHitRecoilAnimation((short)1458, 2, 16, 416.66666F, 0.859375F, user))
                .push(playAutoEffect(597))
                .push(buildEffectTimeline(597, 0, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(597, 1, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(597, 2, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(597, 3, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(597, 4, 11, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(597, 5, 11, 8, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(0.2F)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 3))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4F))
                .end()
                .beginParallel()
                .end();

        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
