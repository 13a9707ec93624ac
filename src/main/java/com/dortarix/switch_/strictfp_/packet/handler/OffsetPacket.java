/*
 * Reads two signed 16-bit values and stores them on the session as sceneId and layer, replacing
 * the previous values. readBody must run before process, because process only copies the fields
 * that readBody filled.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.movement.BaseSession;

import java.nio.ByteBuffer;

public final class OffsetPacket extends InboundMessage
{
    private short offsetX;
    private short offsetY;

    public OffsetPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        this.offsetX = this.readShort();
        this.offsetY = this.readShort();
    }

    @Override
    protected final void process()
    {
        // The session is used without a null check, so this packet is only handled while a session
        // exists.
        BaseSession session = this.getSession();
        short oX = this.offsetX;
        short oY = this.offsetY;
        session.sceneId = oX;
        session.layer = oY;
    }
}
