/*
 * Builds effect 325, which combines effect ids 325, 326 and 327 in one timeline. A setup step runs
 * a fade, an alpha call and a type 4 material tween together. The main step layers immediate
 * recoil and effect tracks with groups delayed by 1.2, 2 and 2.8. The last step runs a second type
 * 4 material tween alongside the alpha and return calls.
 */
package com.dortarix.switch_.client.battle.animation.moves.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class MoveAnimEffect325 extends BattleAnimation {
    public MoveAnimEffect325(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The closing tweenMaterialsForType call mirrors the opening one by swapping 0f and 0.75f,
        // keeping type 4 and last argument 0, but using 0.05f where the opening uses 0.075f. The
        // delayed groups are timed from the main parallel step's start, so the 2.8 group begins
        // 2.8 in even if the 1.2 group runs longer. The main step ends only when its longest child
        // does.
        mainTimeline = Timeline.createSequence().beginParallel().push(createColorFade(0, 0.4f)).push(createAlphaAnimation(14, 1)).push(tweenMaterialsForType(4, 0f, 0.75f, 0.075f, 0)).end().beginParallel().push(createHitRecoilAnimation((short) 1496, 2, 14, 0f, 0.9375f, user)).push(createHitRecoilAnimation((short) 1496, 1, 14, 166.66667f, 0.9375f, user)).push(playAutoEffect(325)).push(playAutoEffect(326)).push(playAutoEffect(327)).push(buildEffectTimeline(325, 0, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(326, 1, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(327, 1, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(325, 2, 9, 8, 0.5f, 1f)).push(buildEffectTimeline(326, 2, 9, 11, 0.5f, 1f)).beginSequence().pushPause(1.2f).beginParallel().push(createColorFade(1, 0.4f)).push(createHitRecoilAnimation((short) 1497, 2, 16, 0f, 0.703125f, user)).push(createDelayedCallback(2, 1, 110, 0, 480f, 640f)).push(createHitRecoilAnimation((short) 1475, 1, 16, 166.66667f, 0.9765625f, user)).push(createHitRecoilAnimation((short) 1475, 2, 16, 250f, 0.9921875f, user)).push(createHitRecoilAnimation((short) 1475, 1, 16, 333.33334f, 0.9921875f, user)).push(createHitRecoilAnimation((short) 1475, 2, 16, 416.66666f, 0.9921875f, user)).push(buildEffectTimeline(325, 1, 11, 8, 0.5f, 1f)).push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3)).end().end().beginSequence().pushPause(2f).beginParallel().push(createHitRecoilAnimation((short) 1522, 1, 16, 0f, 0.78125f, user)).push(buildEffectTimeline(327, 0, 11, 8, 0.5f, 1f)).push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3)).end().end().beginSequence().pushPause(2.8f).beginParallel().push(createHitRecoilAnimation((short) 1488, 2, 16, 0f, 0.78125f, user)).push(buildEffectTimeline(326, 0, 11, 8, 0.5f, 1f)).push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0f, 3)).end().end().end().beginParallel().push(tweenMaterialsForType(4, 0.75f, 0f, 0.05f, 0)).push(createAlphaAnimation(14, 0)).push(createReturnAnimation(0.4f)).end().beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
