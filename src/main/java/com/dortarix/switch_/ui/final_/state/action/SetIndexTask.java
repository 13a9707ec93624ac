/*
 * A battle action whose execute stores index into the party member's spriteOffset.species and
 * marks the screen state dirty. isFinished is always true, so it reports done without waiting.
 * execute has no guard and repeats both writes if called again.
 */
package com.dortarix.switch_.ui.final_.state.action;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.actions.ActionType;
import com.dortarix.switch_.u.final_.actions.BattleAction;
import com.dortarix.switch_.u.final_.view.GameScreen;

public final class SetIndexTask extends BattleAction {
    private GameScreen actor;
    private PartyPokemon world;
    private byte index;

    public SetIndexTask(GameScreen actor, PartyPokemon world, byte index) {
        this.actor = actor;
        this.world = world;
        this.index = index;
    }

    @Override
    public final ActionType getType() {
        return ActionType.ANIMATION;
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    @Override
    public final void execute() {
        world.spriteOffset.species = index;
        actor.getState().dirty = true;
    }
}
