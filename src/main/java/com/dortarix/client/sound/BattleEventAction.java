/*
 * Runnable that, holding the manager's lock, calls stop(false) on each unfinished active sound
 * whose type is 2 and whose id matches the constructor argument; finished players are skipped and
 * left in the list.
 */
package com.dortarix.client.sound;

public final class BattleEventAction implements Runnable {
    final SoundManager manager;
    final short soundId;
    final byte soundType;

    public BattleEventAction( SoundManager owner, short packedId ) {
        manager = owner;
        // The type is fixed at 2; only the id varies per instance.
        soundType = 2;
        soundId = packedId;
    }

    @Override
    public final void run() {
        // Stop every active sound of type 2 with this id.
        synchronized( manager.lock ) {
            for( SoundPlayer player : manager.activeSounds ) {
                if( !player.isFinished() && player.getType() == soundType
                        && player.getId() == soundId ) {
                    player.stop( false );
                }
            }
        }
    }
}
