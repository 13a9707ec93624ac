/*
 * Builds one tween timeline for the party member passed to the constructor, starts it and hands it
 * to the battle scene. self() assembles the timeline with the Universal Tween Engine as an outer
 * sequence of parallel groups. The groups run one after another, and each group ends only when its
 * longest child ends. It uses the inherited user, battleScene and mainTimeline state. The start
 * call and the scene handoff both read mainTimeline, so the assignment has to come first.
 */
package com.dortarix.switch_.animation.effect.if_;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ChargeBurstAnimation extends BattleAnimation {
    public ChargeBurstAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation self() {
        // The first group fires effect 452 with arguments 0, 11, 9 at once, then six more times
        // through nested sequences whose pauses step by 0.06 s, so the seventh copy starts at 0.36
        // s. The second group repeats this with 9 and 11 swapped, six copies up to 0.3 s. Each
        // beginSequence, pushPause and beginParallel trio offsets a child inside its group, and
        // its two end() calls must stay paired or later pushes land in the wrong group. The 0.12 s
        // slot also carries three recoil calls and the delayed callback, and the return step
        // starts at 0.9 s.
        mainTimeline = Timeline.createSequence().beginParallel()
                .push(createHitRecoilAnimation((short) 1510, 1, 16, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1452, 2, 14, 666.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1452, 1, 14, 750f, 0.9375f, user))
                .push(playAutoEffect(452))
                .push(buildEffectTimeline(452, 0, 11, 9, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.06f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.12f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.18f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.24f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.3f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.36f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 11, 9, 0.5f, 1f))
                .end().end()
                .end().beginParallel()
                .push(buildEffectTimeline(452, 0, 9, 11, 0.5f, 1f))
                .beginSequence()
                .pushPause(0.06f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 9, 11, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.12f)
                .beginParallel()
                .push(createHitRecoilAnimation((short) 1510, 1, 14, 0f, 0.8984375f, user))
                .push(createHitRecoilAnimation((short) 1455, 2, 16, 500f, 0.9375f, user))
                .push(createHitRecoilAnimation((short) 1376, 2, 16, 1833.3334f, 0f, user))
                .push(createDelayedCallback(2, 0, 0, 3000, 0f, 1600f))
                .push(buildEffectTimeline(452, 0, 9, 11, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.18f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 9, 11, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.24f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 9, 11, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.3f)
                .beginParallel()
                .push(buildEffectTimeline(452, 0, 9, 11, 0.5f, 1f))
                .end().end()
                .beginSequence()
                .pushPause(0.9f)
                .beginParallel()
                .push(createReturnAnimation(0.4f))
                .end().end()
                .end().beginParallel().end();

        // start adds the timeline to the manager returned by getTweenManager() and starts it, and
        // the manager's updates then drive it. The scene receives the same instance, already
        // running.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        // The result comes from the base class's self(), which is called only after the timeline
        // has been started and registered.
        return super.self();
    }
}
