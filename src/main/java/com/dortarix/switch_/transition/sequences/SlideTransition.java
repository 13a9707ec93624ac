/*
 * Plays a short tween sequence for one party member, then starts it on the base tween manager and
 * sets it as the battle scene's action timeline.
 */
package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class SlideTransition extends BattleAnimation
{
    public SlideTransition(PartyPokemon user)
    {
        super(user);
    }

    @Override
    public BattleAnimation self()
    {
        // Step two starts effect 490 and the type 4 material tween with arguments 0.0, 0.375. Step
        // three replays that tween with 0.375, 0.0 and its other arguments unchanged, so it begins
        // only after every step-two child ends. Steps one and four do nothing but hold for 0.6
        // each.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()

                .pushPause(0.6f)

                .end()
                .beginParallel ()

                .push(this.createHitRecoilAnimation((short) 1512, 1, 14, 0f, 0.8984375f, this.user))

                .push(this.playAutoEffect(490))

                .push(this.tweenMaterialsForType(4, 0.0f, 0.375f, 0.075f, 960))

                .push(this.buildEffectTimeline(490, 0, 9, 11, 0.25f, 1.0f))

                .end()
                .beginParallel()

                .push(this.tweenMaterialsForType(4, 0.375f, 0.0f, 0.075f, 960))

                .end()
                .beginParallel()

                .pushPause(0.6f)

                .end()
                .beginParallel()

                .end();

        this.mainTimeline.start(this.getTweenManager());

        this.battleScene.setActionTimeline(this.mainTimeline);

        return super.self();
    }
}
