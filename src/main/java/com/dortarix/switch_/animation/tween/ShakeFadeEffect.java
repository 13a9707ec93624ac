/*
 * Builds the user's shake-and-fade as one main parallel group plus an empty one, then starts it
 * and sets it on the battle scene. tweenMaterialsForType for type 4 and createColorAnimation on
 * target 14 go from 0 to 0.625 while alpha, two recoils and effect 158 run. A nested sequence then
 * sends material, color and alpha back after 0.8.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ShakeFadeEffect extends BattleAnimation {

    public ShakeFadeEffect(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The two recoils share id 1561 and differ by 333.33 in their fourth argument. The
        // reversal starts 0.8 into the group rather than after the whole group, because the nested
        // sequence begins alongside its siblings.
        mainTimeline = Timeline.createSequence()
                // timelineGroup 0 (parallel)
                .beginParallel()
                .push(tweenMaterialsForType(4, 0f, 0.625f, 0.05f, 31))
                .push(createAlphaAnimation(14, 1))
                .push(createHitRecoilAnimation((short) 1561, 1, 14, 0f, 0.9921875f, this.user))
                .push(createHitRecoilAnimation((short) 1561, 2, 14, 333.33334f, 0.9921875f, this.user))
                .push(createColorAnimation(14, 0.5f, 0f, 0.625f, 31))
                .push(playAutoEffect(158))
                .push(buildEffectTimeline(158, 0, 9, 8, 0.25f, 1f))
                .push(buildEffectTimeline(158, 1, 9, 8, 0.25f, 1f))
                // nested sequence
                .beginSequence()
                .pushPause(0.8f)
                .beginParallel()
                .push(createColorAnimation(14, 0.5f, 0.625f, 0f, 31))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .push(tweenMaterialsForType(4, 0.625f, 0f, 0.05f, 31))
                .end()
                .end()
                .end()
                // timelineGroup 1 (parallel)
                .beginParallel()
                .end()
                ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
