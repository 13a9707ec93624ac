/*
 * Writes two Provider entries under opcode 9. Each entry is the code of its getData() result
 * followed by its getCode() short, and the first entry comes before the second.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.switch_.u.final_.view.Provider;

import java.nio.ByteBuffer;

public final class IntKeyPairPacket extends OutboundMessage {
    private Provider first;
    private Provider second;

    public IntKeyPairPacket(Provider first, Provider second) {
        super(9);
        this.first = first;
        this.second = second;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // Both getters are called at write time, so the values sent are the ones current when the
        // body is written, not when the packet was built.
        output.put(this.first.getData().code);
        output.putShort(this.first.getCode());
        output.put(this.second.getData().code);
        output.putShort(this.second.getCode());
    }
}
