/*
 * Plays a battle animation for the given party member on one tween-engine timeline.
 * tweenMaterialsForType(4, 0, 208/256, ...) runs with the slide-in. Effect 337 and two recoils
 * follow. After a 0.4 pause, the last block calls tweenMaterialsForType with 208/256 and 0
 * swapped, beside the return.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SynchronizedScene extends BattleAnimation {

    public SynchronizedScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Effect timeline index 2 starts 0.04 after indexes 1 and 0 through its nested sequence.
        // The 0.4 pause in the final block delays both the return and the reversed material tween
        // together; 208/256 is 0.8125.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(1, 0.4f))
                    .push(tweenMaterialsForType(4, 0, 208f / 256f, 0.025f, 0))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1473, 1, 16, 0,         240f / 256f, user))
                    .push(createHitRecoilAnimation((short) 1505, 2, 16, 666.6667f, 240f / 256f, user))
                    .push(playAutoEffect(337))
                    .push(buildEffectTimeline(337, 1, 11, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(337, 0, 11, 8, 0.5f, 1f))
                    .beginSequence()
                        .pushPause(0.04f)
                        .beginParallel()
                            .push(buildEffectTimeline(337, 2, 11, 8, 0.5f, 1f))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .beginSequence()
                        .pushPause(0.4f)
                        .beginParallel()
                            .push(tweenMaterialsForType(4, 208f / 256f, 0, 0.025f, 0))
                            .push(createReturnAnimation(0.4f))
                        .end()
                    .end()
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
