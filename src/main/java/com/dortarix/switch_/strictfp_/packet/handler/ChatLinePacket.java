/*
 * Decodes a chat line in readBody and hands it on in process. The fields are read in wire order
 * into instance fields. process then records the line in the session's chat history and, when the
 * setting allows, also shows it over the sender.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.battle.Language;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.network.chat.ChatMessage;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * A player's chat line, on the opcode of the client's own chat request (0x08): the channel, the
 * sender's id and name, the line's language on the channels that show one (-1 for none), and
 * the text. It goes to the chat history the chat frame shows and, with chat bubbles on, over the
 * sender's entity.
 */
public final class ChatLinePacket extends InboundMessage {
    private ChatType channel;
    private int senderId;
    private String sender;
    private Language language;
    private String text;

    public ChatLinePacket(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }

    @Override
    protected final void readBody() {
        channel = ChatType.fromCode(readByte());
        senderId = readInt();
        sender = readString();
        // Read only on channels with withTarget set; on other channels no byte is consumed here,
        // the next field is the text, and language stays null.
        if (channel.withTarget)
            language = Language.fromIndex(readByte(), true);
        text = readString();
    }

    @Override
    protected final void process() {
        getSession().addChatMessage(new ChatMessage(channel, senderId, sender, language, (byte) 0, text));
        // The bubble is keyed by the sender's id, so it appears over that entity.
        if (GameSettings.showChatBubbles)
            Globals.viewHandler.setMessage(senderId, text);
    }
}
