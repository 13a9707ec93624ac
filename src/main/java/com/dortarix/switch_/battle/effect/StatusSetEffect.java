/*
 * Stores the status byte into the defender's ivAtk field, queues a MonsterSwapWaitAction carrying
 * the defender's side and moveStage, then shows message 222 for the defender.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.MonsterSwapWaitAction;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.MessageMode;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.game.model.shop.Pair;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.ax.super_.text.Messages;

public final class StatusSetEffect extends Item implements BattleEffect {
    private final byte status;

    public StatusSetEffect(byte status) {
        this.status = status;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon defender, boolean success, short move, boolean critical, GameScreen screen, Bucket bucket) {
        // The field is written before the action is queued, so the new value is already in place
        // when the action runs.
        defender.ivAtk = status;
        // The pair takes side and moveStage at queue time; message 222 for the defender
        // follows.
        screen.enqueueAction(new MonsterSwapWaitAction(defender, Pair.of(defender.side, defender.moveStage)));
        screen.showMessage(Messages.format(MessageMode.MESSAGES, 14, screen.getState().countForImport(222, defender), defender.getDisplayName()));
    }

    @Override
    public final byte getOrder() {
        return 79;
    }
}
