/*
 * Builds one fixed tween timeline for a battle move, starts it and hands it to the battle scene.
 * The timeline is a sequence of four parallel groups: a lone 0.6 pause, a long main group that
 * layers the inherited helper calls at staggered offsets, a group holding createReturnAnimation,
 * and an empty group. Each group opens only when the longest child of the group before it has
 * ended, so lengthening any child in the main group delays the return.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ConfusionSpiral extends BattleAnimation {

    public ConfusionSpiral(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // Every child of the main group starts at once, so a child is delayed by wrapping it in a
        // beginSequence that opens with pushPause. For example, the 0xEB and 0xEC effects in the
        // 1.4 block begin 1.4 after the group opens, which is 2.0 after the timeline starts. The
        // first four createHitRecoilAnimation offsets (0.0, 233.33, 466.67, 700.0) step evenly by
        // 233.33. The last three run from 1666.67 to 2000.0 while their fifth argument falls from
        // 0.9375 to 0.3125. The empty block after a 1.5 pause keeps the group open for at least
        // 1.5.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .pushPause(0.6f)
            .end()
            .beginParallel()
                .push(createHitRecoilAnimation((short)1513, 1, 14, 0.0f, 0.9375f, user))
                .push(createDelayedCallback(1, 0, 0, 1000, 0.0f, 160.0f))
                
                .push(createHitRecoilAnimation((short)1513, 2, 14, 233.33333f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1513, 1, 14, 466.66666f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1513, 2, 14, 700.0f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1513, 2, 16, 1666.6666f, 0.9375f, user))
                
                .push(createHitRecoilAnimation((short)1513, 1, 16, 1833.3334f, 0.703125f, user))

                .push(createHitRecoilAnimation((short)1513, 2, 16, 2000.0f, 0.3125f, user))

                .push(playAutoEffect(0xEA))
                .push(playAutoEffect(0xEB))
                .push(playAutoEffect(0xEC))

                .push(buildEffectTimeline(0xEA, 2, 2, 9, 0.0f, 1.0f))
                
                // Same effect again at 0.2s intervals
                .beginSequence().pushPause(0.2f).beginParallel().push(buildEffectTimeline(0xEA, 2, 2, 9, 0.0f, 1.0f)).end().end()
                .beginSequence().pushPause(0.4f).beginParallel().push(buildEffectTimeline(0xEA, 2, 2, 9, 0.0f, 1.0f)).end().end()
                .beginSequence().pushPause(0.6f).beginParallel().push(buildEffectTimeline(0xEA, 2, 2, 9, 0.0f, 1.0f)).end().end()

                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, 0.4f))
                    .end()
                .end()

                .beginSequence()
                    .pushPause(1.4f) 
                    .beginParallel()
                        .push(buildEffectTimeline(0xEB, 1, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(0xEC, 1, 11, 8, 0.5f, 1.0f))
                        .push(buildEffectTimeline(0xEB, 0, 11, 8, 0.125f, 1.0f))
                        .push(buildEffectTimeline(0xEB, 2, 11, 8, 0.125f, 1.0f))
                    .end()
                .end()

                .beginSequence().pushPause(1.5f).beginParallel().end().end()

                .beginSequence()
                    .pushPause(1.5f) 
                    .beginParallel()
                        .push(playAutoEffect(0xEA))
                        .push(buildEffectTimeline(0xEA, 0, 11, 8, 0.125f, 1.0f))
                        .push(buildEffectTimeline(0xEA, 1, 11, 8, 0.125f, 1.0f))
                    .end()
                .end()
                
                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(0xEC, 0, 11, 8, 0.125f, 1.0f))
                        .push(buildEffectTimeline(0xEC, 2, 11, 8, 0.125f, 1.0f))
                    .end()
                .end()
            .end()
            .beginParallel()
                .push(createReturnAnimation(0.4f))
            .end()
            .beginParallel()
            .end();
        
        // Starting on the inherited tween manager registers the timeline, and that manager's
        // updates then advance it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
