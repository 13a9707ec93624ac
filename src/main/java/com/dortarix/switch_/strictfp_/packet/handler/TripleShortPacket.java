/*
 * Reads three signed shorts and passes them unchanged to the session's onRegionChange.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class TripleShortPacket extends InboundMessage
{
    private short firstValue;
    private short secondValue;
    private short thirdValue;

    public TripleShortPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        // The first short on the wire goes to secondValue and the second to firstValue.
        // onRegionChange receives them as secondValue, firstValue, thirdValue, which is wire
        // order, so any renaming must keep that argument order.
        this.secondValue = this.readShort();
        this.firstValue = this.readShort();
        this.thirdValue = this.readShort();
    }

    @Override
    protected final void process()
    {
        this.getSession().onRegionChange(this.secondValue, this.firstValue, this.thirdValue);
    }
}
