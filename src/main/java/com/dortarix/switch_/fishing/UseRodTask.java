/*
 * Plays the rod-use move on the player, then after a fixed wait shows one of two story messages,
 * chosen by whether a battle state exists. The data lock is turned on in the constructor and
 * released when the message is sent. The task finishes only after that message, once no dialogs
 * remain open.
 */
package com.dortarix.switch_.fishing;

import com.dortarix.ax.battle.MessageMode;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.game.model.shop.Limits;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;

public final class UseRodTask extends Task {
    
    private final long startTime = System.currentTimeMillis();
    private final Avatar player;
    private boolean messageSent = false;
    
    public UseRodTask(Avatar player) {
        this.player = player;
        
        Globals.session.setDataLockedState(true);
        player.behavior.executeMove(MovementType.use_rod, false);
    }
    
    @Override
    public void update() {
        // The messageSent check makes this block run at most once, even though update keeps being
        // called after the wait has elapsed.
        if ((System.currentTimeMillis() - startTime) >= Limits.LIMIT_LONG && ! messageSent) {
            messageSent = true;

            if (Globals.battleState != null) {
                player.behavior.executeMove(MovementType.use_rod_catch, false);
                Globals.componentHost.showClientMessage(Messages.format(MessageMode.STORYLINE, 0x107, 0x3));
            } else {
                // Without a battle state the rod move is cleared and a different message is shown.
                player.behavior.currentMove = null;
                Globals.componentHost.showClientMessage(Messages.format(MessageMode.STORYLINE, 0x107, 0x4));
            }
            
            // This is the only place the lock is released, so it stays on until an update call
            // comes after the wait has elapsed.
            Globals.session.setDataLockedState(false);
        }
    }
    
    @Override
    public void cleanup() {
        // The current move is cleared in both cases, including the battle case where the catch
        // move was started.
        player.behavior.currentMove = null;
    }
    
    @Override
    public boolean isDone() {
        // Before the message is sent this is false, even when no dialogs are open.
        return messageSent && ! Globals.componentHost.hasOpenDialogs();
    }
}
