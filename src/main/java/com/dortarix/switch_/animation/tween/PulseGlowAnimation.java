package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class PulseGlowAnimation extends BattleAnimation {
    public PulseGlowAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The pause shares the first group with playAutoEffect, so the recoil group cannot begin
        // until at least 0.6 has passed. If the auto effect lasts longer, the group waits for it
        // instead. The trailing empty group adds no time.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel().push(playAutoEffect(213)).pushPause(0.6F).end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1548, 1, 14, 0.0F, 0.9921875F, this.user))
                .push(buildEffectTimeline(213, 0, 9, 8, 0.4F, 1.0F))
                .end()
                .beginParallel()
                .pushPause(0.6F)
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
