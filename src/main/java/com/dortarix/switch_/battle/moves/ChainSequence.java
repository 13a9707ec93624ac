/*
 * Provides two animations for the same party member, one from chain() and one from self(). Each
 * builds its own root sequence, stores it in the shared inherited mainTimeline, starts it and
 * passes it to battleScene. A later call to either method therefore replaces the timeline the
 * earlier one set. chain() is a short recoil between two 0.6 holds, while self() is a longer
 * staged group.
 */
package com.dortarix.switch_.battle.moves;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class ChainSequence extends BattleAnimation {

    /**
     * The user is kept by the base class and passed to every recoil call in both timelines.
     */
    public ChainSequence(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation chain() {
        // The 0.6 holds before and after make the single recoil group run no earlier than 0.6 in,
        // with at least 0.6 after it ends.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .pushPause(0.600f)
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation(                    (short) 1421, 1, 14, 0.000f, 0.8984375f, user))
            .end()
            .beginParallel()
            .pushPause(0.600f)
            .end()
            .beginParallel()
            .end();
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        // Defers to the base chain() only after this timeline is running.
        return super.chain();
    }

    @Override
    public BattleAnimation self() {
        // The main group holds four nested sequences whose pauses, 0.12, 0.68, 1.06 and 1.38, all
        // count from the group's start. Visibility 3 fires at 0.12 and visibility 4 at 1.38.
        // Slide-in runs at 0.68 and return at 1.06, and effect index 1 of id 456 runs with 9,11 on
        // the way in and 11,9 on the way back. Keep these offsets increasing, or the return could
        // begin before the slide-in.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
            .pushPause(0.600f)
            .end()
            .beginParallel()
            .push(createHitRecoilAnimation(                    (short) 1452, 1, 14, 0.000f, 0.8984375f, user))
            .push(createHitRecoilAnimation(                    (short) 1510, 1, 16, 666.6667f, 0.8984375f, user))
            .push(createHitRecoilAnimation(                    (short) 1420, 1, 16, 1000.000f, 0.8984375f, user))
            .push(createHitRecoilAnimation(                    (short) 1543, 2, 2, 1166.6666f, 0.8984375f, user))
            .push(playAutoEffect(                                456))
            .push(buildEffectTimeline(                            456, 0, 9, 8, 0.250f, 1.000f))
            .push(buildEffectTimeline(                            456, 2, 9, 8, 0.250f, 1.000f))
            .push(buildEffectTimeline(                            456, 3, 9, 8, 0.250f, 1.000f))
            .beginSequence()
            .pushPause(0.120f)
            .beginParallel()
            .push(createVisibilityAnimation(                    14, 3))
            .end()
            .end()
            .beginSequence()
            .pushPause(0.680f)
            .beginParallel()
            .push(createSlideInAnimation(1, 0.400f))
            .push(buildEffectTimeline(                            456, 1, 9, 11, 0.250f, 1.000f))
            .end()
            .end()
            .beginSequence()
            .pushPause(1.060f)
            .beginParallel()
            .push(createReturnAnimation(0.400f))
            .push(buildEffectTimeline(                            456, 1, 11, 9, 0.250f, 1.000f))
            .end()
            .end()
            .beginSequence()
            .pushPause(1.380f)
            .beginParallel()
            .push(createVisibilityAnimation(                    14, 4))
            .end()
            .end()
            .end()
            .beginParallel()
            .end();
        // Starting here means the timeline is already running by the time battleScene gets it.
        mainTimeline.start(getTweenManager());

        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }
}
