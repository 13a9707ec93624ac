package com.dortarix.switch_.animation.tween;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.animation.BattleAnimation;
import com.dortarix.switch_.battle.context.PartyPokemon;

public class TintFlashAnimation extends BattleAnimation {
    public TintFlashAnimation(PartyPokemon partyPokemon) {
        super(partyPokemon);
    }

    @Override
    public BattleAnimation self() {
        // Everything starts inside one outer parallel group, and the nested sequence delays its
        // inner group by 0.54. The second playAutoEffect(48) and recoil 1387 therefore overlap
        // with whatever is still running from the first recoil. The two effect timelines differ
        // only in their third and fourth arguments: 2 and 0 first, then 1 and 30.
        this.mainTimeline = Timeline.createSequence()
                .beginParallel()
                    .push(playAutoEffect(48))
                    .push(buildEffectTimeline(48, 0, 2, 0, 0.0F, 1.0F))
                    .push(createHitRecoilAnimation((short) 1382, 1, 0, 0.0F, 0.9921875F, this.user))
                    .beginSequence()
                        .pushPause(0.54F)
                        .beginParallel()
                            .push(createHitRecoilAnimation((short) 1387, 1, 1, 0.0F, 0.9921875F, this.user))
                            .push(playAutoEffect(48))
                            .push(buildEffectTimeline(48, 0, 1, 30, 0.0F, 1.0F))
                        .end();
        this.mainTimeline.start(getTweenManager());
        this.battleScene.setActionTimeline(this.mainTimeline);
        return super.self();
    }
}
