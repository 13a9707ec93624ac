/*
 * Plays a four-stage battle animation for the given party member on one tween-engine timeline. The
 * stages are a slide-in alone, then seven recoils with createAlphaAnimation(14, 1), then effect
 * 370 with one effect timeline, then the return with createAlphaAnimation(14, 0).
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ThrowsScene extends BattleAnimation {

    public ThrowsScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Six 1452 recoils alternate the second argument between 1 and 2 while the fourth steps by
        // 333.33334 from 0 to 1666.6666. Only the 1723 call passes 0 as its second argument.
        // Because effect 370 has a block of its own, it starts only after every recoil and alpha
        // tween above it ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1723, 0, 14, 500,        220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1452, 1, 14, 0,          220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1452, 2, 14, 333.33334f, 220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1452, 1, 14, 666.6667f,  220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1452, 2, 14, 1000,       220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1452, 1, 14, 1333.3334f, 220f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1452, 2, 14, 1666.6666f, 220f / 256f, user))
                    .push(createAlphaAnimation(14, 1))
                .end()
                .beginParallel()
                    .push(playAutoEffect(370))
                    .push(buildEffectTimeline(370, 0, 9, 8, 0.5f, 1f))
                .end()
                .beginParallel()
                    .push(createReturnAnimation(0.4f))
                    .push(createAlphaAnimation(14, 0))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
