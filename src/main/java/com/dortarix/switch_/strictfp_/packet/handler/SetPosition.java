/*
 * Reads two shorts and a flag and passes them to the session's playChargeEffect. Wire order is x
 * then y, opposite to the field declarations.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class SetPosition extends InboundMessage {
    private short y;
    private short x;
    private boolean flag;

    public SetPosition(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        this.x = this.readShort();
        this.y = this.readShort();
        // Only a byte of exactly 1 gives true.
        this.flag = this.readUnsignedByte() == 1;
    }

    @Override
    protected final void process() {
        this.getSession().playChargeEffect(this.x, this.y, this.flag);
    }
}
