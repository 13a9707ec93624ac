/*
 * Runnable that resumes the manager's current background player if one is set; it reads that field
 * without taking backgroundLock.
 */
package com.dortarix.client.sound;

public final class FanfareTask implements Runnable {
    final SoundManager manager;

    public FanfareTask( SoundManager owner ) {
        manager = owner;
    }

    @Override
    public final void run() {
        // Resume the background music, if any.
        if( manager.currentBackground != null ) {
            manager.currentBackground.resume();
        }
    }
}
