/*
 * Appends one short to the session data's pending list, which is the list installed by
 * ShortListPacket. With no session, or before any such list exists, the value is dropped. Because
 * of this, values that arrive before their ShortListPacket are lost.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.game.entity.player.parts.ItemFlags;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ShortValuePacket extends InboundMessage
{
    private short value;

    public ShortValuePacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        this.value = this.readShort();
    }

    @Override
    protected final void process()
    {
        if(this.getSession() != null)
        {
            ItemFlags flags = this.getSession().getSessionData();
            short received = this.value;
            // pending can be null here, so the null check prevents a NullPointerException when no
            // list is installed.
            if(flags.pending != null)
            {
                flags.pending.add(received);
            }
        }
    }
}
