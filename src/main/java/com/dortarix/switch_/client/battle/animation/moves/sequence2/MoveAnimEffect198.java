/*
 * Plays effect 198 as a sequence of two steps. The first overlaps an immediate recoil call with
 * two delayed tracks, and the second runs the return and alpha calls. The built timeline is
 * started on the tween manager and given to the battle scene.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect198 extends BattleAnimation {
    public MoveAnimEffect198(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Inside the first parallel step, each nested sequence delays its group with pushPause,
        // timed from the step's start. The slide-in begins 0.08 in and the second burst of recoil
        // and effect tracks begins 0.16 in, while the first recoil call starts at once.
        mainTimeline = Timeline.createSequence().beginParallel().push(createHitRecoilAnimation((short) 1421, 1, 14, 0f, 0.9375f, user)).beginSequence().pushPause(0.08f).beginParallel().push(createSlideInAnimation(1, 0.25f)).end().end().beginSequence().pushPause(0.16f).beginParallel().push(createHitRecoilAnimation((short) 1424, 1, 16, 0f, 0.9375f, user)).push(createHitRecoilAnimation((short) 1475, 2, 16, 0f, 0.9375f, user)).push(playAutoEffect(198)).push(buildEffectTimeline(198, 0, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(198, 1, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(198, 2, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(198, 3, 11, 8, 0.5f, 1f)).push(createAlphaAnimation(16, 1)).push(createScaleAnimation(16, 2, 0.016f, 0.064f, 0.30004883f, -0.30004883f, 1)).end().end().end().beginParallel().push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
