package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class DelayedFadeAnimation extends BattleAnimation {
    public DelayedFadeAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Groups in a sequence run one after another, and each waits for the longest child of the
        // group before it. The nested sequence in the burst starts its scale tween and its second
        // effect-247 timeline (second argument 1) 0.12 after the burst begins, while the first
        // effect timeline starts at 0. The final empty group adds no time.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel().pushPause(0.6F).end()
                .beginParallel()
                .push(createAlphaAnimation(14, 1))
                .push(playAutoEffect(247))
                .push(createHitRecoilAnimation((short) 1805, 1, 14, 0.0F, 0.9921875F, this.user))
                .push(createDelayedCallback(1, 1, 100, 0, 480.0F, 480.0F))
                .push(buildEffectTimeline(247, 0, 9, 8, 0.4F, 1.0F))
                .beginSequence()
                .pushPause(0.12F)
                .beginParallel()
                .push(createScaleAnimation(14, 2, 0.0F, 0.48F, 0.100097656F, -0.100097656F, 1))
                .push(buildEffectTimeline(247, 1, 9, 8, 0.4F, 1.0F))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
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
