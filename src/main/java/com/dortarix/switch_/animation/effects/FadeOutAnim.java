/*
 * Builds one move's battle animation as a tween-engine sequence of a lone slide-in stage, a main
 * parallel stage, a closing stage and an empty group. The timeline is started on the inherited
 * tween manager and handed to battleScene, and the base self() result is returned.
 */
package com.dortarix.switch_.animation.effects;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeOutAnim extends BattleAnimation {
    public FadeOutAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The slide-in runs alone as stage one, so every tween in stage two waits for it to
        // finish. In stage two the materials call and the two colour calls rise from 0 to 0.75
        // together, and at 2.04 the same calls with those two values swapped bring them back; all
        // six pass 0x2116 as their last argument. Second-argument values 1 and 2 each get a hit at
        // offset 0 and a 1376 call at 2000 with a 0 last argument. Stage three undoes
        // createAlphaAnimation(0x0e, 1) and holds for at least 0.6.
        mainTimeline =  Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.6f))
                .end()
                .beginParallel()
                .push(createAlphaAnimation(0x0e, 1))
                .push(createHitRecoilAnimation((short)1497, 1, 0x0e, 0, 0.546875f, user))
                .push(createHitRecoilAnimation((short)1376, 1, 0x0e, 2000f, 0f, user))
                .push(createDelayedCallback(1,1,70,0,1120.0f, 800.0f))
                .push(createHitRecoilAnimation((short)1425, 2, 0x0e, 0, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)1376, 2, 0x0e, 2000f, 0f, user))
                .push(createDelayedCallback(1,0,0,2000,0.0f, 1920.0f))
                .push(createDelayedCallback(2,1,127,0,1120.0f, 800.0f))
                .push(playAutoEffect(0x1a7))
                .push(buildEffectTimeline(0x1a7,0,0,8,0.5f,1))
                .push(tweenMaterialsForType(4,0.0f,0.75f,0.05f,0x2116))
                .push(createColorAnimation(0x0e, 0.5f, 0.0f, 0.75f, 0x2116))
                .push(createColorAnimation(0x10, 0.5f, 0.0f, 0.75f, 0x2116))
                .beginSequence()
                .pushPause(0.2f)
                .beginParallel()
                .push(createMoveAnimation(0x10,2, 0.032f, 0.016f, 0.30004883f,0,3))
                .end()
                .end()
                .beginSequence()
                .pushPause(2.04f)
                .beginParallel()
                .push(tweenMaterialsForType(4,0.75f,0.0f,0.05f,0x2116))
                .push(createColorAnimation(0x0e, 0.5f, 0.75f, 0.0f, 0x2116))
                .push(createColorAnimation(0x10, 0.5f, 0.75f, 0.0f, 0x2116))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(0x0e, 0))
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end()
        ;
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
