/*
 * Reads a battle message from the server, an int code followed by a string, and posts the text to
 * the session chat on the battle channel after formatting it with Messages.format.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;

import java.nio.ByteBuffer;

public final class BattleMessagePacket extends InboundMessage {

    private int code;
    private String text;

    public BattleMessagePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: message code
        // string: message text
        code = readInt();
        text = readString();
    }

    @Override
    protected final void process() {
        getSession().addChat(Messages.format(5002, text), ChatType.BATTLE);
    }
}
