/*
 * Reads a single int and hands it unchanged to the session's money-change callback, with no range
 * check or conversion.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class IntSetPacket extends InboundMessage {
    private int setValue;

    public IntSetPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        setValue = readInt(); // Set value
    }

    @Override
    protected final void process() {
        getSession().onMoneyChange(setValue);
    }
}
