package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FlickerAnimation extends BattleAnimation {
    public FlickerAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // The flicker group starts only after the slide-in group completes. Inside it, every
        // nested sequence starts together, so each pause becomes an absolute offset: argument 3 at
        // 0, 4 at 0.06, 3 at 0.12, 4 at 0.18, 3 at 0.24 and 4 at 0.3. The sprite therefore ends on
        // argument 4. To add a toggle, use the next offset (0.36) and keep the arguments
        // alternating.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.6F))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1380, 5, 14, 0.0F, 0.9921875F, this.user))
                    .push(createVisibilityAnimation(14, 3))
                    .beginSequence()
                        .pushPause(0.06F)
                        .beginParallel()
                            .push(createVisibilityAnimation(14, 4))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.12F)
                        .beginParallel()
                            .push(createVisibilityAnimation(14, 3))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.18F)
                        .beginParallel()
                            .push(createVisibilityAnimation(14, 4))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.24F)
                        .beginParallel()
                            .push(createVisibilityAnimation(14, 3))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(0.3F)
                        .beginParallel()
                            .push(createVisibilityAnimation(14, 4))
                        .end()
                    .end()
                .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
