/*
 * Refreshes a newly placed monster's stats, sprite and battle layout offsets for its side, then
 * holds the sequence for a fixed 1250 ms.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.game.model.shop.Pair;

public final class MonsterSwapWaitAction extends BattleAction {
    private PartyPokemon monster;
    private Pair target;
    /**
     * Set at construction and not touched by resetStartTime, so the 1250 ms counts from when the
     * action was built, not from when it ran.
     */
    private long swapStartTime = System.currentTimeMillis();

    public MonsterSwapWaitAction(PartyPokemon monster, Pair target) {
        this.monster = monster;
        this.target = target;
    }

    @Override
    public final ActionType getType() {
        return ActionType.MONSTER_SWAP;
    }

    @Override
    public final boolean isFinished() {
        return System.currentTimeMillis() - this.swapStartTime > 1250L;
    }

    @Override
    public final void execute() {
        boolean ownSide = this.target.kind == Globals.battleState.getOwnSide();
        this.monster.refreshStats(ownSide);
        this.monster.refreshSprite(ownSide);
        this.monster.battleLayout.offsetX = this.monster.getDefenseScore(Globals.battleState);
        this.monster.battleLayout.offsetY = this.monster.getStatBonus(Globals.battleState);
    }
}
