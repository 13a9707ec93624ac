/*
 * Plays a battle animation for the given party member on one tween-engine timeline. A slide-in
 * runs with tweenMaterialsForType(4, 0, 160/256, 0.075f, 0x7FFF). Effect 208 and a recoil follow,
 * with nested sequences: at 1.2 they start the return, alpha 1 and a 0x3C1F colour change, and at
 * 1.8 they reverse that colour change. Two more blocks repeat the colour change and its reverse,
 * the last beside alpha 0 and the reversed material tween.
 */
package com.dortarix.switch_.anim.sequence2;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ThrowScene extends BattleAnimation {

    public ThrowScene(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Here the return runs inside the second block at offset 1.2, not in the closing block.
        // Colour calls alternate third and fourth arguments of 0 and 0.375 in two matched pairs,
        // so each change is undone by its partner.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(createSlideInAnimation(0, 0.4f))
                    .push(tweenMaterialsForType(4, 0, 160f / 256f, 0.075f, 0x7FFF))
                .end()
                .beginParallel()
                    .push(createHitRecoilAnimation((short) 1523, 1, 14, 0, 230f / 256f, user))
                    .push(playAutoEffect(208))
                    .push(buildEffectTimeline(208, 0, 9, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(208, 1, 9, 8, 0.5f, 1f))
                    .push(buildEffectTimeline(208, 2, 9, 11, 0.5f, 1f))
                    .beginSequence()
                        .pushPause(1.2f)
                        .beginParallel()
                            .push(createReturnAnimation(0.25f))
                            .push(createAlphaAnimation(16, 1))
                            .push(createColorAnimation(16, 0.75f, 0, 0.375f, 0x3C1F))
                        .end()
                    .end()
                    .beginSequence()
                        .pushPause(1.8f)
                        .beginParallel()
                            .push(createColorAnimation(16, 0.75f, 0.375f, 0, 0x3C1F))
                        .end()
                    .end()
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.75f, 0, 0.375f, 0x3C1F))
                .end()
                .beginParallel()
                    .push(createColorAnimation(16, 0.75f, 0.375f, 0, 0x3C1F))
                    .push(createAlphaAnimation(16, 0))
                    .push(tweenMaterialsForType(4, 160f / 256f, 0, 0.075f, 0x7FFF))
                .end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }

}
