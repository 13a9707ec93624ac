/*
 * Serializes an account string, two single-byte flags, a password string and a ByteRecord into one
 * outbound body, in that fixed order. The strings go through the inherited writeString and the
 * record writes itself with writeTo, so extra must be non-null before writeBody runs.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;

import java.nio.ByteBuffer;

public final class AccountPacket extends OutboundMessage {
    private String account;
    private byte flagA;
    private byte flagB;
    private String password;
    private ByteRecord extra;

    public AccountPacket(final String account, final byte flagA, final byte flagB, final String password, final ByteRecord extra) {
        super(3);
        this.account = account;
        this.flagA = flagA;
        this.flagB = flagB;
        this.password = password;
        this.extra = extra;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        writeString(buffer, this.account);
        buffer.put(this.flagA);
        buffer.put(this.flagB);
        writeString(buffer, this.password);
        this.extra.writeTo(buffer);
    }
}
