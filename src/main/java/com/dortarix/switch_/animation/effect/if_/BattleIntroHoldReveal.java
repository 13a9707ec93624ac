/*
 * Plays a battle intro for one party member that holds between phases. A step made only of
 * pushPause(0.6) waits 0.6 and does nothing else. The steps run as: hold, material ramp up,
 * recoils with effect 531, hold, colour rise with more sub-effects and recoils, then colour and
 * material back down. The last group also holds for at least 0.6.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class BattleIntroHoldReveal extends BattleAnimation {

    /**
     * The user is kept by BattleAnimation and passed to the four recoil calls.
     */
    public BattleIntroHoldReveal(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6F)
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0F, 0.75F, 0.025F, 0))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1782, 1, 14, 0.0F, 0.9375F, user))
                .push(createHitRecoilAnimation((short) 1782, 2, 14, 250.0F, 0.625F, user))
                .push(playAutoEffect(531))
                .push(buildEffectTimeline(531, 0, 9, 8, 0.4F, 1.0F))
                .beginSequence()
                .pushPause(0.24F)
                .beginParallel()
                .push(buildEffectTimeline(531, 2, 9, 8, 0.4F, 1.0F))
                .push(buildEffectTimeline(531, 1, 9, 8, 0.4F, 1.0F))
                .end()
                .end()
                .end()
                .beginParallel()
                .pushPause(0.6F)
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 0.25F, 0.0F, 0.625F, 32767))
                .push(buildEffectTimeline(531, 4, 11, 8, 0.4F, 1.0F))
                .push(buildEffectTimeline(531, 3, 11, 8, 0.4F, 1.0F))
                .push(createHitRecoilAnimation((short) 1452, 2, 16, 166.66667F, 0.859375F, user))
                .push(createHitRecoilAnimation((short) 1358, 1, 16, 666.6667F, 0.46875F, user))
                .end()
                .beginParallel()
                .push(createColorAnimation(16, 0.25F, 0.625F, 0.0F, 32767))
                .push(tweenMaterialsForType(4, 0.75F, 0.0F, 0.025F, 0))
                .pushPause(0.6F)
                .end()
                .beginParallel()
                .end();

        // start() fixes the timeline, and no child can be pushed after this.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
