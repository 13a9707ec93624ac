/*
 * Parses a channel int and a text string in wire order, formats the text through message key 5003,
 * and adds the result to the session chat as a battle-type line.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ChatMessagePacket extends InboundMessage {
    private int chatChannel;
    private String chatText;

    public ChatMessagePacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        // The int must be consumed first so that the string read starts at the right offset.
        chatChannel = readInt();
        chatText = readString();
    }

    @Override
    protected final void process() {
        String formatted = Messages.format(5003, chatText);
        getSession().addChat(formatted, ChatType.BATTLE);
    }
}
