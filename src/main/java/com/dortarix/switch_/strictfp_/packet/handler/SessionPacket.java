/*
 * Decodes a presence flag and, when it is 1, a location type code, then reports both to the
 * session's onLocationChanged.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.zone.LocationType;

import java.nio.ByteBuffer;

public final class SessionPacket extends InboundMessage {

    private LocationType sessionInfo;
    private boolean hasSession;

    public SessionPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        hasSession = readUnsignedByte() == 1;
        // Any flag other than 1 skips the second byte, so the session receives false with a null
        // sessionInfo.
        if (hasSession)
            sessionInfo = LocationType.fromCode(readByte());
    }

    @Override
    protected final void handle() {
        getSession().onLocationChanged(hasSession, sessionInfo);
    }

}
