/*
 * Builds the capture-result timeline. The target fades out over 0.3 s, then gets one 0.5 s pause
 * and one bounce per shake, capped at three. If shakes is below 4, the target fades back in. The
 * timeline is started and handed to the battle scene before super.self() runs.
 */
package com.dortarix.client.ui.effects.anim.capture;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

/**
 * The end of a capture attempt on the target: it vanishes into the ball, the ball shakes once per
 * shake the server reports, and unless it was caught (4 shakes) the target comes back out. The
 * ball's rank only picks its look, which this scene does not draw.
 */
public class ResultAnimation extends BattleAnimation {
    /**
     * Kept from the constructor; ballRank is not stored.
     */
    private final byte shakes;

    public ResultAnimation(PartyPokemon target, byte ballRank, byte shakes) {
        super(target);
        this.shakes = shakes;
    }

    @Override
    public BattleAnimation self() {
        // Type 9 is the sprite's alpha.
        mainTimeline = Timeline.createSequence().push(Tween.to(userSprite, 9, 0.3f).target(0f));
        // For example, 4 shakes give three bounces and no fade-in, and 2 shakes give two bounces
        // followed by the fade-in. Zero or a negative count gives no bounces.
        for (int i = 0; i < Math.min(this.shakes, 3); i++) {
            mainTimeline.pushPause(0.5f).push(createBounceAnimation(userSprite, 0.025f, 0.05f, 0.02f, 2));
        }
        // Only a count of 4 or more leaves the target hidden at the end.
        if (this.shakes < 4) {
            mainTimeline.push(Tween.to(userSprite, 9, 0.3f).target(1f));
        }
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);
        return super.self();
    }
}
