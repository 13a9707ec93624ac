/*
 * Runs a staged tween-engine timeline for one party member. A main parallel block holds recoils,
 * delayed callbacks, effect 626 timelines and staged slide, colour and move calls. A closing block
 * then fades 14 and 16, returns and reverses the type 4 material tween. self() starts the timeline
 * on the tween manager and sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.battle.anim.intro;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class ZoomSequence extends BattleAnimation {

    public ZoomSequence(PartyPokemon pokemon) {
        super(pokemon);
    }

    @Override
    public BattleAnimation self() {
        // The closing block is a separate step of the outer sequence, so it waits for the longest
        // child of the main block, including the group at 2.6. Nested groups open 1.6, 2.0 and 2.6
        // after the main block starts. The colour calls on 16 with 13311 at 1.6 and 2.6 swap their
        // 0 and 0.75 values. The buildEffectTimeline calls for indexes 1 to 4 share 9 and 8, while
        // index 0 uses 9 and 11.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4F))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0.0F, 0.75F, 0.05F, 0))
                .push(playAutoEffect(626))
                .push(createHitRecoilAnimation((short)1445, 1, 14, 0.0F, 0.859375F, user))
                .push(createHitRecoilAnimation((short)1376, 1, 14, 1500.0F, 0.0F, user))
                .push(createDelayedCallback(1, 0, -2000, 2000, 0.0F, 1440.0F))
                .push(createHitRecoilAnimation((short)1963, 2, 14, 1500.0F, 0.78125F, user))
                .push(createHitRecoilAnimation((short)1376, 2, 14, 2833.3333F, 0.0F, user))
                .push(createDelayedCallback(2, 1, 115, 0, 2240.0F, 480.0F))
                .push(createHitRecoilAnimation((short)1407, 1, 14, 1500.0F, 0.8984375F, user))
                .push(createHitRecoilAnimation((short)1376, 1, 14, 2833.3333F, 0.0F, user))
                .push(createDelayedCallback(1, 0, -1000, 2000, 0.0F, 1440.0F))
                .push(createDelayedCallback(1, 1, 115, 0, 2240.0F, 480.0F))
                .push(buildEffectTimeline(626, 1, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(626, 2, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(626, 3, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(626, 4, 9, 8, 0.5F, 1.0F))
                .push(buildEffectTimeline(626, 0, 9, 11, 0.5F, 1.0F))
                .beginSequence()
                .pushPause(1.6F)
                .beginParallel()
                .push(createSlideInAnimation(1, 0.8F))
                .push(createColorAnimation(16, 0.5F, 0.0F, 0.75F, 13311))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.0F)
                .beginParallel()
                .push(createAlphaAnimation(16, 1))
                .push(createMoveAnimation(16, 2, 0.032F, 0.016F, 0.30004883F, 0.0F, 8))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.6F)
                .beginParallel()
                .push(createColorAnimation(16, 0.5F, 0.75F, 0.0F, 13311))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(14, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(0.4F))
                .push(tweenMaterialsForType(4, 0.75F, 0.0F, 0.05F, 0))
                .end()
                .beginParallel()
                .end();

        this.mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
