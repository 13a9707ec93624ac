/*
 * After a 0.6 pause, plays effect 150 together with a recoil and two effect timelines for second
 * arguments 0 and 1, then holds for another 0.6. The three timed stages run one after another in a
 * single sequence, which is started on the tween manager and handed to the battle scene.
 */
package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class DelayedFlashAnimation extends BattleAnimation {

    public DelayedFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // Both buildEffectTimeline calls share effect 150 and differ only in their second
        // argument. Because they sit in the same parallel group as playAutoEffect(150), all of
        // them start at the 0.6 mark.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .push(playAutoEffect(150))
                .push(createHitRecoilAnimation((short) 1554, 1, 14, 0.0f, 0.9921875f, user))
                .push(buildEffectTimeline(150, 0, 9, 8, 0.4f, 1.0f))
                .push(buildEffectTimeline(150, 1, 9, 8, 0.4f, 1.0f))
                .end()
                .beginParallel()
                .pushPause(0.6f)
                .end()
                .beginParallel()
                .end();
        this.mainTimeline.start(this.getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
