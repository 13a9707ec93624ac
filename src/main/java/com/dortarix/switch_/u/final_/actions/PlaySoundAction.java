/*
 * Plays one sound effect through the sound manager and finishes straight after; it reports the
 * TEXT type.
 */
package com.dortarix.switch_.u.final_.actions;

import com.dortarix.switch_.render.Globals;

public final class PlaySoundAction extends BattleAction {
    private boolean done = false;
    private short soundId;
    private byte slot;

    public PlaySoundAction(byte slot, short soundId) {
        this.slot = slot;
        this.soundId = soundId;
    }

    /**
     * Uses slot 2 by default.
     */
    public PlaySoundAction(short soundId) {
        this((byte)2, soundId);
    }

    @Override
    public final ActionType getType() {
        return ActionType.TEXT;
    }

    @Override
    public final boolean isFinished() {
        return this.done;
    }

    @Override
    public final void execute() {
        // The done guard makes repeated execute calls play the sound only once.
        if (!this.done) {
            this.done = true;
            Globals.soundManager.playSoundEffectMuted(this.slot, this.soundId, false);
        }
    }
}
