/*
 * Builds and plays a fixed tween timeline for one party member using helpers inherited from
 * BattleAnimation. self() stores it in mainTimeline, starts it on the manager from
 * getTweenManager(), gives it to battleScene and returns the base result. The closing step repeats
 * the opening material tween with its second and third arguments swapped, passing 0.75 then 0
 * instead of 0 then 0.75.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeInSpriteSequence extends BattleAnimation
{
    public FadeInSpriteSequence(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Two delayed branches sit inside the first group: one starts its block 1.6 s into that
        // group, the other 2.0 s in. The four 0x58F recoils alternate their second argument
        // between 1 and 2, while the fourth steps by about 83.33, from 583.33 to 833.33. The
        // closing group starts only when the longest of these children ends.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(0, 0.4f)).push(tweenMaterialsForType(4, 0, 0.75f, 0.05f, 0)).push(createAlphaAnimation(14, 1)).push(createHitRecoilAnimation((short) 0x6B1, 1, 14, 0.0f, 0.9375f, user)).push(createHitRecoilAnimation((short) 0x560, 1, 14, 1416.6666f, 0.0f, user)).push(createDelayedCallback(1, 0, 0, 4000, 0, 1360)).push(playAutoEffect(0x24B))
                .push(buildEffectTimeline(0x24B, 1, 9, 8, 0.5f, 1.0f))
                .beginSequence().pushPause(1.6f)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.8f))
                .push(createHitRecoilAnimation((short) 0x5E6, 2, 16, 0, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 1, 16, 583.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 16, 666.6667f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 1, 16, 750, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x58F, 2, 16, 833.3333f, 0.9921875f, user))
                .push(createDelayedCallback(1, 1, 120, 0, 640, 480))
                .push(buildEffectTimeline(0x24B, 0, 9, 11, 0.5f, 1.0f))
                .end().end()
                .beginSequence().pushPause(2.0f).beginParallel().push(buildEffectTimeline(0x24B, 2, 0x0B, 8, 0.5f, 1.0f)).push(createAlphaAnimation(16, 1)).push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0, 3)).end().end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.75f, 0, 0.05f, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
