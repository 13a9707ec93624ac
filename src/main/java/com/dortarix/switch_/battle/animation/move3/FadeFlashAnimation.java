/*
 * Builds the visual timelines for one battle move, one for chain() and one for self(). Each method
 * assigns a new sequence to the inherited mainTimeline. The sequence runs a slide-in group, a main
 * group whose children start together, a return group and a trailing empty group. Each method then
 * starts the timeline on the inherited tween manager, passes it to battleScene and returns the
 * superclass result. The two paths use different effect numbers, 446 in chain() and 447 in self().
 */
package com.dortarix.switch_.battle.animation.move3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeFlashAnimation extends BattleAnimation {

    /**
     * Stores the user through the superclass; both timelines below pass that inherited user as the
     * last argument of every recoil call.
     */
    public FadeFlashAnimation(PartyPokemon user) {
        super(user);
    }

    @Override
    public BattleAnimation chain() {
        // Children of the main group start together, so the group lasts as long as its longest
        // child. The nested sequence starts its two recoil calls 1.2 s after the main group
        // begins, not 1.2 s after the slide-in.
        mainTimeline = Timeline.createSequence()
                .beginParallel().push(createSlideInAnimation(1, 0.4f)).end()
                .beginParallel()
                .push(createHitRecoilAnimation((short)1476, 2, 16, 250f, 0.859375f, user))
                .push(createHitRecoilAnimation((short)1421, 1, 16, 1000f, 0.9375f, user))
                .push(playAutoEffect(446))
                .push(buildEffectTimeline(446, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(446, 2, 11, 8, 0.5f, 1.0f))
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                    .push(createHitRecoilAnimation((short)1424, 1, 16, 0f, 0.9375f, user))
                    .push(createHitRecoilAnimation((short)1420, 2, 16, 0f, 0.78125f, user))
                    .end()
                .end()
                .end()
                .beginParallel().push(createReturnAnimation(0.4f)).end()
                .beginParallel().end();

        // The chain must be complete before this call, because the Tween Engine rejects pushes to
        // a started timeline; start also registers the timeline with the manager so it advances on
        // updates.
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.chain();
    }

    @Override
    public BattleAnimation self() {
        // Unlike chain(), this path runs the slide-in, effect pieces 0 to 4 and three recoil calls
        // in one parallel group, so the main visuals overlap the slide-in instead of following it.
        mainTimeline = Timeline.createSequence()
                .beginParallel()
                .push(createSlideInAnimation(1, 0.4f))
                .push(createHitRecoilAnimation((short)1421, 1, 16, 1000f, 0.9375f, user))
                .push(playAutoEffect(447))
                .push(buildEffectTimeline(447, 0, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(447, 1, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(447, 2, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(447, 3, 11, 8, 0.5f, 1.0f))
                .push(buildEffectTimeline(447, 4, 11, 8, 0.5f, 1.0f))
                .push(createHitRecoilAnimation((short)1516, 1, 16, 1000f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1420, 2, 16, 1000f, 0.78125f, user))
                .end()
                .beginParallel().push(createReturnAnimation(0.4f)).end()
                .beginParallel().end();

        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
