/*
 * Builds and starts a move animation made of a slide-in, a timed middle phase, and a closing phase
 * that undoes the color tween on 16, fades 16 out and plays the return. The middle phase runs
 * effect-669 tweens from its start and from offsets of 0.4, 1.2, 1.4 and 1.6, and a second
 * slide-in with four hit recoils begins 0.2 into it. The finished timeline goes into mainTimeline,
 * is started on the tween manager and is given to the battle scene.
 */
package com.dortarix.switch_.battle.animation3;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class FadeFlashAnimation extends BattleAnimation {
    public FadeFlashAnimation(PartyPokemon animationUserPartyPokemon) {
        super(animationUserPartyPokemon);
    }

    /**
     * Each call builds its timeline from scratch, and nothing from an earlier call is reused.
     */
    @Override
    public BattleAnimation self() {
        // The closing phase repeats the color call on 16 from the 1.4 block with its second and
        // third values swapped (.0f, .5f becomes .5f, .0f). That phase starts only after the whole
        // middle phase has finished, including the last block, which begins at 1.6.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(createSlideInAnimation(0, .4f))
            .end()
            .beginParallel()
                .push(playAutoEffect(669))
                .push(buildEffectTimeline(669, 2, 9, 11, .5f, 1))
                .beginSequence()
                    .pushPause(.2f)
                    .beginParallel()
                        .push(createSlideInAnimation(1, .4f))
                        .push(createHitRecoilAnimation((short) 1857, 1, 14, 0, .9921875f,  this.user))
                        .push(createHitRecoilAnimation((short) 1718, 1, 14, 583.3333f, .9921875f,  this.user))
                        .push(createHitRecoilAnimation((short) 1718, 2, 16, 833.3333f, .9921875f,  this.user))
                        .push(createHitRecoilAnimation((short) 1718, 1, 16, 1166.6666f, .9921875f,  this.user))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(669, 0, 11, 8, .5f, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.2f)
                    .beginParallel()
                        .push(buildEffectTimeline(669, 1, 11, 8, .5f, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.4f)
                    .beginParallel()
                        .push(buildEffectTimeline(669, 1, 11, 8, .5f, 1))
                        .push(createColorAnimation(16, .75f, .0f, .5f, 31))
                        .push(createAlphaAnimation(16, 1))
                    .end()
                .end()
                .beginSequence()
                    .pushPause(1.6f)
                    .beginParallel()
                        .push(buildEffectTimeline(669, 1, 11, 8, .5f, 1))
                    .end()
                .end()
            .end()

            .beginParallel()
                .push(createColorAnimation(16, .75f, .5f, .0f, 31))
                .push(createAlphaAnimation(16, 0))
                .push(createReturnAnimation(.4f))
            .end()

            .beginParallel()
            .end();
        // Starting adds the mainTimeline to the tween manager before the scene keeps it.
        mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(mainTimeline);
        // A second call starts another mainTimeline and overwrites the field.
        return super.self();
    }
}
