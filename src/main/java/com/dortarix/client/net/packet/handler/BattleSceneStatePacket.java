/*
 * Applies a server phase change to the pending battle scene, if there is one and one of its
 * participants has the sent index. Phase 1 only marks the scene active. Any other phase also
 * pauses it, resets the background loop and restores each participant from the scene's per-slot
 * arrays. Phase 2 also clears each participant's linked world state.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.fishing.BattleSceneTask;
import com.dortarix.switch_.fishing.Task;

import java.nio.ByteBuffer;

public final class BattleSceneStatePacket extends InboundMessage {

    private int index;
    private byte phase;

    public BattleSceneStatePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: participant index
        // b: phase
        index = readInt();
        phase = readByte();
    }

    @Override
    protected final void process() {
        Task task = Globals.screenHost.pendingBattle;
        if ((task != null)
                && ((task instanceof BattleSceneTask))) {
            BattleSceneTask battle = (BattleSceneTask) task;
            int targetIndex = index;
            boolean containsIndex = false;
            // Scans every participant without breaking early. The scene is touched only if some
            // participant's index matches.
            for (int i = 0; i < battle.participants.length; i++) {
                if ((battle.participants[i]).index == targetIndex) {
                    containsIndex = true;
                }
            }
            if (containsIndex) {
                battle.active = true;
                // Example: phase 0 marks the scene active, pauses it and resets participants but
                // skips the clearing step; phase 2 does all three. The positions, statuses and
                // flags arrays are indexed by participant slot, so each must be at least as long
                // as participants.
                if (phase != 1) {
                    battle.paused = true;
                    Globals.soundManager.playBackgroundLoop((byte) 0,
                            (short) 0);
                    for (int i = 0; i < battle.participants.length; i++) {
                        battle.participants[i].behavior
                                .resetFor(battle.positions[i]);
                        battle.participants[i].maxSteps = battle.statuses[i];
                        // idleTicks becomes a wall-clock millisecond timestamp 200 ms ahead of
                        // now.
                        battle.participants[i].idleTicks = (System
                                .currentTimeMillis() + 200L);
                        battle.participants[i]
                                .refreshMovement(battle.flags[i]);
                    }
                }
                if (phase == 2) {
                    for (int i = 0; i < battle.participants.length; i++) {
                        Globals.world
                                .clearLinkedState(battle.participants[i].scriptId);
                    }
                }
            }
        }
    }
}
