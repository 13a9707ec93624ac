package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SwitchInFlashAnimation extends BattleAnimation {
    public SwitchInFlashAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The color rises from 0 to 0.625 in the second group and returns from 0.625 to 0 in the
        // third, so the reverse starts only after the recoil and effect timeline also end. This
        // recoil passes 166.66667 as its fourth argument, where every other animation here passes
        // 0.0.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel().push(playAutoEffect(248)).pushPause(0.6F).end()
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1550, 1, 14, 166.66667F, 0.9921875F, this.user))
                .push(buildEffectTimeline(248, 1, 9, 8, 0.4F, 1.0F))
                .push(createColorAnimation(14, 0.5F, 0.0F, 0.625F, 0))
                .end()
                .beginParallel()
                .push(createColorAnimation(14, 0.5F, 0.625F, 0.0F, 0))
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
