/*
 * Builds one move's animation as a tween sequence made of a main parallel and a closing parallel.
 * In the main parallel, recoils and repeated effect calls are laid out over time by four delayed
 * sub-sequences. The closing parallel fades alpha channel 18 back to 0 and plays the return
 * animation. The timeline is stored in the inherited mainTimeline, started on the tween manager
 * and given to the battle scene.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class ChargeAnimation extends BattleAnimation {
    public ChargeAnimation(PartyPokemon user){
        super(user);
    }

    /**
     * Overwrites mainTimeline on every call and returns whatever the base self() returns.
     */
    @Override
    public BattleAnimation self(){
        // The four beginSequence groups are siblings inside the main parallel, so each pause
        // counts from the block's start: they fire at 0.2, 0.4, 0.6 and 0.8, not at cumulative
        // times. A pushPause placed directly inside a parallel only lengthens that group and does
        // not delay later pushes. The effect after the 0.8 pause in the main block therefore
        // starts at once, and the one after the 0.8 pause in the 0.4 group starts at 0.4.
        mainTimeline = Timeline.createSequence()

            .beginParallel()
            .push(createAlphaAnimation(18, 1))

            .push(createHitRecoilAnimation((short)1421, 1, 14, 166.66667f, 0.78125f, user))
            .push(createHitRecoilAnimation((short)1421, 1, 14, 333.33334f, 0.78125f, user))
            .push(createHitRecoilAnimation((short)1421, 1, 14, 500f,       0.78125f, user))
            .push(createHitRecoilAnimation((short)1436, 2, 16, 500f,       0.78125f, user))
            .push(createHitRecoilAnimation((short)1436, 2, 16, 666.6667f,  0.78125f, user))
            .push(createHitRecoilAnimation((short)1436, 2, 16, 833.3333f,  0.78125f, user))
            .push(playAutoEffect(357))
            .pushPause(0.8f)
            .push(buildEffectTimeline(357, 0, 9, 1, 0.25f, 1f))
            .beginSequence()

            .pushPause(0.2f)
            .beginParallel()
            .push(buildEffectTimeline(357, 0, 9, 1, 0.25f, 1f))
            .end().end()
            .beginSequence()

            .pushPause(0.4f)
            .beginParallel()
            .push(buildEffectTimeline(357, 0, 9, 1, 0.25f, 1f))
            .push(buildEffectTimeline(357, 1, 1, 8, 0.25f, 1f))
            .push(buildEffectTimeline(357, 2, 1, 8, 0.25f, 1f))
            .pushPause(0.8f)
            .push(buildEffectTimeline(357, 0, 9, 0, 0.25f, 1f))
            .end().end()
            .beginSequence()

            .pushPause(0.6f)
            .beginParallel()
            .push(buildEffectTimeline(357, 0, 9, 0, 0.25f, 1f))
            .end().end()
            .beginSequence()

            .pushPause(0.8f)
            .beginParallel()
            .push(buildEffectTimeline(357, 0, 9, 0, 0.25f, 1f))
            .push(buildEffectTimeline(357, 1, 0, 8, 0.25f, 1f))
            .push(buildEffectTimeline(357, 2, 0, 8, 0.25f, 1f))
            .end().end().end()

            .beginParallel()
            .push(createAlphaAnimation(18, 0))
            .push(createReturnAnimation(0.4f))
            .end().beginParallel()
            .end();

        // The timeline is started before the hand-off, so the scene gets a running timeline.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
