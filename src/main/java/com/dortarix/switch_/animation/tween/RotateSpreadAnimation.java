package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class RotateSpreadAnimation extends BattleAnimation {
    public RotateSpreadAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Each group waits for the previous one to finish. The main group sets flags 0 and 1 to
        // false and flag 2 to true, and only flags 0 and 1 are set back to true later. Within the
        // main group, the type-3 material tween and the color rise from 0 to 0.625 start at 0.6,
        // and the color falls from 0.625 back to 0 at 1.2. The type-2 material tween goes 0 to
        // 0.75 before this group and 0.75 to 0 after it.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .pushPause(0.6F)
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(2, 0.0F, 0.75F, 0.1F, 0))
                .end()
                .beginParallel()
                    .push(createBackgroundTween(17))
                    .push(createHitRecoilAnimation((short) 1801, 1, 14, 0.0F, 0.9921875F, this.user))
                    .push(createSetFlagTween(0, false))
                    .push(createSetFlagTween(1, false))
                    .push(createSetFlagTween(2, true))
                    .push(createCameraTween(2, 4, 4, 0.256F))
                    .beginSequence()
                        .pushPause(0.6F)
                        .beginParallel()
                            .push(tweenMaterialsForType(3, 0.0F, 0.75F, 0.1F, 0))
                            .push(createColorAnimation(14, 0.75F, 0.0F, 0.625F, 32767))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.2F)
                        .beginParallel()
                            .push(createColorAnimation(14, 0.75F, 0.625F, 0.0F, 32767))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createSetFlagTween(0, true))
                    .push(createSetFlagTween(1, true))
                .end()
                .beginParallel()
                    .push(tweenMaterialsForType(2, 0.75F, 0.0F, 0.1F, 0))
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
