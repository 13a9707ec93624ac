package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.battle.effect.skill.AnimationSequenceEffect;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;

import java.nio.ByteBuffer;

/**
 * Animation/sequence data.
 * Contains a mode byte, two length-prefixed byte arrays and a short array.
 * Creates an AnimationSequenceEffect and adds it to the pending events of the battle state.
 */
public final class ArrayUpdatePacket extends InboundMessage {
    private byte mode;
    private byte[] keyData;
    private byte[] valueData;
    private short[] shorts;

    public ArrayUpdatePacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        this.mode = this.readByte();
        // Each length prefix is one unsigned byte, so each array holds 0 to 255 bytes.
        this.keyData = this.readBytes(this.readUnsignedByte());
        this.valueData = this.readBytes(this.readUnsignedByte());
        // The short count is also an unsigned byte. Each entry takes two bytes, so 3 entries read
        // 6 bytes.
        this.shorts = new short[this.readUnsignedByte()];
        for (int i = 0; i < this.shorts.length; ++i) {
            this.shorts[i] = this.readShort();
        }
    }

    @Override
    protected final void handle() {
        // Without a battle state the parsed effect is dropped.
        if (Globals.battleState != null) {
            Globals.battleState.addPendingEvent(new AnimationSequenceEffect(this.mode, this.keyData, this.valueData, this.shorts));
        }
    }
}
