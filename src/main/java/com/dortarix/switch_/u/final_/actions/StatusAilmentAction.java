/*
 * Applies a status value to a battling monster once, then updates what displays it. For own-side
 * monsters in single battles it updates the party entry, for every own-side monster it invalidates
 * the party container, and it always refreshes the monster's info box.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.view.GameScreen;
import com.dortarix.ax.battle.BoxType;

public final class StatusAilmentAction extends BattleAction {
    private PartyPokemon target;
    private byte status;
    private boolean finished = false;
    private GameScreen panel;

    public StatusAilmentAction(GameScreen panel, PartyPokemon target, byte status) {
        this.panel = panel;
        this.target = target;
        this.status = status;
    }

    @Override
    public final ActionType getType() {
        return ActionType.STATUS_AILMENT_UPDATE;
    }

    @Override
    public final boolean isFinished() {
        return finished;
    }

    @Override
    public final void execute() {
        if (!finished) {
            finished = true;
            target.setBoxSlot(status);
            if (target.side == panel.getState().getOwnSide()) {
                if (!panel.getState().isDoubles) {
                    // The party entry is found by the monster's personality, and a missing entry
                    // is skipped.
                    com.dortarix.switch_.pokemon.party.PartyPokemon entry = Globals.session.getContainer(BoxType.PARTY).getSlot(target.personality);
                    if (entry != null)
                        entry.data.setState(target.statusFlags);
                }
                // Runs for own-side monsters in doubles as well, even though no entry is updated
                // there.
                Globals.session.getContainer(BoxType.PARTY).invalidate();
            }
            panel.getSettings(this.target).apply(this.target);
        }
    }
}
