package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.try_.model.timer.Timer2;

import java.nio.ByteBuffer;

/**
 * Bulk flags update.
 * Parses a byte (count), then count pairs of a boolean and a variable-length integer.
 * Creates the battle state's side timers if missing and starts each side with its pair.
 */
public final class BulkFlagsPacket
extends InboundMessage {
    private int count;
    private int[] values;
    private boolean[] flags;

    public BulkFlagsPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The count is read as a signed byte and sizes both arrays.
        this.count = this.readByte();
        this.flags = new boolean[this.count];
        this.values = new int[this.count];
        for (int i = 0; i < this.count; ++i) {
            // Each pair is one flag byte, true only when it is 1, followed by a variable-length
            // int.
            this.flags[i] = this.readUnsignedByte() == 1;
            this.values[i] = this.readVarInt();
        }
    }

    @Override
    protected final void handle() {
        if (Globals.battleState != null) {
            BattleState state = Globals.battleState;
            // Timers are created once, one per slot, and reused by later packets.
            if (state.sides == null) {
                state.sides = new Timer2[state.slots.length];
                for (byte i = 0; i < state.sides.length; i = (byte) (i + 1)) {
                    state.sides[i] = new Timer2();
                }
            }
            // Every index below count is passed to getSide, so count must not exceed the number of
            // sides.
            for (byte i = 0; i < this.count; i = (byte) (i + 1)) {
                Globals.battleState.getSide(i).start(this.flags[i], this.values[i]);
            }
        }
    }
}
