/*
 * Builds effect 709, whose main body sits inside the first parallel step. A fade runs at once,
 * while sequences start an alpha and material group at 0.4, recoil and effect tracks at 1, a
 * slide-in with track 2 at 2.4, and a final burst at 2.8. A closing step runs a second type 2
 * material tween with the return and alpha calls.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect709 extends BattleAnimation {
    public MoveAnimEffect709(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // All four delays are measured from the first step's start rather than chained, so
        // changing one pause moves only its own group. The closing step begins only once the
        // longest group ends. The closing tweenMaterialsForType call swaps the opening call's 0f
        // and 0.625f with the same type 2, 0.075f and 0.
        mainTimeline = Timeline.createSequence().beginParallel().push(createColorFade(0, 0.4f)).beginSequence().pushPause(0.4f).beginParallel().push(createAlphaAnimation(16, 1)).push(tweenMaterialsForType(2, 0f, 0.625f, 0.075f, 0)).end().end().beginSequence().pushPause(1f).beginParallel().push(createHitRecoilAnimation((short) 1846, 1, 14, 0f, 0.9921875f, user)).push(createHitRecoilAnimation((short) 1419, 2, 14, 583.3333f, 0.9921875f, user)).push(createHitRecoilAnimation((short) 1737, 1, 14, 916.6667f, 0.9921875f, user)).push(createHitRecoilAnimation((short) 1589, 2, 14, 1083.3334f, 0.9921875f, user)).push(playAutoEffect(709)).push(buildEffectTimeline(709, 6, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(709, 7, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(709, 1, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(709, 0, 9, 8, 0.5f, 1f)).end().end().beginSequence().pushPause(2.4f).beginParallel().push(buildEffectTimeline(709, 2, 9, 11, 0.5f, 1f)).push(createSlideInAnimation(1, 0.3f)).end().end().beginSequence().pushPause(2.8f).beginParallel().push(createHitRecoilAnimation((short) 1593, 1, 16, 0f, 0.3125f, user)).push(createHitRecoilAnimation((short) 1521, 2, 16, 0f, 0.9921875f, user)).push(buildEffectTimeline(709, 5, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(709, 3, 11, 8, 0.5f, 1f)).push(buildEffectTimeline(709, 4, 11, 8, 0.5f, 1f)).push(createScaleAnimation(16, 2, 0f, 0.096f, -0.30004883f, 0.30004883f, 1)).end().end().end().beginParallel().push(tweenMaterialsForType(2, 0.625f, 0f, 0.075f, 0)).push(createReturnAnimation(0.4f)).push(createAlphaAnimation(16, 0)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
