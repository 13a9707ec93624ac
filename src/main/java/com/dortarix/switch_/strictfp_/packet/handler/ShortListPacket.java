/*
 * Reads a var-int count followed by that many shorts into this packet's own list. That list
 * becomes the session data's pending list, replacing any earlier one. ShortValuePacket later
 * appends single values to the same list.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import gnu.trove.list.array.TShortArrayList;

import java.nio.ByteBuffer;

public final class ShortListPacket extends InboundMessage
{
    private TShortArrayList shortList;

    public ShortListPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
        this.shortList = new TShortArrayList();
    }

    @Override
    protected final void readBody()
    {
        int count = this.readVarInt();
        for(int index = 0; index < count; ++index)
        {
            this.shortList.add(this.readShort());
        }
    }

    @Override
    protected final void process()
    {
        // With no session, the list is read and then dropped.
        if(this.getSession() != null)
        {
            this.getSession().getSessionData().pending = this.shortList;
        }
    }
}
