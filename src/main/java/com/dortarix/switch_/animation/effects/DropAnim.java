/*
 * Plays one move's battle animation as a two-stage tween-engine sequence, which is stored in
 * mainTimeline, started on the inherited tween manager and given to battleScene before the base
 * self() result is returned.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DropAnim extends BattleAnimation {
    public DropAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Everything in stage one starts together. The four 1358 hit calls are spaced 500 apart,
        // from 500 to 2000, and their last argument falls from 0.9375 to 0.078125. Stage two
        // repeats the materials call with 0 and 0.375 swapped and pairs it with a 0.6 pause, so
        // that stage lasts at least 0.6 even when the tween is shorter.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0,0.6f))
                .push(tweenMaterialsForType(4, 0, 0.375f, 0.100000001f, 990))
                .push(createHitRecoilAnimation((short)1495,1,0xe, 0, 0.8984375f, user))
                .push(createHitRecoilAnimation((short)1358,2,0xe, 500f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1358,1,0xe,1000f,0.3125f, user))
                .push(createHitRecoilAnimation((short)1358,1,0xe,1500f,0.234375f, user))
                .push(createHitRecoilAnimation((short)1358,1,0xe,2000f,0.078125f, user))
                .push(playAutoEffect(0x198))
                .push(buildEffectTimeline(0x198,0,0xfffff000, 0, 0.75f, 1))
                .push(buildEffectTimeline(0x198,1,0xfffff000, 0, 0.75f, 1))
                .push(buildEffectTimeline(0x198,2,0xfffff000, 0, 0.75f, 1))
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.375f, 0, 0.100000001f, 990))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end()
        ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
