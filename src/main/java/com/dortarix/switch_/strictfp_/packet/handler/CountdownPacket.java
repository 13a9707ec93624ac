/*
 * Parses a scheduled flag, a start timestamp and, for unscheduled countdowns, an optional message.
 * A scheduled countdown is acknowledged by sending back a BooleanLongPacket with the same start
 * time. An unscheduled one posts a game notification with the elapsed milliseconds.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.network.chat.ChatMessage;
import com.dortarix.switch_.strictfp_.bw.outgoing.BooleanLongPacket;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class CountdownPacket extends InboundMessage {
    private boolean scheduled;
    private long startTime;
    private String message;
    private long elapsedTime;

    public CountdownPacket(ByteBuffer data, GameConnection conn) {
        super(data, conn);
        // Starts empty so that process picks the no-message key when the string is absent.
        this.message = "";
    }

    @Override
    protected final void readBody() {
        scheduled = readUnsignedByte() == 1;
        startTime = readLong();
        // The message is read only when more than two bytes remain after the timestamp; otherwise
        // it stays empty.
        if (!scheduled && buffer.remaining() > 2) {
            message = readString();
        }
        // Elapsed time is measured at parse time against the local clock; for example, a start
        // time 1500 ms before now gives 1500.
        elapsedTime = System.currentTimeMillis() - startTime;
    }

    @Override
    protected final void handle() {
        if (scheduled) {
            send(new BooleanLongPacket(true, startTime));
        }
    }

    @Override
    protected final void process() {
        if (!scheduled) {
            // Key 6776 is used when the message is empty and 6777 otherwise; both get the elapsed
            // time as a string and the message.
            int translationKey = message.isEmpty() ? 6776 : 6777;
            String text = Messages.format(translationKey, elapsedTime + "", message);
            getSession().addChatMessage(new ChatMessage(ChatType.GAME_NOTIFICATIONS, 0, "", null, (byte) 0, text));
        }
    }
}
