/*
 * Sets or clears a monster's highlight, according to the flag given at construction, and finishes
 * as soon as that is done.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.context.PartyPokemon;

public final class SubstituteAction extends BattleAction {
    private PartyPokemon monster;
    private boolean flag;
    private boolean done = false;

    public SubstituteAction(PartyPokemon monster, boolean flag) {
        this.monster = monster;
        this.flag = flag;
    }

    @Override
    public final ActionType getType() {
        return ActionType.SUBSTITUTE;
    }

    @Override
    public final boolean isFinished() {
        return this.done;
    }

    @Override
    public final void execute() {
        // The done guard keeps repeated execute calls from setting the highlight again.
        if (!this.done) {
            this.done = true;
            this.monster.setHighlighted(this.flag);
        }

    }
}
