/*
 * Wraps a battler swap as a single-argument Effect: apply builds a SwapPositionsEffect for the
 * stored battler with value 1 and runs it on the session, with null, false or zero for every other
 * argument.
 */
package com.dortarix.switch_.battle.action;

import com.dortarix.switch_.battle.effect.SwapPositionsEffect;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.game.model.shop.Pair;

public final class BattlerExecuteEffect extends Effect {
    private final Pair battler;

    public BattlerExecuteEffect(final Pair battler) {
        this.battler = battler;
    }

    @Override
    public final void apply(final GameScreen session) {
        SwapPositionsEffect eff = new SwapPositionsEffect(
                this.battler, (byte) 1);
        eff.apply(null, null, false, (short) 0, false, session, null);
    }
}
