/*
 * Reads a message id, a meta byte, a list of description constants and an optional chat category.
 * It formats the message through Messages.format and routes it to a battle event, a notification
 * or chat.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.util.Description;
import com.dortarix.switch_.battle.action.MessageAction;
import com.dortarix.switch_.network.chat.ChatMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class TextCommand extends InboundMessage {
    private int base;
    private Description[] constants;
    private ChatType category;
    private boolean notify;
    public TextCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
        // These defaults apply when the meta byte lacks the category bit or the notify bit.
        category = ChatType.GAME_NOTIFICATIONS;
        notify = false;
    }
    @Override
    protected final void readBody() {
        base = readInt();
        byte meta = readByte();
        // The low six bits of meta give the constant count (0 to 63). For example, meta 0xC3 means
        // three constants, notify set, and a category byte after the constants.
        constants = new Description[meta & 0x3F];
        for (int i = 0; i < constants.length; ++i) {
            constants[i] = readConstant();
        }
        notify = (meta & 0x40) != 0;
        // The category byte comes after the constants, so it is read last.
        if ((meta & 0x80) != 0)
            category = ChatType.fromCode(readByte());
    }

    @Override
    protected final void process() {
        String message = Messages.format(base, constants);
        // Notify queues a MessageAction only when a battle state exists. Otherwise the message goes to
        // a notification or to chat.
        if (notify && Globals.battleState != null) {
            Globals.battleState.addPendingEvent(
                new MessageAction(message));
        }
        else {
            // A game notification becomes a notification only when there is no battle state.
            // During battle, or for any other category, the message goes to chat with empty sender
            // fields.
            if (category == ChatType.GAME_NOTIFICATIONS && Globals.battleState == null)
                getSession().showNotification(message);
            else
                getSession().addChatMessage(new ChatMessage(category, 0, "", null, (byte)0, message));
        }
    }
}
