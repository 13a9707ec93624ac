package com.dortarix.switch_.transition.sequences;

import aurelienribon.tweenengine.Timeline;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.battle.animation.BattleAnimation;

public class RockSlam extends BattleAnimation {

    public RockSlam(PartyPokemon inUser) {
        super(inUser);
    }

    @Override
    public BattleAnimation self() {
        // The two tweenAllMaterials calls and the two createColorAnimation calls on 0x0E mirror
        // each other (0.0 to 0.75, then 0.75 to 0.0). The closing color call is in its own group,
        // so it begins only after the delayed opening color call and every other main-group child
        // have ended. The material reversal then waits in turn for it.
        mainTimeline = Timeline.createSequence()
            .beginParallel()
                .push(tweenAllMaterials(4, 0.0f, 0.75f, 0.025f, 0))
                .push(createSlideInAnimation(0, 0.6f))
            .end()
            .beginParallel()                
                .push(createHitRecoilAnimation((short)1480, 1, 0x10, 0.0f, 0.9375f, user))

                .push(createHitRecoilAnimation((short)1376, 1, 0x10, 1166.6666f, 0.0f, user))

                .push(createDelayedCallback(1, 1, 120, 0, 480.0f, 480.0f))

                .push(createHitRecoilAnimation((short)1358, 2, 0x0E, 916.6667f, 0.9375f, user))
                .push(createHitRecoilAnimation((short)1358, 2, 0x0E, 1166.6666f, 0.390625f, user)) 

                .push(playAutoEffect(0xE8))
                .push(buildEffectTimeline(0xE8, 0, 11, 9, 0.4f, 1.0f))

                .beginSequence()
                    .pushPause(0.8f)
                    .beginParallel()
                        .push(buildEffectTimeline(0xE8, 1, 9, 8, 0.4f, 1.0f))
                        .push(createColorAnimation(0x0E, 0.25f, 0.0f, 0.75f, 32767))
                    .end()
                .end()
            .end()
            .beginParallel()                
                .push(createColorAnimation(0x0E, 0.25f, 0.75f, 0.0f, 32767)) 
            .end()
            .beginParallel()
                .push(tweenAllMaterials(4, 0.75f, 0.0f, 0.025f, 0))
                .push(createReturnAnimation(0.6f))
            .end()
            .beginParallel()
            .end();
        
        mainTimeline.start(getTweenManager());
        battleScene.setActionTimeline(mainTimeline);

        return super.self();
    }

}
