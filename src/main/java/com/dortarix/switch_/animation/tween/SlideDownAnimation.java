package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideDownAnimation extends BattleAnimation {
    public SlideDownAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The effect-424 timeline with second argument 2 runs twice: once at the start and again
        // at 0.24, when the nested sequence also starts the recoil and the timelines with second
        // arguments 1 and 0. The fade-down group starts only after all of these finish. It
        // reverses 0.625 back to 0 using 0.025 where the fade-up used 0.075.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(tweenMaterialsForType(2, 0.0F, 0.625F, 0.075F, 0))
                    .push(playAutoEffect(424))
                    .push(buildEffectTimeline(424, 2, 0, 8, 0.4F, 1.0F))
                    .beginSequence()
                        .pushPause(0.24F)
                        .beginParallel()
                            .push(createHitRecoilAnimation((short) 1563, 1, 2, 0.0F, 0.9921875F, this.user))
                            .push(buildEffectTimeline(424, 2, 0, 8, 0.4F, 1.0F))
                            .push(buildEffectTimeline(424, 1, 0, 8, 0.4F, 1.0F))
                            .push(buildEffectTimeline(424, 0, 0, 8, 0.4F, 1.0F))
                        .end()
                    .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(2, 0.625F, 0.0F, 0.025F, 0))
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
