/*
 * Reads a byte array and a list of ItemInfo actions and passes both to the session's onAuthKey.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.core.model.shop.ItemInfo;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ProfileUpdate extends InboundMessage {
    private byte[] data;
    private ItemInfo[] sections;

    public ProfileUpdate(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        // The data length is one unsigned byte, so at most 255 bytes are read.
        this.data = this.readBytes(this.readUnsignedByte());
        // The section count comes from readVarInt, a different read from the one-byte data length.
        this.sections = new ItemInfo[this.readVarInt()];
        for (int i = 0; i < this.sections.length; ++i) {
            this.sections[i] = this.readAction();
        }
    }

    @Override
    protected final void process() {
        this.getSession().onAuthKey(this.data, this.sections);
    }
}
