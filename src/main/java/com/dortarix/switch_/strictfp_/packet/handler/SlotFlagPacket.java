package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;

import java.nio.ByteBuffer;

/**
 * Slot flag update.
 * Parses a single byte: lower 7 bits = slot index, bit 7 = active flag.
 * Sets the BattleState's slotOccupied[slot] = active, clears
 * slotHandlers[slot], calls setRecording(false) and resets finishedFlag.
 */
public final class SlotFlagPacket extends InboundMessage {
    private byte slot;
    private boolean flag;

    public SlotFlagPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        byte raw = this.readByte();
        // One byte is split in two. For example, 0x85 gives slot 5 with the flag set and 0x05
        // gives slot 5 with it cleared. The slot is always 0 to 127.
        this.slot = (byte) (raw & 0x7F);
        this.flag = (raw & 0x80) != 0;
    }

    @Override
    protected final void handle() {
        if (Globals.battleState != null) {
            BattleState state = Globals.battleState;
            byte slotIdx = this.slot;
            boolean active = this.flag;
            // The slot must be within both arrays' length. Setting occupancy also drops that
            // slot's handler, stops recording and clears finishedFlag.
            state.slotOccupied[slotIdx] = active;
            state.slotHandlers[slotIdx] = null;
            state.setRecording(false);
            state.finishedFlag = false;
        }
    }
}
