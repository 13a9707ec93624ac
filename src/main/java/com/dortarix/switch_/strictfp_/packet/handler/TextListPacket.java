/*
 * Reads a mode byte, a notify flag and an unsigned-byte count of (int, string) pairs. It then
 * hands the mode, the flag and the two parallel arrays to the session's onRosterUpdate, always
 * passing true as the first argument.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class TextListPacket extends InboundMessage
{
    private byte mode;
    private boolean notify;
    private String[] stringArray;
    private int[] intArray;

    public TextListPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        this.mode = this.readByte();
        // Only the value 1 sets notify.
        this.notify = this.readUnsignedByte() == 1;
        int size = this.readUnsignedByte();
        // intArray[i] and stringArray[i] come from the same pair, so both arrays have the same
        // length, 0 to 255, and matching order.
        this.intArray = new int[size];
        this.stringArray = new String[size];
        for(int index = 0; index < size; ++index)
        {
            this.intArray[index] = this.readInt();
            this.stringArray[index] = this.readString();
        }
    }

    @Override
    protected final void process()
    {
        this.getSession().onRosterUpdate(true, this.mode, this.notify, this.stringArray, this.intArray);
    }
}
