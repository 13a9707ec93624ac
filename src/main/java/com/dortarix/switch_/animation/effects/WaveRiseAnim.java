/*
 * Builds one move's battle animation as five tween-engine stages run in order, ending with an
 * empty group. The animation first works on targets 14 and 0xe and then switches to 0x10 with a
 * second slide-in. Colour, flag and materials changes are then reversed while the return runs. The
 * timeline is started on the inherited tween manager and handed to battleScene before the base
 * self() result is returned.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class WaveRiseAnim extends BattleAnimation {
    public WaveRiseAnim(PartyPokemon user) {
        super(user);
    }

    /**
     * Stage five restores flags 0 and 1, takes the colour on target 16 from 0.8125 back to 0 and
     * type 2 materials from 0.8125 to 0, all in parallel with createReturnAnimation(0.3f).
     */
    @Override
    public BattleAnimation self() {
        // Stage one uses target 14 and 0xe. Stage two switches to 0x10 with
        // createSlideInAnimation(1, 0.4f) and starts only after all of stage one ends, including
        // the group delayed 0.6 that sets flag 2, starts the background and raises type 2 and 3
        // materials to 0.8125. In stage two the three 1475 hits are 250 apart, at 833.33, 1083.33
        // and 1333.33, with a falling last argument, and flags 0 and 1 are cleared 0.6 in. Type 3
        // materials drop to 0 in stage three and rise to 0.8125 again in stage four.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0,0.4f))
                .push(createHitRecoilAnimation((short)1425, 1, 0xe, 0, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1376, 1, 0xe, 1000f, 0f, user))
                .push(createDelayedCallback(1,0,0,3000, 0, 960))
                .push(createDelayedCallback(1,1,120, 0, 640, 320))
                .push(createHitRecoilAnimation((short)1421, 2, 0xe, 666.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1421, 2, 0xe, 833.3333f, 0.3125f, user))
                .push(playAutoEffect(0x239))
                .push(buildEffectTimeline(0x239, 0, 9, 8, 0.5f, 1))
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createMoveAnimation(14, 2, 0.032f, 0.048f, 1.0f, 0.0f, 1))
                .push(createBackgroundTween(24))
                .push(tweenMaterialsForType(3, 0.0f, 0.8125f, 0.025f, 0))
                .push(createSetFlagTween(2, true))
                .push(tweenMaterialsForType(2, 0.0f, 0.8125f, 0.05f, 0))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1425, 0, 0xe, 0, 0.9921875f, user))
                .push(createDelayedCallback(0,0,0,500, 0, 960))
                .push(createHitRecoilAnimation((short)1376, 0, 0x10, 1000f, 0f, user))
                .push(createSlideInAnimation(1,0.4f))
                .push(createHitRecoilAnimation((short)1505, 2, 0x10, 833.3333f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 0x10, 833.3333f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 0x10, 1083.3334f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)1475, 1, 0x10, 1333.3334f, 0.15625f, user))
                .push(buildEffectTimeline(0x239, 1, 0x0b, 8, 0.5f, 1))
                .push(buildEffectTimeline(0x239, 2, 0x0b, 8, 0.5f, 1))
                .beginSequence()
                .pushPause(0.6f)
                .beginParallel()
                .push(createSetFlagTween(0, false))
                .push(createSetFlagTween(1, false))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(3,0.8125f,0f,0.075f,0))
                .beginSequence()
                .pushPause(0.04f)
                .beginParallel()
                .push(createColorAnimation(16, 0.25f, 0, 0.8125f, 0))
                .push(createMoveAnimation(16,2,0.016f, 0.032f, 0.30004883f, 0, 2))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(3,0,0.8125f,0.025f,0))
                .end()
                .beginParallel()
                .push(createSetFlagTween(0,true))
                .push(createSetFlagTween(1,true))
                .push(createColorAnimation(16, 0.25f, 0.8125f, 0, 0))
                .push(tweenMaterialsForType(2, 0.8125f, 0, 0.025f, 0))
                .push(createReturnAnimation(0.3f))
                .end()
                .beginParallel()
                .end()
        ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
