/*
 * Builds and starts a timeline for the user that slides in, fades up two alpha calls, tweens
 * materials and fires a run of recoil calls and delayed callbacks. It then reverses the alpha and
 * material changes and returns. Inside self() the timeline replaces the inherited mainTimeline, is
 * started on the tween manager and is then set as the battle scene's action timeline, in that
 * order.
 */
package com.dortarix.switch_.animation.move;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DropAnim extends BattleAnimation {

    public DropAnim(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Step one is a parallel group whose direct children start together. Its two nested
        // sequences delay their groups by 1.2 (a second slide-in with buildEffectTimeline index 0)
        // and by 1.6 (alpha and move with 16). Step two starts only after all of that ends and
        // mirrors step one: tweenMaterialsForType(4, ...) runs with 0.0 and 0.8125 swapped, the
        // alpha calls with 14 and 16 go to 0, and the return runs. The four 0x5b4 recoil calls
        // step their fourth argument by 100, from 1666.67 to 1966.67. Edit each opening value
        // together with its closing partner.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(0, 0.4f))
                .push(createAlphaAnimation(14, 1))
                .push(tweenMaterialsForType(4, 0.0f, 0.8125f, 0.025f, 0))
                .push(playAutoEffect(0x245))
                .push(createHitRecoilAnimation((short) 0x5a5, 1, 14, 0.0f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 1166.6666f, 0.0f, user))
                .push(createDelayedCallback(1, 0, -2000, 2000, 0.0f, 1120.0f))
                .push(createHitRecoilAnimation((short) 0x591, 2, 14, 1166.6666f, 0.859375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 2, 14, 2833.3333f, 0.0f, user))
                .push(createDelayedCallback(2, 1, 115, 0, 2240.0f, 480.0f))
                .push(createHitRecoilAnimation((short) 0x57f, 1, 14, 1166.6666f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 0x560, 1, 14, 2833.3333f, 0.0f, user))
                .push(createHitRecoilAnimation((short) 0x5b4, 2, 16, 1666.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x5b4, 2, 16, 1766.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x5b4, 2, 16, 1866.6666f, 0.9921875f, user))
                .push(createHitRecoilAnimation((short) 0x5b4, 2, 16, 1966.6666f, 0.9921875f, user))
                .push(createDelayedCallback(1, 0, 0, 2000, 0.0f, 1600.0f))
                .push(createDelayedCallback(1, 1, 115, 0, 2240.0f, 480.0f))
                .push(buildEffectTimeline(0x245, 1, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x245, 2, 9, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(0x245, 3, 9, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                    .push(createSlideInAnimation(1, 0.8f))
                    .push(buildEffectTimeline(0x245, 0, 9, 11, 0.5f, 1.0f))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                    .push(createAlphaAnimation(16, 1))
                    .push(createMoveAnimation(16, 2, 0.032f, 0.016f, 0.30004883f, 0.0f, 14))
                    .end()
                .end()
                .end()
                .beginParallel()
                .push(tweenMaterialsForType(4, 0.8125f, 0.0f, 0.025f, 0))
                .push(createAlphaAnimation(16, 0))
                .push(createAlphaAnimation(14, 0))
                .push(createReturnAnimation(0.4f))
                .end()
                .beginParallel()
                .end();
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
