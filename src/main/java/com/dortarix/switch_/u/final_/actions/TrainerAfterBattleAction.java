/*
 * Places a trainer's battle unit at the origin with a given speed, then waits until its sprite is
 * gone or has stopped running.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.battle.model.slot.BattleUnit;

public final class TrainerAfterBattleAction extends BattleAction {
    private BattleUnit battleUnit;
    private byte speed;
    private boolean started = false;

    public TrainerAfterBattleAction(BattleUnit battleUnit, byte speed) {
        this.battleUnit = battleUnit;
        this.speed = speed;
    }

    @Override
    public final ActionType getType() {
        return ActionType.TRAINER_AFTER_BATTLE_SPAWN;
    }

    @Override
    public final boolean isFinished() {
        // started keeps the action unfinished before execute runs, even if the sprite is already
        // idle.
        return started && (battleUnit.getSprite() == null || !battleUnit.getSprite().isRunning());
    }

    @Override
    public final void execute() {
        battleUnit.placeAt(0.0F, 0.0F, speed);
        started = true;
    }
}
