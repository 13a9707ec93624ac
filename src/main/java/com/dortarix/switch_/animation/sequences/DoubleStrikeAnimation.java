/*
 * Builds one move's animation as a tween sequence of pause, setup, main action and teardown
 * groups, started on the inherited tween manager and handed to the battle scene. The setup groups
 * change the material tweens and three flags. The main group runs the background and camera
 * tweens, the recoils and two delayed effect bursts. The last groups undo the setup in mirrored
 * form, so a change to one side needs the matching change on the other.
 */
package com.dortarix.switch_.animation.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * Move animation built as a single tween timeline.
 */
public class DoubleStrikeAnimation extends BattleAnimation {
    public DoubleStrikeAnimation(PartyPokemon user){
        super(user);
    }

    /**
     * Overwrites mainTimeline and returns the base self() result.
     */
    @Override
    public BattleAnimation self(){
        // Flags 0 and 1 are set false and flag 2 true before the action, and the teardown sets 1
        // and 0 back to true and 2 to false. The material tweens for types 2 and 3 appear twice,
        // with their second and third arguments swapped. The two inner sequences start 0.4 and 0.8
        // after the action group opens. The pushPause(0.6) in the teardown makes that group last
        // at least 0.6; it does not delay the alpha calls beside it.
        mainTimeline = Timeline.createSequence()

            .beginParallel().pushPause(0.6f).end()

            .beginParallel()
            .push(createAlphaAnimation(14, 1))
            .push(tweenMaterialsForType(2, 0f, 1f, 0.025f, 0))

            .end().beginParallel()
            .push(tweenMaterialsForType(3, 1f, 0f, 0.05f, 0))
            .push(createBackgroundTween(12))
            .push(createCameraTween(2, 8, 0, 0.032f))
            .push(createSetFlagTween(0, false))
            .push(createSetFlagTween(1, false))
            .push(createSetFlagTween(2, true))
            .push(createHitRecoilAnimation((short)1417, 1, 16, 0,          0.9375f,   user))
            .push(createHitRecoilAnimation((short)1376, 1, 16, 2333.3333f, 0,         user))
            .push(createHitRecoilAnimation((short)1418, 3, 16, 0,          0.859375f, user))
            .push(createHitRecoilAnimation((short)1376, 3, 16, 2333.3333f, 0,         user))
            .push(createHitRecoilAnimation((short)1488, 2, 16, 666.6667f,  0.9375f,   user))
            .push(createHitRecoilAnimation((short)1488, 2, 16, 1000f,      0.9375f,   user))
            .push(createHitRecoilAnimation((short)1488, 2, 16, 1333.3334f, 0.9375f,   user))
            .beginSequence()

            .pushPause(0.4f)
            .beginParallel()
            .push(playAutoEffect(257))
            .push(playAutoEffect(258))
            .push(buildEffectTimeline(258, 0, 11, 8, -0.25f, 1f))
            .end().end()

            .beginSequence()

            .pushPause(0.8f)
            .beginParallel()
            .push(buildEffectTimeline(257, 0, 11, 8, 0f, 1f))
            .push(createAlphaAnimation(16, 1))
            .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 14))
            .end().end().end()

            .beginParallel().push(tweenMaterialsForType(3, 0f, 1f, 0.05f, 0))

            .end().beginParallel()
            .push(tweenMaterialsForType(2, 1f, 0f, 0.025f, 0))

            .push(createSetFlagTween(1, true))
            .push(createSetFlagTween(0, true))
            .push(createSetFlagTween(2, false))
            .push(createAlphaAnimation(14, 0))
            .push(createAlphaAnimation(16, 0))
            .pushPause(0.6f)
            .end().beginParallel()

            .end();

        // The timeline is started before the scene receives it.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
