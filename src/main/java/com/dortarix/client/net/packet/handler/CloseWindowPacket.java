/*
 * Closes the session window with the server-sent id and refreshes the panels, but only while the
 * session has a dialog; otherwise the message changes nothing.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class CloseWindowPacket extends InboundMessage {

    private int id;

    public CloseWindowPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: window id
        id = readInt();
    }

    @Override
    protected final void process() {
        if (getSession().getDialog() != null) {
            getSession().closeWindow(id);
            getSession().refreshPanels();
        }
    }
}
