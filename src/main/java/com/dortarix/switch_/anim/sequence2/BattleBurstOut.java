/*
 * Runs one battle animation as a tween-engine timeline of five parallel groups, one after another.
 * The groups are: slide-in; then effect 0x00AA with its three parts, alpha, scale and a hit recoil
 * together; then alpha off; then the return; then an empty group.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class BattleBurstOut extends BattleAnimation {
    public BattleBurstOut(PartyPokemon attacker) { super(attacker); }
    @Override
    public BattleAnimation self() {
        // Alpha off and the return are in separate groups, so the return waits until the alpha
        // tween has ended. Putting them in one group would run them at the same time.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0x01, 0.4f))
            .end()
            .beginParallel()
                .push(playAutoEffect(0x00AA))
                .push(createAlphaAnimation(0x10, 1))
                .push(buildEffectTimeline(0x00AA, 0, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00AA, 1, 0x0B, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x00AA, 2, 0x0B, 8, 0.5f, 1.0f))
                .push(createScaleAnimation(0x10, 0x02, 0.0f, 0.032f, 0.100097656f, 0.30004883f, 0x01))
                .push(createHitRecoilAnimation((short)0x058F, 0x01, 0x10, 83.333336f, 0.9375f, user))
            .end()
            .beginParallel()
                .push(createAlphaAnimation(0x10, 0))
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
