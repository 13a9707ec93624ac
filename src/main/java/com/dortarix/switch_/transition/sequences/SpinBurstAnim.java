/*
 * Builds a staged tween timeline for a party member's battle animation. It opens with a material
 * tween and slide-in, then a long parallel stage of hit-recoil, callback, effect and alpha tweens
 * with a delayed move and return. A closing stage reverses the material and alpha tweens. self()
 * starts it on the tween manager and hands it to the battle scene before returning the base class
 * result.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class SpinBurstAnim extends BattleAnimation {

    public SpinBurstAnim(PartyPokemon animator) {
        super(animator);
    }

    @Override
    public BattleAnimation self() {
        // The six 0x5C3 calls alternate the second argument between 1 and 2 while the fifth rises
        // in steps of 166.667 from 1166.667 to 2000. Their sixth argument holds at 0.9921875 for
        // four calls, then drops to 0.46875 and 0.15625. The move and return start 1.2 after the
        // second group begins. The closing group runs only after that group's longest child ends,
        // and its tweenMaterialsForType swaps the 0.0 and 0.75 of the opening call.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.0f, 0.75f, 0.025f, 0x7FFF))
                .push(createSlideInAnimation(0, 0.4f))
                .end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)0x59A, 1, 14, 0.0f, 0.9375f, user))
                .push(createDelayedCallback(1, 0, -1000, 1000, 0.0f, 480.0f))

                .push(createHitRecoilAnimation((short)0x5F1, 4, 14, 833.3333f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)0x5C3, 2, 14, 833.3333f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)0x58A, 3, 16, 1000.0f, 0.78125f, user))
                .push(createHitRecoilAnimation((short)0x560, 3, 16, 2166.6667f, 0.0f, user))

                .push(createHitRecoilAnimation((short)0x5C3, 1, 16, 1166.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x5C3, 2, 16, 1333.3334f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x5C3, 1, 16, 1500.0f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x5C3, 2, 16, 1666.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short)0x5C3, 1, 16, 1833.3334f, 0.46875f, user))
                .push(createHitRecoilAnimation((short)0x5C3, 2, 16, 2000.0f, 0.15625f, user))

                .push(playAutoEffect(0x281))
                .push(buildEffectTimeline(0x281, 0, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x281, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x281, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x281, 3, 9, 8, 0.5f, 1.0f))

                .push(createAlphaAnimation(16, 1))

                .beginSequence()
                .pushPause(1.2f)
                .beginParallel()
                .push(createMoveAnimation(16, 2, 0.016f, 0.016f, 0.5f, 0.0f, 0xC))
                .push(createReturnAnimation(0.4f))
                .end()
                .end()
                .end()
                .beginParallel()
                .push(createAlphaAnimation(16, 0))
                .push(tweenMaterialsForType(4, 0.75f, 0.0f, 0.025f, 0x7FFF))
                .push(createHitRecoilAnimation((short)0x560, 2, 16, 0.0f, 0.0f, user))
                .push(createHitRecoilAnimation((short)0x560, 1, 16, 0.0f, 0.0f, user))
                .end()
                .beginParallel()
                .end();

        // Animate
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
