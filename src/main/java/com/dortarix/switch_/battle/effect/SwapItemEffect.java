/*
 * Replaces the actor's moves with the stored move id, category and parameters. It then queues a
 * wait action for the actor's current side and slot. Finally it shows message base 644, resolved
 * through countSwitchSteps with both actor and target, naming both.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.MonsterSwapWaitAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.item.Item;

public final class SwapItemEffect extends Item implements BattleEffect {
    private final short moveId;
    private final byte category;
    private final short[] params;

    public SwapItemEffect(short moveId, byte category, short[] params) {
        this.moveId = moveId;
        this.category = category;
        // The array is kept by reference, so later changes made by the caller reach setMoves.
        this.params = params;
    }

    @Override
    public final void apply(PartyPokemon actor, PartyPokemon target, boolean isSpread, short value, boolean showEffects, GameScreen screen, Bucket move) {
        actor.setMoves(this.moveId, this.category, this.params, null);
        // The side and moveStage pair is read when the action is built, after setMoves has run.
        screen.enqueueAction(new MonsterSwapWaitAction(actor, Pair.of(actor.side, actor.moveStage)));
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countSwitchSteps(644, actor, target), actor.getDisplayName(), target.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 31;
    }
}
